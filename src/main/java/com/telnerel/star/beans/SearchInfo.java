/*
 * Holds one list item as seventeen string fields, any of which may be null, and makes it
 * Parcelable so it can be written into a Parcel as Intent and Bundle extras need. writeToParcel
 * and the private Parcel constructor handle the fields in one fixed order, and CREATOR ties the
 * two together for the framework. Several fields have only a setter, so their values travel
 * through the parcel but are never read back inside this class.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper or content item of a list.
 */
public class SearchInfo implements Parcelable {

    private String cate_id;
    private String resid;
    private String tag;
    private String desc;
    private String username;
    private String is_dyn;
    private String downnum;
    private String thumb;
    private String url;
    private String style_id;
    private String mood_id;
    private String period;
    private String weboid;
    private String title;
    private String create_time;
    private String collect_num;
    private String cateTimeLong;

    /**
     * Used when building an item through setters; every field starts null.
     */
    public SearchInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; parcel strings carry no
     * names, so adding, removing or moving a field on one side only shifts every later value into
     * the wrong field.
     */
    private SearchInfo(Parcel in) {
        cate_id = in.readString();
        resid = in.readString();
        tag = in.readString();
        desc = in.readString();
        username = in.readString();
        is_dyn = in.readString();
        downnum = in.readString();
        thumb = in.readString();
        url = in.readString();
        style_id = in.readString();
        mood_id = in.readString();
        period = in.readString();
        weboid = in.readString();
        title = in.readString();
        create_time = in.readString();
        collect_num = in.readString();
        cateTimeLong = in.readString();
    }

    /**
     * cate_id has no getter; inside this class only writeToParcel reads it.
     */
    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIs_dyn(String is_dyn) {
        this.is_dyn = is_dyn;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public void setMood_id(String mood_id) {
        this.mood_id = mood_id;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setWeboid(String weboid) {
        this.weboid = weboid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getCateTimeLong() {
        return cateTimeLong;
    }

    public void setCateTimeLong(String cateTimeLong) {
        this.cateTimeLong = cateTimeLong;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the private constructor field for field; writeString accepts null and readString
     * gives null back, so null fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cate_id);
        dest.writeString(resid);
        dest.writeString(tag);
        dest.writeString(desc);
        dest.writeString(username);
        dest.writeString(is_dyn);
        dest.writeString(downnum);
        dest.writeString(thumb);
        dest.writeString(url);
        dest.writeString(style_id);
        dest.writeString(mood_id);
        dest.writeString(period);
        dest.writeString(weboid);
        dest.writeString(title);
        dest.writeString(create_time);
        dest.writeString(collect_num);
        dest.writeString(cateTimeLong);
    }

    /**
     * The framework finds this public static field by the name CREATOR to rebuild items; newArray
     * only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<SearchInfo> CREATOR = new Parcelable.Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel in) {
            return new SearchInfo(in);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };
}
