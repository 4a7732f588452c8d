/*
 * Reads city lists from XML files in the app's assets with a pull parser. parse turns each Row
 * element into a CityBean, filling the name, id and pinyin name from its first three Data elements
 * in order. parseLacationbean turns each string element into a RightLocationBean, pairing its text
 * with the first attribute of the enclosing array element. Read errors are printed, and whatever
 * was collected so far is returned.
 */
package fenvatro.seltavio.tools;

import android.content.Context;
import android.util.Xml;

import com.fenvatro.bean.CityBean;
import com.fenvatro.bean.RightLocationBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParse {

	public static List<CityBean> parse(String xmlPath,Context context) {
		List<CityBean> list=new ArrayList<CityBean>();
		CityBean mCity=null;
		int tagCurry=0;
		XmlPullParser xmlParser=Xml.newPullParser();
		try {
			InputStream inputStream=context.getResources().getAssets().open(xmlPath);
			xmlParser.setInput(inputStream, "utf-8");
			int evtType=xmlParser.getEventType();
			String tag;
			while (evtType!=XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;

				case XmlPullParser.START_TAG:
					tag=xmlParser.getName();
					// A Row opens a new bean; its Data children are expected inside it and are
					// counted by tagCurry.
					if (tag.equalsIgnoreCase("Row")) {
						mCity=new CityBean();
					}
					if (tag.equalsIgnoreCase("Data")) {
						if (tagCurry==0) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() call below moves past that tag.
							mCity.setCityName(xmlParser.nextText());
						}
						if (tagCurry==1) {
							mCity.setCityId(xmlParser.nextText());
							
							mCity.setCityIdJW(mCity.getCityId());
						}
						if (tagCurry==2) {
							mCity.setCityPinYinName(xmlParser.nextText());
						}
						// Data elements after the third only raise the counter.
						tagCurry++;
					}
					break;
					
				case XmlPullParser.END_TAG:
					// The finished bean is added and the counter reset, so the next Row starts
					// again at the name.
					if (xmlParser.getName().equalsIgnoreCase("Row")) {										
						list.add(mCity);	
						mCity=null;
						tagCurry=0;
					}
					break;

				default:
					break;
				}
				evtType=xmlParser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<RightLocationBean> parseLacationbean(String xmlPath,Context context) {
		List<RightLocationBean> list = new ArrayList<RightLocationBean>();
		XmlPullParser xmlParser = Xml.newPullParser();
		String cityname = "";
		try {
			InputStream inputStream = context.getResources().getAssets().open(xmlPath);
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			String tag;
			while (evtType != XmlPullParser.END_DOCUMENT) {
				tag = xmlParser.getName();
				switch (evtType) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:
					if (tag.equalsIgnoreCase("array")) {
						// The array's first attribute becomes the city for every string that
						// follows until the next array; strings before any array get an empty
						// city.
						cityname = xmlParser.getAttributeValue(0);
					}
					if (tag.equalsIgnoreCase("string")) {
						RightLocationBean location = new RightLocationBean();
						location.area = xmlParser.nextText();
						location.city = cityname;
						list.add(location);
					}
					break;

				case XmlPullParser.END_TAG:
					if (tag.equalsIgnoreCase("string")) {
					}
					break;

				default:
					break;
				}
				evtType = xmlParser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return list;
	}
}
