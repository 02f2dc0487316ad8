package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet src.Main on headless MicroEmulator, as a phone runs it, and presses keys on
 * its canvas. Its main runs the MIDlet in a child JVM, for the keys that end the MIDlet.
 */
final class Phone
{
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int SELECT = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    // the values of HangmanCanvas.state
    static final int INTRO = 0;
    static final int MENU = 1;
    static final int SOUND = 2;
    static final int HELP = 3;
    static final int ABOUT = 4;
    static final int DOWNLOAD = 5;
    static final int DOWNLOAD_NEXT = 6;
    static final int CONFIRM_CHARGE = 7;
    static final int SMS_RESULT = 8;
    static final int PLAYING = 9;

    private Phone()
    {
    }

    /**
     * Starts the MIDlet and returns the canvas it shows.
     */
    static HangmanCanvas start() throws Exception
    {
        return start(new String[] {"--rms", "memory", "--appclassloader", "system", "src.Main"});
    }

    private static HangmanCanvas start(String[] arguments) throws Exception
    {
        Headless.main(arguments);
        for (int i = 0; i < 200; i++)
        {
            if (MIDletBridge.getCurrentMIDlet() != null)
            {
                Object current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
                if (current instanceof HangmanCanvas)
                {
                    return (HangmanCanvas) current;
                }
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the MIDlet shows no HangmanCanvas");
    }

    /**
     * Starts the MIDlet, ends the intro and opens the main menu.
     */
    static HangmanCanvas startAtMenu() throws Exception
    {
        return toMenu(start());
    }

    private static HangmanCanvas toMenu(HangmanCanvas canvas)
    {
        HangmanCanvas.setIntroDone(canvas, true);
        canvas.keyPressed(SELECT);
        return canvas;
    }

    /**
     * Starts the MIDlet and a new game from the main menu.
     */
    static HangmanCanvas startNewGame() throws Exception
    {
        HangmanCanvas canvas = startAtMenu();
        canvas.keyPressed(SELECT);
        waitForState(canvas, PLAYING);
        return canvas;
    }

    static Object field(Object object, String name) throws Exception
    {
        Class c = object.getClass();
        while (true)
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            }
            catch (NoSuchFieldException e)
            {
                c = c.getSuperclass();
                if (c == null)
                {
                    throw e;
                }
            }
        }
    }

    static int number(Object object, String name) throws Exception
    {
        return ((Number) field(object, name)).intValue();
    }

    static boolean flag(Object object, String name) throws Exception
    {
        return ((Boolean) field(object, name)).booleanValue();
    }

    static int state(HangmanCanvas canvas) throws Exception
    {
        return number(canvas, "state");
    }

    /**
     * Waits up to ten seconds for the game to reach a state.
     */
    static void waitForState(HangmanCanvas canvas, int state) throws Exception
    {
        for (int i = 0; i < 200 && state(canvas) != state; i++)
        {
            Thread.sleep(50);
        }
        if (state(canvas) != state)
        {
            throw new AssertionError("state " + state(canvas) + ", expected " + state);
        }
    }

    /**
     * Moves the cursor over the letter grid to the letter and selects it, then waits for play to
     * go on.
     */
    static void guess(HangmanCanvas canvas, char letter) throws Exception
    {
        int target = Character.toUpperCase(letter) - 'A';
        while (number(canvas, "cursorRow") != target / 13)
        {
            canvas.keyPressed(DOWN);
        }
        while (number(canvas, "cursorCol") != target % 13)
        {
            canvas.keyPressed(RIGHT);
        }
        canvas.keyPressed(SELECT);
        waitForState(canvas, PLAYING);
    }

    /**
     * Letters of the alphabet that the word lacks.
     */
    static String missingLetters(String word)
    {
        StringBuffer missing = new StringBuffer();
        for (char c = 'A'; c <= 'Z'; c++)
        {
            if (word.toUpperCase().indexOf(c) < 0)
            {
                missing.append(c);
            }
        }
        return missing.toString();
    }

    /**
     * Child JVM: starts the MIDlet at the menu and presses the keys given as numbers. With --quit,
     * MicroEmulator ends the JVM when the MIDlet ends; one still running ten seconds later exits
     * with 3.
     */
    public static void main(String[] keys) throws Exception
    {
        HangmanCanvas canvas = toMenu(start(new String[] {"--rms", "memory", "--appclassloader", "system", "--quit", "src.Main"}));
        for (int i = 0; i < keys.length; i++)
        {
            Thread.sleep(200);
            canvas.keyPressed(Integer.parseInt(keys[i]));
        }
        Thread.sleep(10000);
        System.out.println("the MIDlet is still running");
        System.exit(3);
    }
}
