/*
 * Serializable record of one theme, with counters, flags, text fields and a list of previews; the
 * theme grid shows it and passes it whole to the detail screen.
 */
package com.telnerel.spot.home.entity.theme;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemePOJO implements Serializable {

    public long size;
    public int is_share;
    public int is_lockscreen;
    public int is_mobile;
    public int quality;
    public int uid;
    public int downnum;
    public int cateid;
    public int diggnum;
    public int color;
    public int grade;
    public int downnumday;
    public int edit;
    public int downnumweek;
    public int status;
    public String tags;
    public String author;
    public String title;
    public String cmt;
    public String ctime;
    public String show;
    public String desc;
    public String file;
    public String preview1;
    public String preview2;
    public String username;
    public String guess;
    public String cate;
    public int series;

    /**
     * The JSON key is a Java keyword, so the Gson annotation maps it onto mPackage.
     */
    @SerializedName("package")
    public String  mPackage;
    public String  id;
    public ArrayList<PreviewPOJO> mpic;
}
