/*
 * Runs a hangman game for a MIDP phone on one GameCanvas, which is also the Runnable for a game
 * thread and an SMS send thread. The byte field state picks what keyPressed does with a key and
 * what paintScreen draws: the intro, the main menu, the sound toggle, the help and about text, two
 * download pages with a charge prompt and an SMS result, and the play, guess feedback, win and
 * loss screens. While the game thread runs, it ticks animations and timed state changes about
 * every 90 ms and repaints; while it does not, keyPressed repaints after each key. The send thread
 * also enters run, sends one SMS and shows its result. Images and the MIDI player are created and
 * released as the screens change.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

import src.Main;

/**
 * Drawing goes to the GameCanvas off-screen buffer and only becomes visible at flushGraphics,
 * which paintScreen and drawSplash call at their end.
 */
public final class HangmanCanvas extends GameCanvas implements Runnable
{

    // raw key codes of the device's navigation and soft keys
    private static final int KEY_UP = -1;
    private static final int KEY_DOWN = -2;
    private static final int KEY_LEFT = -3;
    private static final int KEY_RIGHT = -4;
    private static final int KEY_SELECT = -5;
    /**
     * The soft keys are checked on the raw code before getGameAction is consulted on the playing
     * screen, so they never act as game actions there.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;

    /**
     * All three fonts are bold proportional. Small is used for labels, letters and the help panel,
     * medium for the charge and SMS messages, and large for the sound screen.
     */
    private Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Obtained once in the constructor. keyPressed, the game loop and drawPlayAgainDialog all draw
     * through it.
     */
    private Graphics screenGraphics;
    private Main midlet;
    /**
     * introStarted makes startIntroTimer schedule at most one timer. introDone is set by the timer
     * or by setIntroDone, and until it is set, keys on the intro are ignored.
     */
    private boolean introStarted;
    private boolean introDone;

    /**
     * Held so that the first key after the intro can cancel it.
     */
    private Timer timer;

    /**
     * Holds one of the values of the stateX fields below, which run from 0 to 14.
     */
    private byte state;
    private byte stateIntro = 0;
    private byte stateMenu = 1;
    private byte stateSound = 2;
    private byte stateHelp = 3;
    private byte stateAbout = 4;
    private byte stateDownload = 5;
    /**
     * stateDownload and stateDownloadNext are the two download pages, and downloadChoice records
     * which one led to stateConfirmCharge.
     */
    private byte stateDownloadNext = 6;
    private byte stateConfirmCharge = 7;
    private byte stateSmsResult = 8;
    /**
     * statePlaying through stateLoss share one branch of paintScreen. The game loop keeps
     * stateWrongGuess and stateRightGuess for about 6 ticks and stateWin and stateLoss for about
     * 8.
     */
    private byte statePlaying = 9;
    private byte stateWrongGuess = 10;
    private byte stateRightGuess = 11;
    private byte stateWin = 12;
    private byte stateLoss = 13;
    /**
     * Only set for a moment in run, before resetGame replaces it with statePlaying.
     */
    private byte stateNextRound = 14;

    /**
     * True when a paused game can be resumed. It adds menu entry 0 to the menu and makes
     * showMainMenu highlight that entry.
     */
    private boolean gameInProgress;
    /**
     * Highlighted menu entry from 0 to 6. Entry 0 is the resume entry and can only be reached
     * while gameInProgress is true.
     */
    private byte menuIndex;

    /**
     * 0 or 1, set by the download page on which select was pressed. It indexes smsShortCodes and
     * picks the page that the NO key returns to.
     */
    private byte downloadChoice;
    /**
     * Result of the last sendSms call, shown as success or failure on the stateSmsResult screen.
     */
    private boolean smsSent;

    /**
     * Indexed by downloadChoice, and the chosen entry is passed to sendSms.
     */
    private static final String[] smsShortCodes =
    {
        "NM550032", "NM550031"
    };


    /**
     * sendThread is the thread that run recognises as the SMS sender. sending stays true from
     * before it starts until it has painted the result.
     */
    private Thread sendThread;
    private boolean sending = false;

    /**
     * Backgrounds for the menu and for every option, help, download and SMS screen. They are
     * dropped together with menuSprite in unloadMenuSprites.
     */
    private Image menuBackground;
    private Image optionBackground;

    /**
     * Created by loadMenuSprites and set to null by unloadMenuSprites, so the menu cannot be
     * painted between those two calls.
     */
    private Sprite menuSprite;

    /**
     * Each holds two frames side by side, which a download page shows stacked.
     */
    private Sprite game1Sprite;
    private Sprite game2Sprite;
    /**
     * Passed to showHelp to fill the About screen.
     */
    public static final String credits = "Uga-Uga! \nCopyright" + String.valueOf((char) 169) + " 2006 \n" +
                                         "by Example Studio \n" +
                                         "http://www.studio.example \n\n" +
                                         "Development Team\n" +
                                         "Project manager : Alex Example\n" +
                                         "Game Designer : Robin Sample\n" +
                                         "Graphic : Casey Demo\n" +
                                         "Programmer : Jordan Placeholder\n" +
                                         "Sound : Sam Sample, Pat Demo\n\n";



    /**
     * Vertical offset of the help text. showHelp sets it to 5, and the up and down keys keep it
     * between -200 and 5 in steps of 5.
     */
    private int helpScroll;
    /**
     * Created by showHelp and set to null when leaving help or about; paintScreen uses it in those
     * two states.
     */
    private TextPanel helpText;

    /**
     * The one player in use. playMusic and stopMusic close and replace it, so only one track
     * sounds at a time.
     */
    private Player player;
    /**
     * Resource path the current player was made from. It starts empty, so the first playMusic call
     * always replaces the player made by loadMenuMusic.
     */
    private String currentMusic = "";
    /**
     * Toggled on the sound screen. showMainMenu and the game loop check it before each of their
     * playMusic calls.
     */
    private boolean soundMuted;

    /**
     * The thread that run treats as the game loop. startGameThread replaces it and stopGameThread
     * clears it.
     */
    private Thread gameThread;
    /**
     * Counts game-loop ticks spent in the current timed state, and is set back to 0 each time such
     * a state is entered.
     */
    public byte stateTicks;

    /**
     * categoryNames[i] is the label shown for wordLists[i]. Both arrays have 11 entries in the
     * same order.
     */
    public static final String[] categoryNames =
    {
        "City", "Celebrity", "Animals", "Atheletes", "Fruit",
        "Country", "Currency", "Occupation", "Landmark", "Mytical creature", "Food"
    };

    /**
     * Word pool per category. An entry listed twice in a list is twice as likely to be drawn. Only
     * ASCII letters are hidden, so the spaces in multi-word entries are visible from the start.
     */
    public static final String[][] wordLists =
    {
        {
            "Jakarta", "Singapore", "Bangkok", "Madrid", "London", "New York", "Los Angeles", "Tokyo", "Seoul", "Shanghai",
            "Paris", "Copenhagen", "Rome", "Niche", "Beijing", "Singapore", "Taipei", "Seoul", "Sydney", "Moscow"
        },
        { // Celebrity
            "Wulan Guritno", "Farhan", "Jennifer Lopez", "Roger Danuarta", "Rachel Maryam", "Drew Barrymore",
            "Edmund Daniel", "Tom Cruise", "Nicole Kidman", "Kylie Minogue", "Phil Collins", "Celine Dion", "Benyamin S",
            "Indy Barends", "Nicholas Cage", "Al Pacino", "Robert De Niro", "Dian Sastro", "Morgan Freeman",
            "Whitney Houston", "Janet Jackson", "Robbie Williams", "Ineke Koesherawati", "Agnes Monica",
            "Mariah Carey", "Krisdayanti", "Angelina Jolie", "Britney Spears", "Bella Saphira", "Jennifer Aniston",
            "Bruce Lee", "Harrison Ford", "Sharon Stone", "Elvis Presley", "Wulan Guritno"
        },
        { // Animals
            "Donkey", "Dog", "Cat", "Shark", "Sparrow", "Cuttlefish", "Starfish", "Horse", "Pig", "Cow", "Octopus",
            "Spider", "Bat", "Scorpion", "Penguin", "Lizard", "Snake", "Crocodile", "Cockroach", "Grasshopper", "Butterfly",
            "Bee", "Bull", "Tiger", "Buffalo", "Lion", "Panther", "Deer", "Pigeon", "Eagle", "Chicken"
        },
        { // Atheletes
            "Dennis Rodman", "Michael Jordan", "Vince Carter", "Vin Baker", "Gary Payton", "Andre Agassi",
            "Venus Williams", "Serena Williams", "Susi Susanti", "Ben Johnson", "Michael Schumacher", "Mika Hakkinen",
            "Valentino Rossi", "Ronaldo", "David Beckham", "Hidetoshi Nakata", "Michael Owen", "Alessandro Del Piero", "Ayrton Senna"
        },
        {
            "Starfruit", "Apple", "Grape", "Banana", "Watermelon", "Melon", "Jackfruit", "Durian", "Orange",
            "Mango", "Avocado", "Lychee", "Guava", "Papaya", "Pumpkin"
        },
        {
            "Argentina", "Brazil", "Czech", "Denmark", "Finland", "India", "Japan", "Jamaica", "Korea",
            "China", "Singapore", "Malaysia", "Australia", "Bangladesh", "Thailand", "Vietnam", "Kamboja", "Russia", "Pakistan",
            "Afghanistan", "East Timor", "Kuwait", "Iraq", "Iran", "Yaman", "Syria", "Netherlands", "France",
            "Germany", "Italy", "England", "Spain", "Portugal", "Greece", "Ireland", "Sweden", "Norway", "Morocco",
            "Cyprus", "Nigeria", "Mali", "Zimbabwe", "Rwanda", "Turkey", "Yugoslavia", "Burundi", "Gambia",
            "Senegal", "Ethiopia", "Tanzania", "Lebanon", "United States", "Mexico"
        },
        {
            "Peso", "Yen", "Rupee", "Yen", "Won", "Yuan", "Dollar", "Ringgit", "Baht", "Rubel", "Poundsterling",
            "Gulden", "Mark", "Lira", "Euro", "Rupiah", "Peseta"
        },
        {
            "Teacher", "Astronaut", "Office Boy", "Sailor", "Soldier", "Programmer", "Police", "Lawyer",
            "Artist", "Architect", "Actor", "Actress", "Director", "Author", "Plumber", "Operator", "Driver", "Secretary", "Tailor"
        },
        {
            "Pyramid", "Borobudur", "Pisa", "Great Wall", "Eiffel Tower", "White House", "Empire State",
            "Opera House", "Capital Hill", "Buckingham", "Versailles", "Sphinx", "Taj Mahal", "Forbidden City", "Monas",
            "Petronas Tower", "Tokyo Tower", "Big Ben", "Statue of Liberty", "Stonehenge"
        },
        {
            "Vampire", "Yeti", "Dwarf", "Manticore", "Medusa", "Centaur", "Unicorn", "Pegasus",
            "Fairy", "Elf", "Dragon", "Cerberus", "Troll", "Genie", "Werewolf", "Griffin", "Zombie"
        },
        {
            "Hamburger", "Hot Dog", "Sandwich", "Spaghetti", "Lasagna", "Pizza", "Noodles", "Pie", "Garlic Bread",
            "Porridge", "Steak", "Mashed Potato", "Cereal", "Soup", "Pudding", "Cake", "Donut", "Salad", "Ice Cream",
            "Sushi", "Bun", "Spring Roll", "Calamari", "Hash Brown", "Scrambled Eggs", "French Fries", "Waffle",
            "Biscuit", "Crackers"
        }
    };

    /**
     * Y position of jonesSprite on the loss screen. resetGame sets it to 63, its normal y, and
     * each loss frame moves it 3 pixels down.
     */
    private byte bounceY;

    /**
     * Indexes 0 to 25 stand for A to Z. guessLetter sets them, and paintScreen draws a mark under
     * each guessed letter.
     */
    private boolean guessedLetters[];
    /**
     * Misses in the current round. At 4, the feedback state ends in stateLoss. It also picks the
     * frames of kualiSprite, jonesSprite and fireSprite.
     */
    private byte wrongGuesses;
    /**
     * Alternates between 0 and 1. The loop advances it on statePlaying, while paintScreen flips it
     * itself in the feedback, win and loss branches.
     */
    private int animFrame;

    /**
     * Letter cursor on a grid of 13 columns and 2 rows. The selected letter is 'A' + cursorRow *
     * 13 + cursorCol.
     */
    private int cursorCol;
    private int cursorRow;

    /**
     * Category of the current round. nextCategory moves it on by one each round and wraps after
     * the last.
     */
    private int categoryIndex;
        private Random random;
        private String categoryName;
        private String secretWord;
        /**
         * Holds secretWord with each unguessed letter as '_', and guessLetter edits it in place.
         * displayWord is its String copy: it is drawn on the board and compared with secretWord to
         * detect a win.
         */
        private StringBuffer maskedWord;
        private String displayWord;
        /**
         * Loop flag for the game thread. keyPressed repaints after a key only while it is false.
         */
        private boolean running;
        /**
         * Set true when the loop exits and cleared when startGameThread starts a new loop.
         */
        private boolean threadStopped;
        /**
         * Loop counter for the letter marks in paintScreen.
         */
        private int letterIndex;

        /**
         * keyPressed checks these three in this order before the letter grid, so only the first
         * one that is set receives keys.
         */
        private boolean showMenuOverlay = false;
        private boolean showQuitDialog = false;
        private boolean showPlayAgain = false;


        /**
         * Created in loadGameSprites. The divisor applied there to each image width sets its frame
         * count, for example six frames for jonesSprite and eight for fireSprite.
         */
        private Sprite jonesSprite;
        private Sprite ugaSprite;
        private Sprite kualiSprite;
        private Sprite stickSprite;
        private Sprite stick2Sprite;
        private Sprite skySprite;
        private Sprite fireSprite;
        private Sprite pompomSprite;
        private Sprite hotSprite;
        /**
         * Full-screen board drawn at 0,0 over the scene sprites in each game frame, before the
         * text and the letter marks.
         */
        private Image boardImage;

    public HangmanCanvas(Main midlet)
    {
        // With false, key events keep reaching keyPressed. The menu music player is created below
        // but not started.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true); // use all of the canvas
        screenGraphics = getGraphics();
        random = new Random();
        loadMenuMusic();
    }

    /**
     * With isMagi true, it draws the first image, loads the menu graphics and starts the 4-second
     * timer. The timer calls back with false to draw the splash image.
     */
    public final void showIntro(boolean isMagi)
    {
        drawSplash(getScreenGraphics(), isMagi);
        if (isMagi)
        {
            loadMenuSprites();
            startIntroTimer();
        }
    }

    /**
     * Creates a MIDI player for the menu track without realizing or starting it. A failure is
     * printed and leaves player as it was.
     */
    private void loadMenuMusic()
    {
        InputStream inputstream = getClass().getResourceAsStream("/sound/bg_menu.mid");
        try
        {
            player = Manager.createPlayer(inputstream, "audio/midi");
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch (MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }


    private void startIntroTimer()
    {
        if (introStarted)
        {
            return;
        }
        introStarted = true;
        // Runs on the Timer's own thread. introDone is set before the splash is drawn, so any key
        // pressed from then on leaves the intro.
        TimerTask timertask = new TimerTask()
        {
            public final void run()
            {
                introDone = true;
                showIntro(false);
            }
        };
        timer = new Timer();
        // Runs once, 4000 ms after scheduling.
        timer.schedule(timertask, 4000L);
    }

    /**
     * Draws one of two full-screen images and flushes at once, because no game loop paints during
     * the intro.
     */
    private void drawSplash(Graphics g, boolean isMagi)
    {
        String s;
        if (isMagi)
        {
            s = "/magi.png";
        }
        else
        {
            s = "/splash.png";
        }
        // MIDP treats anchor 0 as TOP | LEFT, so the image covers the screen from the corner.
        g.drawImage(loadImage(s), 0, 0, 0);
        flushGraphics();
    }

    private void loadMenuSprites()
    {
        try
        {
            Image image = Image.createImage("/menuSprite.png");
            // Half the width by one seventh of the height gives a grid of 2 columns by 7 rows.
            // Frames are numbered by row, so menu entry i uses frame 2i normally and frame 2i+1
            // when highlighted.
            menuSprite = new Sprite(image, image.getWidth() / 2, image.getHeight() / 7);
            menuBackground = Image.createImage("/menu.png");
            optionBackground = Image.createImage("/option.png");
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    /**
     * Drops the references so the images can be collected, then asks for a collection. The menu
     * must not be painted again until loadMenuSprites has run.
     */
    private void unloadMenuSprites()
    {
        menuSprite = null;
        menuBackground = null;
        optionBackground = null;
        System.gc();
    }

    /**
     * Each image is split into two frames of equal width; the download pages draw frame 0 and
     * frame 1.
     */
    private void loadOptionSprites()
    {
        try
        {
            Image image = Image.createImage("/game1.png");
            game1Sprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
            Image image2 = Image.createImage("/game2.png");
            game2Sprite = new Sprite(image2, image2.getWidth() / 2, image2.getHeight());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    /**
     * Each sprite is created only when its field is null, so a later call reloads only what was
     * dropped. An IOException ends the loading at that image, and the sprites after it stay as
     * they were.
     */
    private void loadGameSprites()
    {
        try
        {
            Image image = null;

            if (jonesSprite == null)
            {
                image = Image.createImage("/jones.png");
                jonesSprite = new Sprite(image, image.getWidth() / 6, image.getHeight());
            }

            if (ugaSprite == null)
            {
                image = Image.createImage("/uga_uga.png");
                ugaSprite = new Sprite(image, image.getWidth() / 4, image.getHeight());
            }

            if (stickSprite == null)
            {
                image = Image.createImage("/tongkat.png");
                stickSprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
            }

            if (stick2Sprite == null)
            {
                image = Image.createImage("/tongkat2.png");
                stick2Sprite = new Sprite(image, image.getWidth(), image.getHeight());
            }

            if (skySprite == null)
            {
                image = Image.createImage("/skies.png");
                skySprite = new Sprite(image, image.getWidth(), image.getHeight());
            }


            if (pompomSprite == null)
            {
                image = Image.createImage("/pompom.png");
                pompomSprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
            }

            if (kualiSprite == null)
            {
                image = Image.createImage("/kuali.png");
                kualiSprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
            }

            if (fireSprite == null)
            {
                image = Image.createImage("/api.png");
                fireSprite = new Sprite(image, image.getWidth() / 8, image.getHeight());
            }

             if (hotSprite == null)
            {
                image = Image.createImage("/hot.png");
                hotSprite = new Sprite(image, image.getWidth(), image.getHeight());
            }

            if (boardImage == null)
            {
                    boardImage = Image.createImage("/board.png");
            }



        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

     /**
      * kualiSprite is not cleared here, so the next loadGameSprites keeps using the existing one.
      */
     private void unloadGameSprites()
     {
        jonesSprite = null;
        ugaSprite = null;
        stickSprite = null;
        stick2Sprite = null;
        skySprite = null;
        pompomSprite = null;
        fireSprite = null;
        hotSprite = null;
        boardImage = null;

        System.gc();
     }

     /**
      * Called when leaving the download screens through BACK, so the two page images are kept only
      * while those screens are in use.
      */
     private void unloadOptionSprites()
    {
        game1Sprite = null;
        game2Sprite = null;
        System.gc();
    }


    /**
     * Returns null when the image cannot be read, after printing the error. drawSplash passes the
     * result straight to drawImage.
     */
    private static Image loadImage(String imageName)
    {
        Image img = null;
        try
        {
            img = Image.createImage(imageName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("Err initImage");
        }
        return img;
    }

    /**
     * GameCanvas returns a new Graphics for the same off-screen buffer on each call, so drawing
     * through it or through screenGraphics ends up in the same image.
     */
    private Graphics getScreenGraphics()
    {
        return getGraphics();
    }

    /**
     * Starts a round: picks the next category and word, clears the letters and misses, puts the
     * cursor back on 'A', closes every game dialog and sets state to statePlaying.
     */
    private void resetGame()
    {
        // 63 is the normal y of jonesSprite and the start of its drop on a loss.
        bounceY = 63;
        pickWord();
        guessedLetters = null;
        System.gc();
        // One flag per letter from A to Z, all false for the new round.
        guessedLetters = new boolean[26];
        wrongGuesses = 0;
        state = statePlaying;
        animFrame = 0;
        cursorCol = 0;
        cursorRow = 0;

        /* Game Menu */
        showMenuOverlay = false;
        showQuitDialog = false;
        showPlayAgain = false;
    }

    private void pickWord()
    {
        categoryIndex = nextCategory();
        System.out.println("category:"+categoryIndex);

        categoryName = null;
        secretWord = null;
        maskedWord = null;
        displayWord = null;
        System.gc();
        categoryName = categoryNames[categoryIndex];
        // The remainder of nextInt by the list length lies strictly between -length and length, so
        // Math.abs gives a valid index. For example, -23 with 20 entries gives -3 and then index
        // 3.
        secretWord = wordLists[categoryIndex][Math.abs(random.nextInt() % wordLists[categoryIndex].length)];

        maskedWord = new StringBuffer();
        for (int i = 0; i < secretWord.length(); i++)
        {
                char c = secretWord.charAt(i);
                // Only ASCII letters are hidden. For example, "New York" becomes "___ ____" with
                // the space still shown.
                if(!(c>='a'&& c<='z' || c>='A' && c<='Z'))
                        maskedWord.append(c);
                else
                        maskedWord.append('_');
        }
        System.out.println("Word : " + secretWord);
        // displayWord starts in the masked form, so the board shows blanks before any guess.
        displayWord = maskedWord.toString();
    }

    /**
     * Returns the next category and stores it in categoryIndex. A negative value gets a random
     * start; otherwise the index steps by one and wraps. With 11 categories, 3 goes to 4 and 10
     * goes back to 0.
     */
    private int nextCategory()
    {
        if(categoryIndex<0)
        {
                // The remainder can be negative, for example -7, and the sign flip below then
                // gives 7.
                categoryIndex = (random.nextInt()%categoryNames.length);
                System.out.println("generate curcat");
                if(categoryIndex<0)
                {
                    categoryIndex*=-1;
               }
        } else
        if(categoryIndex+1>categoryNames.length-1)
        {
                categoryIndex = 0;
                System.out.println("zeroing curcat");
        } else
        {
                categoryIndex++;
                System.out.println("incrementing curcat");
        }

        return categoryIndex;
    }
    /**
     * Steps animFrame through 0, 1, 0, 1 for the two-frame animations.
     */
    private void advanceAnimation()
    {
        if(animFrame<1)
                animFrame++;
        else
                animFrame = 0;
    }

    /**
     * The old thread is neither joined nor interrupted. Clearing running and the reference makes
     * it leave its loop at its next check, while the new thread starts at once.
     */
    private void startGameThread()
    {
            if(gameThread!=null)
            {
                    running = false;
                    gameThread = null;
            }
            if(!sending)
            {
                    gameThread = new Thread(this);
                    running = true;
                    threadStopped = false;
                    gameThread.start();
            }
    }

    /**
     * Asks the loop to stop without waiting for it, so the loop can still finish the frame it is
     * drawing.
     */
    private void stopGameThread()
    {
            running = false;
            gameThread = null;
    }

    /**
     * c must be an upper-case letter from 'A' to 'Z', and it indexes guessedLetters at c - 65.
     * Both cases match: for 'P' (80), the loop accepts 'P' and 'p' (112). A letter already guessed
     * returns true at once, so repeating it never counts as a miss.
     */
    private boolean guessLetter(char c)
    {
        if(guessedLetters[c - 65])
            return true;
        guessedLetters[c - 65] = true;
        boolean foundAny = false;
        for (int i = 0; i < secretWord.length(); i++)
        {
            char l = secretWord.charAt(i);
            if (l == c || l == c + 32)
            {
                maskedWord.setCharAt(i,l); // mengganti _ dengan huruf
                foundAny = true;
            }
        }

        return foundAny;
    }

    /**
     * Acts on a key according to the current state. Each branch only changes fields and state; the
     * repaint comes at the end unless the game loop is running and will paint the next frame
     * itself.
     */
    public final void keyPressed(int code)
    {

        // Keys pressed before introDone do nothing.
        if (state == stateIntro)
        {
            if (introDone)
            {
                // setIntroDone may end the intro before the timer exists.
                if (timer != null)
                {
                    timer.cancel();
                }
                timer = null;
                gameInProgress = false;
                showMainMenu(gameInProgress);
                state = stateMenu;
            }
        }
        else if (state == stateMenu)
        {
            switch (code)
            {
                default:
                    break;
                case KEY_NUM2:
                case KEY_UP:
                    // Going up skips entry 0 when no game can be resumed. For example, from 1 with
                    // gameInProgress false, the index goes to 6.
                    menuIndex--;
                    if (menuIndex == 0)
                    {
                        if (!gameInProgress)
                        {
                            menuIndex = 6;
                        }
                    }
                    else if (menuIndex < 0)
                    {
                        menuIndex = 6;
                    }
                    break;
                case KEY_NUM8:
                case KEY_DOWN:
                    // Going down past 6 wraps to 0 when a game can be resumed, and to 1 otherwise.
                    menuIndex++;
                    if (menuIndex > 6)
                    {
                        if (gameInProgress)
                        {
                             menuIndex = 0;
                        }
                        else
                        {
                            menuIndex = 1;
                        }
                    }
                    break;
                case KEY_SELECT:
                case KEY_NUM5:
                    switch (menuIndex)
                    {
                        // Resume keeps the game sprites and the state of the paused round. Only
                        // the menu graphics and the music are dropped.
                        case 0:
                            stopMusic();
                            unloadMenuSprites();
                            state = statePlaying;
                            break;
                        // New game: stop the music, load the game images before dropping the menu
                        // ones, then start a fresh round and a new loop.
                        case 1:
                            stopMusic();
                            loadGameSprites();
                            unloadMenuSprites();
                            resetGame();
                            startGameThread();
                            break;
                        case 2:
                            state = stateSound;
                            break;
                        case 3:
                            // Help and about share one TextPanel and one scroll offset, and
                            // showHelp sets both.
                            state = stateHelp;
                            showHelp("To start A Game, Select [New game] from the option list. \n The Objective of this game is to guess the word by character. you will be given empty slots that had to be filled with character .  You also able to see the word's category. \n Each Round the player only allowed to make mistakes three times.  If you succeed in guess the word, the new round will begin.  \n Controls: \n Move the joystick left, right, up, and down to navigate. Keys <2>,<4>,<6> and <8> work in the same direction as the joystick. Press the joystick or the <5> key to select a character.");
                            break;
                        case 4:
                            state = stateAbout;
                            showHelp(credits);
                            break;
                        case 5:
                            // The option images are loaded here and dropped on BACK from the first
                            // download page or from the SMS result.
                            state = stateDownload;
                            loadOptionSprites();
                            break;
                        case 6:
                            try
                            {
                                // destroyApp(true) is the MIDlet shutdown call. Its
                                // MIDletStateChangeException is printed, and the menu stays as it
                                // is.
                                midlet.destroyApp(true);
                            }
                            catch (MIDletStateChangeException e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

            }
        }

        //Sound
        else if (state == stateSound)
        {
            switch (code)
            {
                case KEY_RIGHT:
                case KEY_LEFT:
                case KEY_NUM4:
                case KEY_NUM6:
                    // Left or right flips the setting. Unmuting starts the menu music looping at
                    // once; muting stops and closes the player.
                    if (soundMuted)
                    {
                        soundMuted = false;
                        playMusic("/sound/bg_menu.mid", -1);
                    }
                    else
                    {
                        soundMuted = true;
                        stopMusic();
                    }
                    break;
                // The choice lives only in soundMuted, so returning to the menu is all that
                // LEFT_SOFT has to do.
                case LEFT_SOFT:
                    state = stateMenu;
                    break;
             }
        }

        else if (state == stateDownload)
        {
            switch (code)
            {
                // BACK returns to the menu and releases the two download page images.
                case LEFT_SOFT:
                    state = stateMenu;
                    unloadOptionSprites();
                    break;
                //NEXT
                case RIGHT_SOFT:
                    state = stateDownloadNext;
                    break;
                case KEY_SELECT:
                case KEY_NUM5:
                    // Select means choice 0 on the first page and choice 1 on the second.
                    downloadChoice = 0;
                    state = stateConfirmCharge;
                    break;
                default:
                    break;
            }
        }
        else if (state == stateDownloadNext)
        {
            switch (code)
            {
                case LEFT_SOFT:
                    state = stateDownload;
                    break;
                case KEY_SELECT:
                case KEY_NUM5:
                    downloadChoice = 1;
                    state = stateConfirmCharge;
                    break;
                default:
                    break;
            }
        }
        else if (state == stateConfirmCharge)
        {
            switch (code)
            {
                // YES starts the send on its own thread. The state stays on this screen until that
                // thread sets stateSmsResult.
                case LEFT_SOFT:
                    startSendThread();
                    break;
                case RIGHT_SOFT:
                    // NO returns to the page that the choice came from.
                    state = ((downloadChoice == 0) ? stateDownload : stateDownloadNext);
                    break;
                default:
                    break;
            }
        }
        else if (state == stateSmsResult)
        {
            switch (code)
            {
                // Leaving the result screen also releases the download page images.
                case LEFT_SOFT:
                    state = stateMenu;
                    unloadOptionSprites();
                    break;
                default:
                    break;
            }

        }
        else if (state == stateAbout || state == stateHelp)
        {
            switch (code)
            {
                case KEY_DOWN:
                case KEY_NUM8:
                    // Down moves the text up by 5, and a step past -200 is undone: -200 becomes
                    // -205 and then -200 again.
                    helpScroll -= 5;
                    if (helpScroll < -200)
                    {
                        helpScroll += 5;
                    }
                    break;
                case KEY_UP:
                case KEY_NUM2:
                    // Up moves the text down by 5 and is capped at 5, the offset the text starts
                    // at.
                    helpScroll += 5;
                    if (helpScroll > 5)
                    {
                        helpScroll = 5;
                    }
                    break;
                case LEFT_SOFT:
                    // paintScreen needs helpText only in these two states, so it is dropped
                    // together with leaving them.
                    helpText = null;
                    state = stateMenu;
                    break;
                default:
                    break;
            }
        }
        else if (state == statePlaying)
        {
            //Menu override
            if (showMenuOverlay)
            {
                // LEFT_SOFT opens the main menu with its resume entry; the loop was already
                // stopped when the menu bar opened. Any other key except RIGHT_SOFT closes the bar
                // and restarts the loop.
                if (code == LEFT_SOFT)
                {
                        loadMenuSprites();
                        showMainMenu(true);
                }
                else if (code == RIGHT_SOFT)
                {
                        // Exit confirm
                        showMenuOverlay = false;
                        showQuitDialog = true;
                }
                else
                {
                        // Back to Game
                        showMenuOverlay = false;
                        startGameThread();
                }
            }
            else if (showQuitDialog)
            {
                    // YES tells the platform that the MIDlet has ended, and NO restarts the loop.
                    // Other keys are ignored.
                    if (code == LEFT_SOFT)
                    {
                        midlet.notifyDestroyed();
                    }
                    else if (code == RIGHT_SOFT)
                    {
                        showQuitDialog = false;
                        startGameThread();
                    }
            }

            //Play Again
            else if (showPlayAgain)
            {
                // The loss has already cleared running. stopGameThread also drops the thread
                // reference before resetGame and a new loop start.
                if (code == LEFT_SOFT)
                {
                    // Start over
                    stopGameThread();
                    resetGame();
                    startGameThread();
                }
                else if (code == RIGHT_SOFT)
                {
                    // Goto main menu
                    stopGameThread();
                    // Back to the menu without a game to resume; the game images are released
                    // first.
                    unloadGameSprites();
                    loadMenuSprites();
                    showMainMenu(false);
                }
            }
            else if (code != LEFT_SOFT && code != RIGHT_SOFT)
            {
                // Every other key is mapped to a game action. Actions not listed do nothing, but
                // they still cause a repaint while the loop is stopped.
                switch (getGameAction(code))
                {
                    case FIRE:
                        // For example, row 1 and column 2 give 65 + 13 + 2 = 80, the letter 'P'.
                        if (!guessLetter((char) (65 + cursorRow * 13 + cursorCol)))
                        {
                            System.out.println("wrong guess");
                            // A miss starts the wrong-guess feedback. After it, the loop checks
                            // whether this was the fourth miss and the round is lost.
                            wrongGuesses++;
                            System.out.println("wrongGuess : "+wrongGuesses);
                            state = stateWrongGuess;
                            stateTicks = 0;
                        }
                        else
                        {
                            System.out.println("right guess");
                            state = stateRightGuess;
                            stateTicks = 0;
                            // guessLetter copies each matched character from secretWord with its
                            // own case, so once every letter is revealed, displayWord equals
                            // secretWord exactly and the round is won.
                            displayWord = null;
                            displayWord = maskedWord.toString();
                            System.gc();
                            if(displayWord.equals(secretWord))
                            {
                                    System.out.println("win");
                                    state = stateWin;
                                    stateTicks = 0;
                            }
                        }
                        break;
                    case LEFT:
                        // Columns wrap between 0 and 12 and rows between 0 and 1, which covers the
                        // 26 letters.
                        cursorCol--;
                        if (cursorCol < 0)
                            cursorCol = 12;
                        break;
                    case RIGHT:
                        cursorCol++;
                        if (cursorCol > 12)
                            cursorCol = 0;
                        break;
                    case UP:
                        cursorRow--;
                        if (cursorRow < 0)
                            cursorRow = 1;
                        break;
                    case DOWN:
                        cursorRow++;
                        if (cursorRow > 1)
                            cursorRow = 0;
                        break;
                }
            }
            else
            {
                // A soft key with no dialog open pauses the loop and shows the menu bar.
                stopGameThread();
                showMenuOverlay = true;
            }
        }

        // While the loop runs it repaints each frame, so a repaint here is needed only when it is
        // stopped.
        if (!running)
        {
            paintScreen(screenGraphics);
        }
    }

    /**
     * Draws a white bar 20 pixels high along the bottom, with "menu" on the left and "quit" on the
     * right, matching LEFT_SOFT and RIGHT_SOFT while the menu bar is open.
     */
    private void drawMenuBar(Graphics g)
    {
        g.setFont(smallFont);
        g.setColor(255, 255, 255);
        g.fillRect(0, getHeight() - 19, getWidth(), 20);
        g.setColor(0, 0, 0);
        g.drawRect(0, getHeight() - 19, getWidth() - 1, 19);
        g.drawString("menu", 5, getHeight() - 17, Graphics.TOP | Graphics.LEFT);
        g.drawString("quit", getWidth() - 5, getHeight() - 17, Graphics.TOP | Graphics.RIGHT);
    }


    /**
     * Draws the whole frame for the current state into the off-screen buffer and flushes it. Each
     * branch uses its own screen's images, so those must be loaded whenever that state is current.
     */
    private void paintScreen(Graphics g)
    {
        if (state == stateMenu)
        {
            g.drawImage(menuBackground, 0, 0, 0);
            // Without a game to resume, entry 0 is not drawn, so entry 1 takes the top slot at y
            // 35.
            int menuStartAt = 0;
            if (!gameInProgress)
            {
                menuStartAt = 1;
            }

            int menuYStart = 35; // menu vertical spacing

            for (int i = menuStartAt; i < 7; i++)
            {
                if (menuIndex == i)
                {
                    menuSprite.setFrame(i * 2 + 1);
                }
                else
                {
                    menuSprite.setFrame(i * 2);
                }

                menuSprite.setPosition(50, menuYStart);
                menuSprite.paint(g);
                menuYStart += menuSprite.getHeight();

            }
        }
        else if (state == stateDownload)
        {
            g.drawImage(optionBackground, 0, 0, 0);
            int py = 0;
            // px centres one frame horizontally: a 176-pixel screen and a 100-pixel frame give 38.
            // The reference pixel defaults to the top-left corner, so setRefPixelPosition places
            // that corner.
            int px = (getWidth() - game1Sprite.getWidth()) / 2;

            game1Sprite.setFrame(0);
            game1Sprite.setRefPixelPosition(px, py + 5);
            game1Sprite.paint(g);
            // The second frame goes under the first with a 5-pixel gap.
            py += 5 + game1Sprite.getHeight() + 5;

            game1Sprite.setFrame(1);
            game1Sprite.setRefPixelPosition(px, py);
            game1Sprite.paint(g);

            g.setFont(smallFont);
            drawOutlinedText(g, "BACK", 5, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            drawOutlinedText(g, "NEXT", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            // NEXT is drawn only on the first page, since RIGHT_SOFT is handled only there.
            drawOutlinedText(g, "Download", getWidth() / 2 + 5, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        }
        else if (state == stateSound)
        {
            g.setFont(largeFont);
            g.drawImage(optionBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(0);
            g.drawString("Sound", 20, getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
            if (soundMuted)
            {
                g.drawString("< Off >", getWidth() - 4, getHeight() / 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
            else
            {
                g.drawString("< On >", getWidth() - 4, getHeight() / 2, Graphics.BOTTOM | Graphics.RIGHT);
            }

            // Save labels LEFT_SOFT, which returns to the menu.
            drawOutlinedText(g, "Save", 5, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        else if (state == stateDownloadNext)
        {
            g.drawImage(optionBackground, 0, 0, 0);
            int py = 0;
            int px = (getWidth() - game2Sprite.getWidth()) / 2;

            game2Sprite.setFrame(0);
            game2Sprite.setRefPixelPosition(px, py + 5);
            game2Sprite.paint(g);
            py += 5 + game2Sprite.getHeight() + 5;

            game2Sprite.setFrame(1);
            game2Sprite.setRefPixelPosition(px, py);
            game2Sprite.paint(g);

            g.setFont(smallFont);
            drawOutlinedText(g, "BACK", 5, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            drawOutlinedText(g, "Download", getWidth() / 2 + 5, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        }
        else if (state == stateConfirmCharge)
        {

            g.drawImage(optionBackground, 0, 0, 0);
            g.setColor(0, 0, 0);
            g.setFont(mediumFont);
            int x = getWidth() / 2;
            // The lines step down by the medium font height, starting 20 pixels above the middle,
            // with one empty line before the question. YES and NO label the two soft keys.
            int y = getHeight() / 2 - 20;
            g.drawString("You will be charged", x, y, Graphics.BOTTOM | Graphics.HCENTER);
            y += mediumFont.getHeight();
            g.drawString("Rp. 10.000,-", x, y, Graphics.BOTTOM | Graphics.HCENTER);
            y += mediumFont.getHeight();
            g.drawString("to download", x, y, Graphics.BOTTOM | Graphics.HCENTER);
            y += mediumFont.getHeight();
            y += mediumFont.getHeight();
            g.drawString("Continue ?", x, y, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("YES", 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("NO", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        }
        else if (state == stateSmsResult)
        {

            g.drawImage(optionBackground, 0, 0, 0);
            g.setColor(0, 0, 0);
            g.setFont(mediumFont);
            // smsSent is set by the send thread just before it moves to this state.
            String s = (smsSent) ? "SMS Success" : "SMS Failed";
            g.drawString(s, getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString("BACK", 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
        else if (state == stateAbout || state == stateHelp)
        {
            g.drawImage(optionBackground, 0, 0, 0);
            // helpText is set by showHelp in keyPressed before the repaint, so it is present
            // whenever these states are painted.
            helpText.update();
            g.setColor(0, 0, 0);
            helpText.draw(g, 5, helpScroll, smallFont);
            g.setFont(mediumFont);
            drawOutlinedText(g, "BACK", 5, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
        else
        if (state == statePlaying || state == stateWin || state == stateLoss || state == stateRightGuess || state == stateWrongGuess)
        {
            if (state == statePlaying)
            {
                // After a loss, the round stays at 4 misses with state statePlaying. This branch
                // then draws no scene, and the last loss frame stays under the board and the
                // play-again dialog.
                if (wrongGuesses < 4)
                {
                    skySprite.setPosition(7, 58);
                    skySprite.paint(g);
                    pompomSprite.setPosition(7, 78);
                    pompomSprite.setFrame(0);
                    pompomSprite.paint(g);
                    ugaSprite.setTransform(0);
                    ugaSprite.setPosition(30, 64);
                    ugaSprite.setFrame(0);
                    ugaSprite.paint(g);
                    stickSprite.setPosition(76, 64);
                    stickSprite.setFrame(animFrame);
                    stickSprite.paint(g);
                    kualiSprite.setPosition(103, 99);
                    // The kualiSprite and jonesSprite frames follow the miss count from 0 to 4.
                    // fireSprite uses the miss count plus animFrame, so it alternates between
                    // neighbouring frames: frames 2 and 3 after two misses.
                    kualiSprite.setFrame(wrongGuesses);
                    kualiSprite.paint(g);
                    jonesSprite.setPosition(120, 63);
                    jonesSprite.setFrame(wrongGuesses);
                    jonesSprite.paint(g);
                    fireSprite.setPosition(100, 109);
                    fireSprite.setFrame(wrongGuesses + animFrame);
                    fireSprite.paint(g);
                }
            }
            else if (state == stateWrongGuess)
            {
                skySprite.setPosition(7, 58);
                skySprite.paint(g);
                pompomSprite.setPosition(7, 78);
                pompomSprite.setFrame(animFrame);
                pompomSprite.paint(g);
                // This branch advances animFrame while painting, so the pompom, fire and hot
                // sprites alternate on each repaint.
                advanceAnimation();
                ugaSprite.setTransform(0);
                ugaSprite.setPosition(30, 64);
                ugaSprite.setFrame(3);
                ugaSprite.paint(g);
                stick2Sprite.setPosition(82, 106);
                stick2Sprite.setFrame(0);
                stick2Sprite.paint(g);
                kualiSprite.setPosition(103, 99);
                kualiSprite.setFrame(wrongGuesses);
                kualiSprite.paint(g);
                jonesSprite.setPosition(120, 63);
                jonesSprite.setFrame(wrongGuesses);
                jonesSprite.paint(g);
                fireSprite.setPosition(100, 109);
                fireSprite.setFrame(wrongGuesses + animFrame);
                fireSprite.paint(g);
            }
            else if (state == stateRightGuess)
            {
                skySprite.setPosition(7, 58);
                skySprite.paint(g);
                pompomSprite.setPosition(7, 78);
                pompomSprite.setFrame(0);
                pompomSprite.paint(g);
                ugaSprite.setTransform(0);
                ugaSprite.setPosition(30, 64);
                // ugaSprite alternates frames 1 and 2 here, and the stick is drawn 4 pixels higher
                // on the frames where animFrame turns to 1.
                ugaSprite.setFrame(animFrame+1);
                ugaSprite.paint(g);
                if(animFrame==0)
                {
                        animFrame++;
                        stickSprite.setPosition(76, 60);
                        stickSprite.setFrame(animFrame);
                        stickSprite.paint(g);
                }
                else
                {
                      animFrame--;
                      stickSprite.setPosition(76, 64);
                      stickSprite.setFrame(animFrame);
                      stickSprite.paint(g);
                }

                kualiSprite.setPosition(103, 99);
                kualiSprite.setFrame(wrongGuesses);
                kualiSprite.paint(g);
                jonesSprite.setPosition(120, 63);
                // Frame 5 of jonesSprite is used only for a right guess and a win.
                jonesSprite.setFrame(5);
                jonesSprite.paint(g);
                fireSprite.setPosition(100, 109);
                fireSprite.setFrame(wrongGuesses + animFrame);
                fireSprite.paint(g);
            }
            else if(state == stateWin)
            {
                System.out.println("paint:WIN "+stateTicks+" "+stateTicks%2);
                skySprite.setPosition(7, 58);
                skySprite.paint(g);
                pompomSprite.setPosition(7, 78);
                pompomSprite.setFrame(1);
                pompomSprite.paint(g);
                if(animFrame==0)
                {
                        animFrame++;
                        ugaSprite.setTransform(0);
                        ugaSprite.setPosition(30, 64);
                        ugaSprite.setFrame(animFrame+1);
                        ugaSprite.paint(g);
                } else
                {
                      animFrame--;
                      ugaSprite.setTransform(0);
                      ugaSprite.setPosition(30, 64);
                      ugaSprite.setFrame(animFrame+1);
                      ugaSprite.paint(g);
                }

                stickSprite.setPosition(76, 64);
                stickSprite.setFrame(animFrame);
                stickSprite.paint(g);
                kualiSprite.setPosition(103, 99);
                // On a win, kualiSprite frame 0 and fireSprite frames 0 and 1 are drawn whatever
                // the miss count.
                kualiSprite.setFrame(0);
                kualiSprite.paint(g);
                jonesSprite.setPosition(120, 63);
                jonesSprite.setFrame(5);
                jonesSprite.paint(g);
                fireSprite.setPosition(100, 109);
                fireSprite.setFrame(animFrame);
                fireSprite.paint(g);
            }
            else if(state == stateLoss)
            {
                System.out.println("paint:END "+stateTicks+" "+stateTicks%2);
                skySprite.setPosition(7, 58);
                skySprite.paint(g);
                pompomSprite.setPosition(7, 78);
                pompomSprite.setFrame(animFrame);
                pompomSprite.paint(g);
                if(animFrame==0)
                {
                        animFrame++;
                        ugaSprite.setTransform(0);
                        ugaSprite.setPosition(30, 64);
                        ugaSprite.setFrame(3);
                        ugaSprite.paint(g);
                } else
                {
                      animFrame--;
                      // ugaSprite is mirrored on every other loss frame. The other branches reset
                      // its transform to 0 before painting it.
                      ugaSprite.setTransform(Sprite.TRANS_MIRROR);
                      ugaSprite.setPosition(30, 64);
                      ugaSprite.setFrame(3);
                      ugaSprite.paint(g);
                }
                stickSprite.setPosition(76, 64);
                stickSprite.setFrame(animFrame);
                stickSprite.paint(g);
                // bounceY is raised by 3 before each use, giving 66, 69, 72 and so on from the
                // value 63 set by resetGame.
                jonesSprite.setPosition(120, bounceY += 3);
                jonesSprite.setFrame(wrongGuesses);
                jonesSprite.paint(g);
                kualiSprite.setPosition(103, 99);
                kualiSprite.setFrame(wrongGuesses);
                kualiSprite.paint(g);
                fireSprite.setPosition(100, 109);
                fireSprite.setFrame(wrongGuesses + animFrame);
                fireSprite.paint(g);
            }


            // The board is drawn after the scene so that it covers it. The hot sprite, text, marks
            // and dialogs then go on top.
            g.drawImage(boardImage,0,0,Graphics.TOP|Graphics.LEFT);
            if(state == stateWrongGuess)
            {
                // The hot sprite shows only on frames where the branch above left animFrame at 0,
                // so it blinks.
                if(animFrame==0)
                {
                    hotSprite.setPosition(120, 120);
                    hotSprite.paint(g);
                }
            }


            g.setFont(smallFont);
            g.setColor(0);
            g.drawString(categoryName, 88, 146, Graphics.TOP|Graphics.HCENTER);
            // While the play-again dialog is up, the masked word is left out, and
            // drawPlayAgainDialog writes secretWord in red in the same place.
            if (!showPlayAgain)
            {
                g.drawString(displayWord, 88, 160, Graphics.TOP|Graphics.HCENTER);
            }

            for (letterIndex = 0; letterIndex < 13; letterIndex++)
            {
                if (!guessedLetters[letterIndex])
                    continue;
                // A guessed letter gets a 10 by 3 bar under its cell. 'P' (index 15) is row 1,
                // column 2, so its bar is at x 32 and y 38.
                g.fillRect(6 + 13 * letterIndex, 18, 10, 3);
            }

            for (letterIndex = 0; letterIndex < 13; letterIndex++)
            {
                if (!guessedLetters[letterIndex + 13])
                    continue;
                g.fillRect(6 + 13 * letterIndex, 38, 10, 3);
            }

            g.setColor(0xFFFFFF);
            if (cursorRow == 0)
            {
                // The cursor box starts 2 pixels left of the bar column, so column 2 gives x 30.
                g.drawRect(4 + cursorCol * 13, 11, 13, 15);
            }
            else
            {
                g.drawRect(4 + cursorCol * 13, 31, 13, 15);
            }
            // The dialogs are drawn last so that they cover the board.
            if (showMenuOverlay)
                drawMenuBar(g);
            if (showQuitDialog)
                drawQuitDialog(g);
            if (showPlayAgain)
                drawPlayAgainDialog();
        }
        flushGraphics();

    }

    /**
     * Highlights entry 0 when resuming and entry 1 otherwise, switches to stateMenu and starts the
     * looping menu music unless sound is muted. The in-game callers load the menu images before
     * calling it.
     */
    private void showMainMenu(boolean inProgress)
    {
        if (!inProgress)
        {
            menuIndex = 1;
        }
        else
        {
            menuIndex = 0;
        }
        gameInProgress = inProgress;
        state = stateMenu;
        if (!soundMuted)
        {
            playMusic("/sound/bg_menu.mid", -1);
        }
    }

    /**
     * Draws four black copies diagonally around (x - 2, y) and a white copy on top. For x 5 and y
     * H, the black copies are at (4, H+1), (2, H+1), (4, H-1) and (2, H-1), and the white one is
     * at (3, H).
     */
    private static void drawOutlinedText(Graphics g, String s, int x, int y, int anchor)
    {
        g.setColor(0, 0, 0);
        g.drawString(s, x - 1, y + 1, anchor);
        g.drawString(s, x - 3, y + 1, anchor);
        g.drawString(s, x - 1, y - 1, anchor);
        g.drawString(s, x - 3, y - 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(s, x - 2, y, anchor);
    }

    /**
     * Draws a box four small-font lines high at the bottom, with an inner frame 5 pixels in. A
     * white patch behind the title breaks the inner frame. For a 14-pixel font on a 208-pixel
     * screen, by is 152.
     */
    private void drawQuitDialog(Graphics g)
    {
        int h = smallFont.getHeight();
        int by = getHeight() - 4 * h;
        int w = smallFont.stringWidth("Quit game?");
        g.setFont(smallFont);
        g.setColor(0xFFFFFF);
        g.fillRect(0, by, getWidth() - 1, 4 * h - 1);
        g.setColor(0);
        g.drawRect(0, by, getWidth() - 1, 4 * h - 1);
        g.drawRect(5, by + 5, getWidth() - 11, 4 * h - 11);
        g.setColor(0xFFFFFF);
        g.fillRect(8, by + 4, w + 4, h + 2);
        g.setColor(0);
        g.drawString("Quit game?", 10, by + 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("YES", 9, getHeight() - 6, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("NO", getWidth() - 10, getHeight() - 6, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Draws on screenGraphics, the same buffer that paintScreen flushes afterwards, and fills the
     * box in the colour that Graphics currently holds. Each question line is drawn twice, one
     * pixel apart, in white and then black, giving a shadow.
     */
    private void drawPlayAgainDialog()
    {

        screenGraphics.fillRect(18, 70, 139, 60);
        screenGraphics.setColor(0);
        screenGraphics.drawRect(17, 69, 140, 61);
        screenGraphics.setColor(0xFFFFFF);
        screenGraphics.drawString("Do you wish to", getWidth() / 2, 80, Graphics.TOP|Graphics.HCENTER);
        screenGraphics.drawString("play again?", getWidth() / 2, 95, Graphics.TOP|Graphics.HCENTER);

        screenGraphics.setColor(0);
        screenGraphics.drawString("Do you wish to", getWidth() / 2 - 1, 81, Graphics.TOP|Graphics.HCENTER);
        screenGraphics.drawString("play again?", getWidth() / 2 - 1, 96, Graphics.TOP|Graphics.HCENTER);
        screenGraphics.setColor(0);

        // The category and the full secret word replace the board text, with the word in red. Yes
        // and No are drawn with the same two-colour offset.
        screenGraphics.drawString(categoryName, 88, 146, Graphics.TOP|Graphics.HCENTER);
        screenGraphics.setColor(0xFF0000);
        screenGraphics.drawString(secretWord, 88, 160, Graphics.TOP|Graphics.HCENTER);
        screenGraphics.setColor(0);
        screenGraphics.drawString("Yes", 6, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        screenGraphics.setColor(0xFFFFFF);
        screenGraphics.drawString("Yes", 4, getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
        screenGraphics.setColor(0);
        screenGraphics.drawString("No", getWidth() - 4, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
        screenGraphics.setColor(0xFFFFFF);
        screenGraphics.drawString("No", getWidth() - 2, getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Resets the offset to the top value 5 and builds a new TextPanel for the text with the small
     * font and the value 155.
     */
    private void showHelp(String text)
    {
        helpScroll = 5;
        helpText = new TextPanel(smallFont, text, 155);
    }

    private void startSendThread()
    {
        if (sendThread != null)
        {
            sendThread = null;
        }
        // Any earlier send thread is only dereferenced, not waited for, and the new one enters
        // run.
        sendThread = new Thread(this);
        // While sending is set, startGameThread starts no game thread; run clears the flag after
        // the send, so it is set before the thread starts.
        sending = true;
        sendThread.start();
    }


    /**
     * If the requested track is the current one, the existing player is started again. Any other
     * track closes the old player and makes a new one: it gets loopCount plays (-1 loops without
     * end), and is realized, prefetched and started. For example, in a menu with the music
     * playing, a wrong guess closes it and plays beep1 once.
     */
    private void playMusic(String midiPath, int loopCount)
    {
        if (player != null)
        {
            if (midiPath.equals(currentMusic))
            {
                try
                {
                    player.start();
                }
                catch (MediaException mediaexception)
                {
                    mediaexception.printStackTrace();
                }
            }
            else
            {
                // The old player is closed before a new one is made, so two players never exist at
                // once.
                player.close();
                player = null;
            }
        }
        if (player == null)
        {
            currentMusic = midiPath;
            InputStream inputstream = getClass().getResourceAsStream(midiPath);
            try
            {
                player = Manager.createPlayer(inputstream, "audio/midi");
                player.setLoopCount(loopCount);
                player.realize();
                player.prefetch();
                player.start();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch (MediaException mediaexception)
            {
                mediaexception.printStackTrace();
            }
        }
    }

    /**
     * Stops, closes and drops the player, so the next playMusic makes a new one even for the same
     * track.
     */
    private void stopMusic()
    {
        if (player != null)
        {
            try
            {
                player.stop();
                player.close();
                player = null;
            }
            catch (MediaException mediaexception)
            {
                mediaexception.printStackTrace();
            }
        }
    }

    /**
     * Builds the text from a fixed prefix and the code, and hands it to SmsSender with a fixed
     * destination. Returns true if no exception was thrown, and false otherwise after printing it.
     * It runs on the send thread, so a slow send does not hold up key handling.
     */
    private static boolean sendSms(String code)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("MOGA ");
        stringbuffer.append(code);
        try
        {
            SmsSender.send(stringbuffer.toString(), "9333");
            return true;
        }
        catch (Exception exception)
        {
            System.out.println("error sendMessage");
            exception.printStackTrace();
        }
        return false;
    }


    /**
     * Both threads enter here and are told apart by Thread.currentThread(). The game thread runs
     * the frame loop, and the send thread sends one SMS and returns.
     */
    public final void run()
    {
        if (Thread.currentThread() == gameThread)
        {
            // A loop that startGameThread has replaced stops too, even if running was set again
            // while it slept.
            while (running && Thread.currentThread() == gameThread)
            {
                long frameStart = System.currentTimeMillis();
                // On statePlaying only the idle animation advances. The two feedback states play
                // their sound on tick 0 and end after 6 ticks, about 540 ms at 90 ms per tick.
                if (state == statePlaying || state == stateWrongGuess || state == stateRightGuess)
                {
                    if (state == statePlaying)
                    {
                        advanceAnimation();
                    }else
                    if(state == stateWrongGuess || state == stateRightGuess)
                    {
                        if(stateTicks<6)
                        {
                                if(stateTicks == 0)
                                {
                                        if(state==stateWrongGuess)
                                        {
                                                if(!soundMuted)
                                        		playMusic("/sound/beep1.mid", 1);
                                        } else
                                        if(state==stateRightGuess)
                                        {
                                                if(!soundMuted)
                                        		playMusic("/sound/beep2.mid", 1);
                                        }
                                }
                                stateTicks++;
                        } else
                        {
                                // When the feedback ends, 4 misses mean a loss; any other count
                                // goes back to playing, including after a right guess.
                                if(wrongGuesses==4)
                                {
        				state = stateLoss;
                                        stateTicks = 0;
                                }
                                else
                                        state = statePlaying;
                        }
                    }
                } else
                if(state== stateWin)
                {
                        System.out.println("delaycount "+stateTicks);
                        // Win: the victory sound plays on tick 0, the animation runs for 8 ticks,
                        // then the next round starts while the loop keeps running.
                        if(stateTicks<8)
                        {
                                if(stateTicks==0)
                                {
                                        if(!soundMuted)
                                                playMusic("/sound/sound_victory.mid",1);
                                }
                        	stateTicks++;
                        } else
                        {
                                state = stateNextRound;
                                // resetGame sets state to statePlaying, replacing stateNextRound
                                // and moving to the next category.
                                resetGame();
                        }

                } else
                if(state == stateLoss)
                {
                        System.out.println("delaycount "+stateTicks);
                        if(stateTicks<8)
                        {
                                if(stateTicks==0)
                                {
                                        if(!soundMuted)
                                                playMusic("/sound/sound_loss.mid",1);
                                }
                        	stateTicks++;
                        } else
                        {
                                // Loss: after 8 ticks the play-again dialog opens and the loop
                                // ends. state goes back to statePlaying so that keys reach that
                                // dialog.
                                showPlayAgain = true;
                                running = false;
                                state = statePlaying;
                        }
                } 
                // The frame is painted after the state update, so the last loss tick is drawn with
                // showPlayAgain already set.
                paintScreen(screenGraphics);
                long elapsed = System.currentTimeMillis() - frameStart;
                // Sleeps for the rest of a 90 ms frame. A frame that took 90 ms or more goes
                // straight on to the next.
                if (elapsed < 90L)
                {
                    try
                    {
                        Thread.sleep(90L - elapsed);
                        Thread.yield();
                    }
                    catch (InterruptedException interruptedexception)
                    {
                        interruptedexception.printStackTrace();
                    }
                }
            }
            // Reached when running was cleared or the thread was replaced.
            threadStopped = true;
            return;
        }
        if (Thread.currentThread() == sendThread)
        {
            // The result screen is painted from this thread before sending is cleared, so
            // startGameThread cannot start a game loop in between.
            smsSent = sendSms(smsShortCodes[downloadChoice]);
            state = stateSmsResult;
            paintScreen(getScreenGraphics());
            sending = false;
        }
    }

    /**
     * Lets code outside the canvas end the intro wait. The next key then leaves the intro even if
     * the timer never ran.
     */
    public static void setIntroDone(HangmanCanvas canvas, boolean done)
    {
        canvas.introDone = done;
    }
}
