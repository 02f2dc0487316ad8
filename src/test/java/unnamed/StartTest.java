/*
 * Starts the MIDlet and samples the top-left pixel of the canvas's offscreen image to tell which
 * intro picture is drawn. A key pressed while the first picture shows leaves the state at INTRO.
 * Once the timer has switched pictures, a key opens the menu at index 1 with the menu tune
 * started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 1: the intro, then the main menu and its tune.
 */
public class StartTest
{
    private static int pixel(HangmanCanvas canvas) throws Exception
    {
        int[] rgb = new int[1];
        ((Image) Phone.field(canvas, "offscreenBuffer")).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        // The mask drops the alpha byte, so only the RGB colour is compared.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void keysWaitForTheIntroThenOpenTheMenuWithItsTune() throws Exception
    {
        HangmanCanvas canvas = Phone.start();
        assertEquals("/magi.png first", 0x282828, pixel(canvas));
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.INTRO, Phone.state(canvas));

        // the timer ends the intro after 4 s and shows /splash.png
        for (int i = 0; i < 120 && pixel(canvas) != 0x1E3C8C; i++)
        {
            Thread.sleep(50);
        }
        assertEquals("/splash.png after 4 s", 0x1E3C8C, pixel(canvas));
        canvas.keyPressed(Phone.UP);
        assertEquals(Phone.MENU, Phone.state(canvas));
        assertEquals(1, Phone.number(canvas, "menuIndex"));
        Player tune = (Player) Phone.field(canvas, "player");
        assertEquals(Player.STARTED, tune.getState());
        assertEquals("/sound/bg_menu.mid", Phone.field(canvas, "currentMusic"));
    }
}
