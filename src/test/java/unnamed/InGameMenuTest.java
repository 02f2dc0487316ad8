/*
 * Starts a game and opens the in-game menu bar with the left soft key, checking that the game
 * stops while the bar shows. A second left soft key opens the main menu with Resume selected.
 * Selecting Resume returns to the same secret word, and play runs again after a move key. Two
 * right soft key presses raise the quit dialog, and a third answers No, which closes it and keeps
 * the same word in play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 6: the menu bar that a soft key shows during play; its quit, Yes, is in ExitTest.
 */
public class InGameMenuTest
{
    @Test
    public void menuResumesTheSameWordAndQuitNoGoesOnPlaying() throws Exception
    {
        HangmanCanvas canvas = Phone.startNewGame();
        String word = (String) Phone.field(canvas, "secretWord");
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertTrue("menu / quit", Phone.flag(canvas, "showMenuOverlay"));
        assertFalse("the game stops", Phone.flag(canvas, "running"));

        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));
        assertEquals("Resume", 0, Phone.number(canvas, "menuIndex"));
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.PLAYING, Phone.state(canvas));
        // running is asserted only after this move key, not straight after Resume is selected.
        canvas.keyPressed(Phone.RIGHT);
        assertTrue(Phone.flag(canvas, "running"));
        assertEquals("the same word", word, Phone.field(canvas, "secretWord"));

        canvas.keyPressed(Phone.RIGHT_SOFT);
        canvas.keyPressed(Phone.RIGHT_SOFT);
        assertTrue("Quit game?", Phone.flag(canvas, "showQuitDialog"));
        canvas.keyPressed(Phone.RIGHT_SOFT);
        assertFalse(Phone.flag(canvas, "showQuitDialog"));
        assertTrue("No goes on playing", Phone.flag(canvas, "running"));
        assertEquals(word, Phone.field(canvas, "secretWord"));
    }
}
