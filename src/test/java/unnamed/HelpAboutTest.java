/*
 * Opens Help and then About from the main menu and checks the wrapped text panel that the canvas
 * keeps in helpText. wrapped reads the panel's lines and text by reflection. It checks each line
 * against 155 px in the small bold font, and checks that the lines joined together give back the
 * same words. The help test then checks the scroll offset. It starts at 5, Up leaves it there, the
 * first Down takes it to 0, and further presses stop at -200. Going back to the menu sets helpText
 * to null, and About then shows the credits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * Jobs 8 and 9: the help text and the credits, wrapped by TextPanel and scrolled.
 */
public class HelpAboutTest
{
    /**
     * Must be the font the canvas wraps with; otherwise the width check measures different widths
     * from the ones the panel used.
     */
    private static final Font SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Checks that the lines on screen hold the panel's words in order, none wider than 155 px,
     * and returns them.
     */
    private static Vector wrapped(HangmanCanvas canvas) throws Exception
    {
        Object panel = Phone.field(canvas, "helpText");
        Vector lines = (Vector) Phone.field(panel, "lines");
        String words = (String) Phone.field(panel, "text");
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.size(); i++)
        {
            String line = (String) lines.elementAt(i);
            assertTrue(line + " fits", SMALL.stringWidth(line) <= 155);
            all.append(line).append(' ');
        }
        // Both sides collapse runs of whitespace, so breaks made by '\n' or by wrapping compare
        // equal to single spaces, while a dropped or doubled word still fails.
        assertEquals(words.trim().replaceAll("\\s+", " "), all.toString().trim().replaceAll("\\s+", " "));
        return lines;
    }

    @Test
    public void helpWrapsScrollsWithinItsBoundsAndReturns() throws Exception
    {
        HangmanCanvas canvas = Phone.startAtMenu();
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.HELP, Phone.state(canvas));
        Vector lines = wrapped(canvas);
        assertTrue("a new line for \\n", lines.contains("Controls:"));

        assertEquals(5, Phone.number(canvas, "helpScroll"));
        canvas.keyPressed(Phone.UP);
        assertEquals(5, Phone.number(canvas, "helpScroll"));
        canvas.keyPressed(Phone.DOWN);
        assertEquals(0, Phone.number(canvas, "helpScroll"));
        // Fifty presses go well past the limit, so the assertion below shows the clamp at -200,
        // not the distance travelled.
        for (int i = 0; i < 50; i++)
        {
            canvas.keyPressed(Phone.DOWN);
        }
        assertEquals(-200, Phone.number(canvas, "helpScroll"));

        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));
        assertNull(Phone.field(canvas, "helpText"));

        // The menu keeps index 3 after Help, so one Down reaches About.
        canvas.keyPressed(Phone.DOWN);
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.ABOUT, Phone.state(canvas));
        lines = wrapped(canvas);
        assertEquals(HangmanCanvas.credits, Phone.field(Phone.field(canvas, "helpText"), "text"));
        assertTrue(lines.contains("Development Team"));
        assertTrue(lines.contains("Graphic : Casey Demo"));
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));
    }
}
