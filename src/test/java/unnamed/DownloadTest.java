/*
 * Drives the download screens by key presses and checks each state the canvas passes through: the
 * offer, the next offer, the charge confirmation and the SMS result. buy captures standard output
 * while the confirming key is handled, so the test can read the address and text that the SMS
 * connection prints when it sends. The first purchase is refused and leaves smsSent false. Once
 * the connection is set to accept, the second purchase sets smsSent. In both cases the left soft
 * key then returns to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job 10: the offers, the charge confirmation and the premium SMS, which the SMS network's
 * stand-in in stubs/ refuses as unpaid unless this test sets it to accept.
 */
public class DownloadTest
{
    /**
     * Returns whatever was printed between the confirming key and the canvas reaching SMS_RESULT.
     * The wait sits inside the try, so a send that finishes after the key press is still captured.
     */
    private static String buy(HangmanCanvas canvas) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            canvas.keyPressed(Phone.LEFT_SOFT);
            Phone.waitForState(canvas, Phone.SMS_RESULT);
        }
        finally
        {
            // Restored in finally, so a timeout in waitForState does not leave later tests
            // printing into this buffer.
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void offersConfirmAndSendThePremiumSms() throws Exception
    {
        HangmanCanvas canvas = Phone.startAtMenu();
        // From the starting index 1, four presses down select the download entry.
        for (int i = 0; i < 4; i++)
        {
            canvas.keyPressed(Phone.DOWN);
        }
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.DOWNLOAD, Phone.state(canvas));
        canvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("NEXT", Phone.DOWNLOAD_NEXT, Phone.state(canvas));
        canvas.keyPressed(Phone.SELECT);
        assertEquals(Phone.CONFIRM_CHARGE, Phone.state(canvas));
        canvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("NO", Phone.DOWNLOAD_NEXT, Phone.state(canvas));
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals("BACK", Phone.DOWNLOAD, Phone.state(canvas));
        canvas.keyPressed(Phone.SELECT);
        canvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals("NO", Phone.DOWNLOAD, Phone.state(canvas));

        // The offer screen comes back in DOWNLOAD, so selecting here confirms the first offer
        // rather than the next one.
        canvas.keyPressed(Phone.SELECT);
        String printed = buy(canvas);
        assertTrue(printed, printed.indexOf("SMS to sms://9333: MOGA NM550032") >= 0);
        assertTrue(printed, printed.indexOf("unpaid") >= 0);
        assertFalse("SMS Failed", Phone.flag(canvas, "smsSent"));
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));

        canvas.keyPressed(Phone.SELECT);
        canvas.keyPressed(Phone.RIGHT_SOFT);
        canvas.keyPressed(Phone.SELECT);
        // The switch is static, so it stays on for any later test that runs in the same JVM.
        org.microemu.cldc.sms.Connection.setAccepting(true);
        printed = buy(canvas);
        assertTrue(printed, printed.indexOf("SMS to sms://9333: MOGA NM550031") >= 0);
        assertTrue("SMS Success", Phone.flag(canvas, "smsSent"));
        canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(Phone.MENU, Phone.state(canvas));
    }
}
