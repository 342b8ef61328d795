package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

// Stand-in for the JuHe config reader: the text of element <key> in an assets XML file, or null.
public class JuHeXmlTools {
    private static final String TAG = "JuHeXmlTools";

    public static String readXmlMsg(Context context, String file, String key) {
        try (InputStream in = context.getAssets().open(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    return parser.nextText().trim();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "readXmlMsg " + file + " failed", e);
        }
        return null;
    }
}
