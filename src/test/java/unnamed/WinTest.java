/*
 * Guesses every letter that the word contains, in alphabetical order, so no guess is wrong. The
 * last letter found wins, and the next round starts at once: the category is Animals, there are no
 * wrong guesses, letters are hidden again and play keeps running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 4: the last letter found wins, and the next round takes the next category.
 */
public class WinTest
{
    @Test
    public void theLastLetterStartsTheNextRound() throws Exception
    {
        HangmanCanvas canvas = Phone.startNewGame();
        String missing = Phone.missingLetters((String) Phone.field(canvas, "secretWord"));
        for (char c = 'A'; c <= 'Z'; c++)
        {
            if (missing.indexOf(c) < 0)
            {
                Phone.guess(canvas, c);
            }
        }
        assertEquals("Animals", Phone.field(canvas, "categoryName"));
        assertEquals(0, Phone.number(canvas, "wrongGuesses"));
        assertTrue(((String) Phone.field(canvas, "displayWord")).indexOf('_') >= 0);
        assertTrue("play goes on", Phone.flag(canvas, "running"));
    }
}
