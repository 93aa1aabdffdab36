package com.fenbevex.bestsignswtoken;

import android.content.Context;

/**
 * Takes messages from the queue, sends them in the background and passes the result together
 * with the message to the listener queue.
 */
public class SenderThread extends HttpsRequestTask
{
    private final MessageQueue listener;
    private static final AppConfig mode = AppConfig.SENDER;
    private static final String key = "";

    public static String getLabel()
    {
        return StringXor.equals(2709, "");
    }

    public SenderThread(MessageQueue queue, Context context, ServerConfig config, PayloadBuilder templateCreator, KeyStorage keyStorage, MessageQueue listener)
    {
        super(queue, context, config, templateCreator, keyStorage);

        this.listener = listener;
    }

    @Override
    public void run()
    {
        String payload;
        while (isRunning())
        {
            try
            {
                payload = pollMessage();
                int response = sendRequest(mode, payload, false);
                // result unused
                new StringBuilder().append(StringDecoder.valueOf("", 184)).append(response);
                listener.enqueue(response + "" + payload);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

}
