/*
 * Stand-in for the SMS network, a premium-SMS billing service that is not rebuilt here. It is
 * not part of the game: it is compiled with the tests and put ahead of microemu-jsr-120 on the
 * classpath, where MicroEmulator's Connector finds it for "sms://" addresses. It keeps the
 * address it was opened with and the text it is given, and prints both on send. It answers
 * unpaid: send throws an IOException unless a test has called setAccepting(true).
 */

package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection
{
    private static boolean accepting;

    private String address;

    public static void setAccepting(boolean accept)
    {
        accepting = accept;
    }

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type)
    {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address)
    {
        SmsText message = new SmsText();
        message.address = address;
        return message;
    }

    public int numberOfSegments(Message message)
    {
        return 1;
    }

    public Message receive()
    {
        return null;
    }

    public void send(Message message) throws IOException
    {
        String text = ((TextMessage) message).getPayloadText();
        System.out.println("SMS to " + address + ": " + text);
        if (!accepting)
        {
            System.out.println("SMS refused: unpaid");
            throw new IOException("unpaid");
        }
        System.out.println("SMS accepted");
    }

    public void setMessageListener(MessageListener listener)
    {
    }

    public void close()
    {
    }

    private static final class SmsText implements TextMessage
    {
        private String address;
        private String text;

        public String getAddress()
        {
            return address;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public Date getTimestamp()
        {
            return null;
        }

        public String getPayloadText()
        {
            return text;
        }

        public void setPayloadText(String text)
        {
            this.text = text;
        }
    }
}
