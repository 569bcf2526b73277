/*
 * Paging data of a list response; pre and next are appended after "&" to build page URLs.
 */
package com.telnerel.spot.home.entity.wallpaper;

public  class PagePOJO {

    public int total;
    public int curpage;
    public String pre;
    public String next;
}
