/*
 * Pairs a page of ThemePOJO entries with its MetaPOJO paging data.
 */
package com.telnerel.spot.home.entity.theme;

import java.util.ArrayList;

public class ThemeEntity {

    public ArrayList<ThemePOJO> list;

    public MetaPOJO meta;
}
