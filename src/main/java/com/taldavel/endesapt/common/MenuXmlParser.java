package com.taldavel.endesapt.common;

import android.util.Xml;

import com.taldavel.endesapt.model.MenuHome;
import com.taldavel.endesapt.model.MenuItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the home menu: a "menu" element whose optional queryString attribute becomes
 * MenuHome.queryString, holding "item" elements whose attributes are the MenuItem fields and
 * whose child "item" elements are its nested items.
 */
public class MenuXmlParser {

    public MenuHome parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "menu");
        MenuHome menuHome = new MenuHome();
        MenuHome.queryString = parser.getAttributeValue(null, "queryString");
        menuHome.items = readItems(parser);
        return menuHome;
    }

    /**
     * Reads the "item" elements up to the end tag of their parent.
     */
    public List<MenuItem> readItems(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<MenuItem> items = new ArrayList<>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            parser.require(XmlPullParser.START_TAG, null, "item");
            MenuItem item = new MenuItem();
            item.type = parser.getAttributeValue(null, "type");
            item.title = parser.getAttributeValue(null, "title");
            item.description = parser.getAttributeValue(null, "description");
            item.icon = parser.getAttributeValue(null, "icon");
            item.link = parser.getAttributeValue(null, "link");
            item.imageUrl = parser.getAttributeValue(null, "imageUrl");
            item.fgColor = parser.getAttributeValue(null, "fgColor");
            item.bgColor = parser.getAttributeValue(null, "bgColor");
            item.items = readItems(parser);
            items.add(item);
        }
        return items;
    }
}
