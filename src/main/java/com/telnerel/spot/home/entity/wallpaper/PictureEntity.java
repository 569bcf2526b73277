/*
 * Top-level list response: item count, paging data, ads list and picture list.
 */
package com.telnerel.spot.home.entity.wallpaper;

import java.util.ArrayList;

public class PictureEntity {

    public int count;
    public PagePOJO page;
    public ArrayList<AdPOJO> ads;
    public ArrayList<PicturePOJO> list;

}
