/*
 * Reads the asset xml/database.xml with an XmlPullParser and logs each event under the myLogs tag:
 * start document, start and end tags with depth and attributes, and text. It stores nothing and
 * returns nothing. Parse and I/O errors are printed and swallowed, so callers cannot tell whether
 * reading succeeded.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResourceParser
{
	final String LOG_TAG = "myLogs";

	public void Parse(Context context)
	{
		try
		{
			InputStream is = context.getAssets().open("xml/database.xml");

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the document.
			parser.setInput(is, null);

			while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				String name, atts;

				switch (parser.getEventType())
				{
				case XmlPullParser.START_DOCUMENT:
					Log.d(LOG_TAG, "START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					Log.d(LOG_TAG, "START_TAG: name = " + name + ", depth = "
							+ parser.getDepth() + ", attrCount = "
							+ parser.getAttributeCount());

					// Each attribute is appended as "name = value, ", so attributes a=1 and b=2
					// give "a = 1, b = 2, ". An element with no attributes leaves the string
					// empty, and nothing is logged for it.
					atts = "";
					for (int i = 0; i < parser.getAttributeCount(); i++)
						atts = atts + parser.getAttributeName(i) + " = "
								+ parser.getAttributeValue(i) + ", ";
					if (!TextUtils.isEmpty(atts))
						Log.d(LOG_TAG, "Attributes: " + atts);

					break;
				case XmlPullParser.END_TAG:
					Log.d(LOG_TAG, "END_TAG: name = " + parser.getName());
					break;
				case XmlPullParser.TEXT:
					Log.d(LOG_TAG, "text = " + parser.getText());
					break;
				}
				// Advancing at the end of the loop lets the first event, START_DOCUMENT, be logged
				// before the parser moves on.
				parser.next();
			}
			Log.d(LOG_TAG, "END_DOCUMENT");

			is.close();

		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
