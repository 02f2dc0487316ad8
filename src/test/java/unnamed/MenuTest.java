package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 2: the main menu wraps, with item 0, Resume, only while a game is in progress.
 */
public class MenuTest
{
    @Test
    public void upAndDownWrapOverTheItemsShown() throws Exception
    {
        HangmanCanvas canvas = Phone.startAtMenu();
        assertEquals(1, Phone.number(canvas, "menuIndex"));
        canvas.keyPressed(Phone.UP);
        assertEquals("no Resume without a game", 6, Phone.number(canvas, "menuIndex"));
        canvas.keyPressed(Phone.DOWN);
        assertEquals(1, Phone.number(canvas, "menuIndex"));
        canvas.keyPressed(Phone.DOWN);
        assertEquals(2, Phone.number(canvas, "menuIndex"));

        // start a game, then open the menu again from the in-game menu bar
        canvas.keyPressed(Phone.UP);
        canvas.keyPressed(Phone.SELECT);
        Phone.waitForState(canvas, Phone.PLAYING);
        canvas.keyPressed(Phone.RIGHT_SOFT);
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));
        assertEquals("Resume is first", 0, Phone.number(canvas, "menuIndex"));
        canvas.keyPressed(Phone.UP);
        assertEquals(6, Phone.number(canvas, "menuIndex"));
        canvas.keyPressed(Phone.DOWN);
        assertEquals(0, Phone.number(canvas, "menuIndex"));
    }
}
