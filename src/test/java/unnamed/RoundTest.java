/*
 * Plays one guess sequence in the first round, Celebrity. The word starts with every letter hidden
 * as '_', while spaces and other characters stay visible. The test checks that the cursor wraps on
 * the 2 by 13 letter grid, that a correct guess reveals every match in the word's own case, that a
 * wrong guess is counted and plays a beep, and that repeating either letter changes nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 3: a round.
 */
public class RoundTest
{
    @Test
    public void guessesRevealInTheWordsCaseAndCountTheWrongOnes() throws Exception
    {
        HangmanCanvas canvas = Phone.startNewGame();
        assertEquals("Celebrity", Phone.field(canvas, "categoryName"));
        String word = (String) Phone.field(canvas, "secretWord");
        assertEquals(word.replaceAll("[A-Za-z]", "_"), Phone.field(canvas, "displayWord"));

        // the grid is 2 rows of 13 and wraps
        canvas.keyPressed(Phone.LEFT);
        // From the starting cell, Left wraps to the last column, 12, and Up wraps to the second
        // row, 1.
        canvas.keyPressed(Phone.UP);
        assertEquals(12, Phone.number(canvas, "cursorCol"));
        assertEquals(1, Phone.number(canvas, "cursorRow"));

        // every match shows, in the word's own case
        char first = word.charAt(0);
        Phone.guess(canvas, first);
        String shown = (String) Phone.field(canvas, "displayWord");
        for (int i = 0; i < word.length(); i++)
        {
            char c = word.charAt(i);
            // Matching ignores case, but the shown letter keeps the word's case. For example,
            // "Anna Ba" guessed with 'A' should read "A__a _a".
            char expected = (Character.toUpperCase(c) == Character.toUpperCase(first) || c == ' ') ? c : '_';
            assertEquals(word + " at " + i, expected, shown.charAt(i));
        }
        assertEquals(0, Phone.number(canvas, "wrongGuesses"));

        char wrong = Phone.missingLetters(word).charAt(0);
        Phone.guess(canvas, wrong);
        assertEquals(1, Phone.number(canvas, "wrongGuesses"));
        assertEquals("with its beep", "/sound/beep1.mid", Phone.field(canvas, "currentMusic"));
        // Repeating the wrong letter and then the right one must leave both the count and the
        // shown word as they were.
        Phone.guess(canvas, wrong);
        Phone.guess(canvas, first);
        assertEquals("a repeated letter costs nothing", 1, Phone.number(canvas, "wrongGuesses"));
        assertEquals(shown, Phone.field(canvas, "displayWord"));
    }
}
