/*
 * Walks a compiled XML resource with the pull parser and turns each item start tag into a
 * LayoutEntry, skipping every other element. The list keeps document order.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a free-layout preset (res/xml/b..p): a root element holding one {@code <item>} per photo,
 * in slot order, with integer attributes id, left, top, size (percent) and offset (pixels).
 */
public class LayoutXmlParser {
    public static ArrayList<LayoutEntry> parse(Context context, int xmlId) throws XmlPullParserException, IOException {
        ArrayList<LayoutEntry> entries = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    LayoutEntry entry = new LayoutEntry();
                    // A missing id falls back to the entry's index, so a third item without an id
                    // gets 2. A missing left, top or size defaults to 50, and a missing offset to
                    // 0.
                    entry.id = parser.getAttributeIntValue(null, "id", entries.size());
                    entry.left = parser.getAttributeIntValue(null, "left", 50);
                    entry.top = parser.getAttributeIntValue(null, "top", 50);
                    entry.size = parser.getAttributeIntValue(null, "size", 50);
                    entry.offset = parser.getAttributeIntValue(null, "offset", 0);
                    entries.add(entry);
                }
                event = parser.next();
            }
        } finally {
            // Closing in finally releases the parser even when reading throws; the exception still
            // reaches the caller.
            parser.close();
        }
        return entries;
    }
}
