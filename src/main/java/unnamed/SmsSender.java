package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message over WMA.
 */
public final class SmsSender
{
    private SmsSender()
    {
    }

    /**
     * Sends text to number as one SMS. Any failure of the network comes back as an exception.
     */
    public static void send(String text, String number) throws IOException
    {
        MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
        try
        {
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        }
        finally
        {
            connection.close();
        }
    }
}
