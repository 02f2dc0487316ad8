package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A block of text wrapped to a width, for the help and credits screens.
 */
public final class TextPanel
{
    private Font font;
    private String text;
    private int width;

    /**
     * The wrapped lines, null until update lays the text out.
     */
    private Vector lines;

    public TextPanel(Font font, String text, int width)
    {
        this.font = font;
        this.text = text;
        this.width = width;
    }

    /**
     * Lays the text out once. Words are joined by single spaces while the line still fits the
     * width, and '\n' starts a new line. A word wider than the width stands on a line of its own.
     */
    public void update()
    {
        if (lines != null)
        {
            return;
        }
        lines = new Vector();
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        // One space past the end places the last word.
        for (int i = 0; i <= text.length(); i++)
        {
            char c = (i < text.length()) ? text.charAt(i) : ' ';
            if (c != ' ' && c != '\n')
            {
                word.append(c);
                continue;
            }
            if (word.length() > 0)
            {
                if (line.length() > 0 && font.stringWidth(line.toString() + " " + word.toString()) > width)
                {
                    lines.addElement(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0)
                {
                    line.append(' ');
                }
                line.append(word.toString());
                word.setLength(0);
            }
            if (c == '\n')
            {
                lines.addElement(line.toString());
                line.setLength(0);
            }
        }
        if (line.length() > 0)
        {
            lines.addElement(line.toString());
        }
    }

    /**
     * Draws the lines from (x, y) down, one font height apart, in the colour already set.
     */
    public void draw(Graphics g, int x, int y, Font font)
    {
        g.setFont(font);
        for (int i = 0; i < lines.size(); i++)
        {
            g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
