/*
 * Loses a round on purpose by guessing four letters that the word lacks. Only the fourth guess
 * brings up the play-again prompt and stops the game. Yes, on the left soft key, starts a new
 * round in the Animals category with no wrong guesses. No, on the right soft key, returns to the
 * main menu at index 1, which skips Resume, with no game in progress.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 5: the fourth wrong guess loses, then play again Yes or No.
 */
public class LossTest
{
    private static void lose(HangmanCanvas canvas) throws Exception
    {
        // Every letter from missingLetters is absent from the word, so each of the four guesses
        // below counts as wrong.
        String missing = Phone.missingLetters((String) Phone.field(canvas, "secretWord"));
        for (int i = 0; i < 3; i++)
        {
            Phone.guess(canvas, missing.charAt(i));
            assertFalse(Phone.flag(canvas, "showPlayAgain"));
        }
        Phone.guess(canvas, missing.charAt(3));
        assertEquals(4, Phone.number(canvas, "wrongGuesses"));
        assertTrue("play again?", Phone.flag(canvas, "showPlayAgain"));
        assertFalse(Phone.flag(canvas, "running"));
    }

    @Test
    public void playAgainYesStartsARoundAndNoReturnsToTheMenu() throws Exception
    {
        HangmanCanvas canvas = Phone.startNewGame();
        lose(canvas);
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertFalse(Phone.flag(canvas, "showPlayAgain"));
        assertEquals("Yes starts a new round", "Animals", Phone.field(canvas, "categoryName"));
        assertEquals(0, Phone.number(canvas, "wrongGuesses"));
        assertTrue(Phone.flag(canvas, "running"));

        // The second loss repeats the first one's checks on the new Animals round.
        lose(canvas);
        canvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("No returns to the menu", Phone.MENU, Phone.state(canvas));
        assertEquals("without Resume", 1, Phone.number(canvas, "menuIndex"));
        assertFalse(Phone.flag(canvas, "gameInProgress"));
    }
}
