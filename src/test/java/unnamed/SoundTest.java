/*
 * Turns sound off on the Sound screen and checks that the canvas then holds no Player, whether for
 * a guess during play or back at the menu. Turning sound on again starts the menu tune, and the
 * test checks the player's state and the resource path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 7: sound on and off, for the menu tune and the beeps.
 */
public class SoundTest
{
    @Test
    public void leftOrRightTurnsSoundOffAndOn() throws Exception
    {
        HangmanCanvas canvas = Phone.startAtMenu();
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.SOUND, Phone.state(canvas));
        canvas.keyPressed(Phone.LEFT);
        assertNull("the tune stops", Phone.field(canvas, "player"));
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));

        // no beep in play, and no tune back at the menu
        canvas.keyPressed(Phone.UP);
        canvas.keyPressed(Phone.SELECT);
        Phone.waitForState(canvas, Phone.PLAYING);
        // A right or a wrong guess gives the same result here, because with sound off neither may
        // create a player.
        Phone.guess(canvas, 'A');
        assertNull(Phone.field(canvas, "player"));
        canvas.keyPressed(Phone.LEFT_SOFT);
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertNull(Phone.field(canvas, "player"));

        // With a game in progress the menu opens on Resume at index 0, so Sound, at index 2, is
        // two Downs away.
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.SOUND, Phone.state(canvas));
        canvas.keyPressed(Phone.RIGHT);
        assertEquals("the tune starts", Player.STARTED, ((Player) Phone.field(canvas, "player")).getState());
        assertEquals("/sound/bg_menu.mid", Phone.field(canvas, "currentMusic"));
    }
}
