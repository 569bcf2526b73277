/*
 * Paging data for a theme list response: page counters, totals, a result flag and pre and next
 * strings.
 */
package com.telnerel.spot.home.entity.theme;

public class MetaPOJO {

    public int limit;
    public String pre;
    public boolean result;
    public int total;
    public int count;
    public int page;
    public int pages;
    public String next;
}
