package app.media;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/* Reads the server's XML lists: each <tag> element is one record, its children named by keys
   are the record's values (an empty element gives ""). */
public final class XmlConfigReader {
    public final String tag;
    public final String[] keys;
    public HashMap[] entries;
    public int itemCount;

    public XmlConfigReader(String tag, String[] keys) {
        this.tag = tag;
        this.keys = keys;
        this.entries = null;
        this.itemCount = 0;
    }

    /** Reads every record of xml; a malformed text throws after keeping the records read so far. */
    public void parse(String xml) throws Exception {
        ArrayList<HashMap> records = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            HashMap record = null;
            String key = null;
            StringBuilder value = new StringBuilder();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals(this.tag)) {
                        record = new HashMap();
                    } else if (record != null && isKey(parser.getName())) {
                        key = parser.getName();
                        value.setLength(0);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if (key != null) {
                        value.append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (key != null && parser.getName().equals(key)) {
                        record.put(key, value.toString());
                        key = null;
                    } else if (record != null && parser.getName().equals(this.tag)) {
                        records.add(record);
                        record = null;
                    }
                }
            }
        } finally {
            this.entries = records.toArray(new HashMap[0]);
            this.itemCount = this.entries.length;
        }
    }

    public HashMap[] getRecords() {
        return this.entries;
    }

    /** Value of key in the first record; null when there is none. */
    public String getValue(String key) {
        if (this.entries == null || this.entries.length < 1) {
            return null;
        }
        return (String) this.entries[0].get(key);
    }

    private boolean isKey(String name) {
        for (String key : this.keys) {
            if (key.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
