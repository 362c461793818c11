// Stand-in for org.json's XML class (Android's org.json has none): XML text to JSONObject on the platform's org.json.
package org.json;

import android.util.Xml;
import java.io.IOException;
import java.io.StringReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XML {
	public static JSONObject toJSONObject(String xml) throws JSONException {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(xml));
			JSONObject root = new JSONObject();
			for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next())
				if (e == XmlPullParser.START_TAG)
					root.accumulate(p.getName(), element(p));
			return root;
		} catch (XmlPullParserException | IOException e) {
			throw new JSONException(e.toString());
		}
	}

	private static Object element(XmlPullParser p) throws XmlPullParserException, IOException, JSONException {
		JSONObject children = null;
		StringBuilder text = new StringBuilder();
		for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
			if (e == XmlPullParser.START_TAG) {
				if (children == null)
					children = new JSONObject();
				children.accumulate(p.getName(), element(p));
			} else if (e == XmlPullParser.TEXT)
				text.append(p.getText());
		}
		// Drops attributes and any text beside child elements, and keeps values as strings.
		// org.json keeps both, putting text under content, and converts numbers.
		return children != null ? children : text.toString().trim();
	}
}
