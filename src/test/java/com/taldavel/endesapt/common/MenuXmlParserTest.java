/*
 * Checks the menu XML parser by feeding it strings as UTF-8 bytes and inspecting the returned
 * MenuHome tree, the static MenuHome.queryString and composeUrl. Because queryString is static,
 * each parse overwrites it: a later "<menu/>" sets it back to null. composeUrl reads whatever
 * value was set last, so a test that relies on it sets the value itself first.
 */
package com.taldavel.endesapt.common;

import com.taldavel.endesapt.model.MenuHome;
import com.taldavel.endesapt.model.MenuItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuXmlParserTest {

    /**
     * UTF-8 keeps non-ASCII titles such as "Gás" intact on their way through the parser.
     */
    public static MenuHome parse(String xml) throws Exception {
        return new MenuXmlParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsNestedItemsAndLeavesMissingFieldsNull() throws Exception {
        MenuHome home = parse("<?xml version=\"1.0\"?>\n<menu queryString=\"a=1&amp;b=2\">\n"
                + "  <item type=\"group\" title=\"Planos\" description=\"Todos\" icon=\"plans\" link=\"https://x.example/p\""
                + " imageUrl=\"https://x.example/p.png\" fgColor=\"#000000\" bgColor=\"#FFFFFF\">\n"
                + "    <item title=\"Luz\"><item title=\"Noite\"/></item>\n    <item title=\"Gás\"/>\n  </item>\n"
                + "  <item title=\"Apoio\"/>\n</menu>");

        // The root's queryString attribute is stored unescaped, so "&amp;" in the XML comes back
        // as a plain "&".
        assertEquals("a=1&b=2", MenuHome.queryString);
        assertEquals(2, home.items.size());
        MenuItem plans = home.items.get(0);
        assertEquals("group|Planos|Todos|plans|https://x.example/p|https://x.example/p.png|#000000|#FFFFFF",
                String.join("|", plans.type, plans.title, plans.description, plans.icon, plans.link, plans.imageUrl, plans.fgColor, plans.bgColor));
        assertEquals(2, plans.items.size());
        // Nesting is kept at every depth: the first child "Luz" holds its own child "Noite".
        assertEquals("Noite", plans.items.get(0).items.get(0).title);
        assertEquals("Gás", plans.items.get(1).title);
        MenuItem support = home.items.get(1);
        assertTrue(support.items.isEmpty());
        assertNull(support.link);
        assertNull(support.imageUrl);
        assertNull(support.fgColor);

        // Reparsing a root that has no queryString attribute resets the static to null rather than
        // keeping "a=1&b=2".
        parse("<menu/>");
        assertNull(MenuHome.queryString);
    }

    @Test(expected = XmlPullParserException.class)
    public void refusesAnotherRootElement() throws Exception {
        parse("<html><item/></html>");
    }

    @Test
    public void composeUrlAppendsTheQueryString() {
        // Set explicitly because a parse in another test leaves the static in whatever state it
        // ended.
        MenuHome.queryString = null;
        assertEquals("https://x.example/a?b=1", MenuHome.composeUrl("https://x.example/a?b=1"));
        MenuHome.queryString = "origem=APP";
        // The separator depends on the URL: "&" when it already has a query such as "?b=1", "?"
        // for a bare URL as on the next line. With null the URL is returned unchanged.
        assertEquals("https://x.example/a?b=1&origem=APP", MenuHome.composeUrl("https://x.example/a?b=1"));
        assertEquals("https://x.example/a?origem=APP", MenuHome.composeUrl("https://x.example/a"));
    }
}
