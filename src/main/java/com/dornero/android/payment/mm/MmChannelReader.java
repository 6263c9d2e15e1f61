/*
 * Reads the text of the channel element from the mmiap.xml resource on the class path and keeps it
 * in a static cache. readResourceText joins the resource's lines with no separators, and
 * getChannelId parses that text with a pull parser. A null result is not cached, so a later call
 * tries again.
 */
package com.dornero.android.payment.mm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MmChannelReader
{
    private static String channelId;

    /**
     * Returns null when the resource is missing. After a read error it keeps the lines read so
     * far, and the reader is closed in every case.
     */
    private static String readResourceText(String resId, Context context)
    {
        InputStream ins = context.getClass().getClassLoader()
                .getResourceAsStream(resId);
        if (ins == null)
            return null;
        StringBuilder builder = new StringBuilder();
        BufferedReader localBufferedReader = new BufferedReader(
                new InputStreamReader(ins));
        try
        {
            String line;
            while ((line = localBufferedReader.readLine()) != null)
            {
                builder.append(line);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            try
            {
                localBufferedReader.close();
            }
            catch (Exception e)
            {
            }
        }
        return builder.toString();
    }

    /**
     * Reads the channel id from the mmiap.xml resource and caches it.
     */
    public static String getChannelId(Context context)
    {
        if (channelId != null)
            return channelId;

        // A missing resource gives null here, which leads to the generic catch below and a null
        // result.
        String xml = readResourceText("mmiap.xml", context);
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            byte[] xmlByte = xml.getBytes();
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
                    xmlByte);

            pullParser.setInput(arrayInputStream, "utf-8");

            int i = pullParser.getEventType();
            while (i != XmlPullParser.END_DOCUMENT)
            {
                switch (i)
                {
                    // 2 is XmlPullParser.START_TAG. Every channel tag overwrites channelId, so the
                    // last one in the document wins.
                    case 2:
                        String tagName = pullParser.getName();
                        if ("channel".equals(tagName))
                        {
                            channelId = pullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                i = pullParser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            // A parse error clears any value that an earlier channel tag set during this pass.
            channelId = null;
            return channelId;
        }
        catch (Exception e)
        {
            channelId = null;
            return channelId;
        }
        return channelId;
    }
}
