// A small replacement for the maker's SDK class com.drabefen.manager.util.NetworkXML: reads the tryout room from
// the network.xml asset (<network><tryoutRoomId>...</tryoutRoomId></network>).
package com.drabefen.manager.util;

import android.content.Context;
import android.util.Xml;

import com.drabefen.log.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class NetworkXML {

    /**
     * @return the tryout room id text, or "" when the file has none
     */
    public static String getTryoutRoomId(Context context) {
        try (InputStream in = context.getAssets().open("network.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tryoutRoomId".equals(parser.getName())) {
                    return parser.nextText();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Logger.error("NetworkXML", "read network.xml failed", e);
        }
        return "";
    }
}
