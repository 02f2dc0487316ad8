package src;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.HangmanCanvas;

/**
 * The MIDlet the phone starts. It shows the one HangmanCanvas, which runs the whole game.
 */
public class Main extends MIDlet
{
    private HangmanCanvas canvas;

    protected void startApp() throws MIDletStateChangeException
    {
        // startApp runs again after a pause, and the game then goes on where it was.
        if (canvas == null)
        {
            canvas = new HangmanCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.showIntro(true);
        }
    }

    protected void pauseApp()
    {
    }

    /**
     * Public, because the canvas's Exit item calls it.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        notifyDestroyed();
    }
}
