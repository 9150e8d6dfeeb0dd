/*
 * Menu item list plus a shared URL query string.
 */
package com.taldavel.endesapt.model;

import java.util.ArrayList;
import java.util.List;

public class MenuHome {

    public List<MenuItem> items;
    public static String queryString;

    public MenuHome() {
        items = new ArrayList<>();
    }

    /**
     * With queryString "q=1", "a" becomes "a?q=1" and "a?x=2" becomes "a?x=2&q=1".
     */
    public static String composeUrl(String url) {
        return queryString == null ? url : url + (url.contains("?") ? "&" : "?") + queryString;
    }
}
