package cn.com.teldadex.pojo;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.com.teldadex.utils.LogUtils;

/**
 * Reads a page's articles from an XML file: one <wzinfo> element for each article, whose child
 * elements are named as WzInfo's fields (listid, order, title, size, author, lm, page, content).
 */
public class WzInfoParser {

	public static List<WzInfo> parseWzInfo(InputStream is) {
		List<WzInfo> list = new ArrayList<WzInfo>();
		try {
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(is, "UTF-8");
			WzInfo info = null;
			for (int event = xp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xp.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = xp.getName();
				if ("wzinfo".equalsIgnoreCase(name)) {
					info = new WzInfo();
					list.add(info);
				} else if (info != null) {
					String text = xp.nextText();
					if ("listid".equalsIgnoreCase(name)) {
						info.setListid(text);
					} else if ("order".equalsIgnoreCase(name)) {
						info.setOrder(Integer.parseInt(text.trim()));
					} else if ("title".equalsIgnoreCase(name)) {
						info.setTitle(text);
					} else if ("size".equalsIgnoreCase(name)) {
						info.setSize(Integer.parseInt(text.trim()));
					} else if ("author".equalsIgnoreCase(name)) {
						info.setAuthor(text);
					} else if ("lm".equalsIgnoreCase(name)) {
						info.setLm(text);
					} else if ("page".equalsIgnoreCase(name)) {
						info.setPage(Integer.parseInt(text.trim()));
					} else if ("content".equalsIgnoreCase(name)) {
						info.setContent(text);
					}
				}
			}
		} catch (XmlPullParserException e) {
			LogUtils.e("parseWzInfo: " + e);
		} catch (IOException e) {
			LogUtils.e("parseWzInfo: " + e);
		} catch (NumberFormatException e) {
			LogUtils.e("parseWzInfo: " + e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				LogUtils.e(e.toString());
			}
		}
		return list;
	}
}
