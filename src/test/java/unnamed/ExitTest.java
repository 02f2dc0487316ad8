package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Jobs 11 and 6: Exit, and quit Yes, end the MIDlet. The MIDlet runs in a child JVM (Phone.main),
 * where MicroEmulator's --quit ends the JVM with the MIDlet; it exits with 3 if still running.
 */
public class ExitTest
{
    private static void assertKeysEndTheMidlet(String[] keys) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[keys.length + 5];
        command[0] = java;
        command[1] = "-Djava.awt.headless=true";
        command[2] = "-cp";
        command[3] = System.getProperty("java.class.path");
        command[4] = "unnamed.Phone";
        System.arraycopy(keys, 0, command, 5, keys.length);
        Process child = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream in = child.getInputStream();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
        {
            printed.write(buffer, 0, n);
        }
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertEquals(printed.toString(), 0, child.exitValue());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        assertKeysEndTheMidlet(new String[] {"" + Phone.UP, "" + Phone.SELECT});
    }

    @Test
    public void quitYesEndsTheMidlet() throws Exception
    {
        // New game, the menu bar, quit, Yes
        assertKeysEndTheMidlet(new String[] {"" + Phone.SELECT, "" + Phone.LEFT_SOFT, "" + Phone.RIGHT_SOFT, "" + Phone.LEFT_SOFT});
    }
}
