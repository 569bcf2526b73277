/*
 * One picture record of the list response; HomePictureFragment.saveCache copies a subset of these
 * fields into a SearchInfo, turning the int ones into strings.
 */
package com.telnerel.spot.home.entity.wallpaper;

public class PicturePOJO {

    public String weiboid;
    public String period;
    public String style_id;
    public String mood_id;
    public String create_time;
    public String collect_num;
    public String type;
    public String desc;
    public String username;
    public int weekdown;
    public String resid;
    public String thumb;
    public int viewnum;
    public String title;
    public int special;
    public String tag;
    public String url;
    public int applynum;
    public int is_dyn;
    public int cate_id;
    public int downnum;
    public int position;
}
