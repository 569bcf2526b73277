/*
 * Collects one page of wallpaper listing results together with paging state (previous and next
 * page links, counts and current page id) and related album, newest, weekly and main-info data.
 * Search results build up across pages through setSearchInfos, which appends each new group into
 * the first one it received. Only the search group, the two page links, the type tag, count and
 * curr_pageid pass through clone and the Parcel pair. writeToParcel and the Parcel constructor
 * must keep the same order.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerel.star.interfaces.T_BeanInterface;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPageInfoBean implements T_BeanInterface, Parcelable {

	/**
	 * Public and capitalised, so assigning it directly bypasses the appending logic in
	 * setSearchInfos.
	 */
	public T_Group<SearchInfo> SearchInfos = null;
	public List<AlbumInfoBean> albuminfo= null;
	public ArrayList<SearchInfo> newestInfos= null;
	public ArrayList<SearchInfo> weekInfos= null;
	public String name;
	public String label;
	public String editor;
	public MainInfoBean mainbeans = null;
	public String prePageUrl = null;
	public String nextPageUrl = null;
	public String type_tag;
	public int count;
	public int total;
	public int curr_pageid;
	public ArrayList<SearchInfo> getWeekInfos() {
		return weekInfos;
	}
	public void setWeekInfos(ArrayList<SearchInfo> weekInfos) {
		this.weekInfos = weekInfos;
	}
	public ArrayList<SearchInfo> getNewestInfos() {
		return newestInfos;
	}
	public void setNewestInfos(ArrayList<SearchInfo> newestInfos) {
		this.newestInfos = newestInfos;
	}
	public void setName (String name){
		this.name = name;
	}
	public void setLabel(String label){
		this.label = label;
	}
	public String getName(){
		return name;
	}
	public String getLabel(){
		return label;
	}
	public void setEditor(String editor){
		this.editor = editor;
	}
	public String getEditor(){
		return editor;
	}
	public T_Group<SearchInfo> getSearchInfos() {
		return SearchInfos;
	}
	public void setMainBeans(MainInfoBean mainbean){
		mainbeans=mainbean;
	}
	public MainInfoBean getMainbeans(){
		return mainbeans;
	}
	/**
	 * The first call keeps the given group itself, and later calls append into it. Repeated calls
	 * therefore accumulate pages and also grow the group the first caller passed. Passing the held
	 * group again leaves it as it is.
	 */
	public void setSearchInfos(T_Group<SearchInfo> SearchInfos) {
		// Example: with three results already held and a new group of two passed in, the held
		// group ends up with five.
		if (this.SearchInfos==null)
		{
			this.SearchInfos = SearchInfos;
		}else if (this.SearchInfos != SearchInfos)
		{
			this.SearchInfos.addAll(SearchInfos);
		} 
	}
	public List<AlbumInfoBean> getAlbuminfo() {
		return albuminfo;
	}
	public void setAlbuminfo(List<AlbumInfoBean> info) {
		albuminfo=info;
	}
	public String getPrePageUrl() {
		return prePageUrl;
	}

	public void setPrePageUrl(String prePageUrl) {
		this.prePageUrl = prePageUrl;
	}

	public String getNextPageUrl() {
		return nextPageUrl;
	}

	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}

	public String getType_tag() {
		return type_tag;
	}

	public void setType_tag(String type_tag) {
		this.type_tag = type_tag;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public int getTotal() {
		return total;
	}

	/**
	 * The parameter is named count, but it sets total, not the count field.
	 */
	public void setTotal(int count) {
		total = count;
	}

	public int getCurr_pageid() {
		return curr_pageid;
	}
	
	public void setCurr_pageid(int curr_pageid) {
		this.curr_pageid = curr_pageid;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy shares the same SearchInfos group rather than copying it. When a group is
		// already held, later setSearchInfos appends through either object show up in both.
		WallpaperPageInfoBean wallpaperPageBean = new WallpaperPageInfoBean();
		wallpaperPageBean.SearchInfos = this.SearchInfos;
		wallpaperPageBean.prePageUrl = this.prePageUrl;
		wallpaperPageBean.nextPageUrl = this.nextPageUrl;
		wallpaperPageBean.type_tag = this.type_tag;
		wallpaperPageBean.count = this.count;
		wallpaperPageBean.curr_pageid = this.curr_pageid;
		return wallpaperPageBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The group goes first as a typed list to match the Parcel constructor, which reads it
		// back with SearchInfo.CREATOR before the strings and ints.
		out.writeTypedList(SearchInfos);
		out.writeString(prePageUrl);
		out.writeString(nextPageUrl);
		out.writeString(type_tag);
		out.writeInt(count);
		out.writeInt(curr_pageid);
	}

	public static final Parcelable.Creator<WallpaperPageInfoBean> CREATOR = new Parcelable.Creator<WallpaperPageInfoBean>() {
		public WallpaperPageInfoBean createFromParcel(Parcel in) {
			return new WallpaperPageInfoBean(in);
		}
		public WallpaperPageInfoBean[] newArray(int size) {
			return new WallpaperPageInfoBean[size];
		}
	};

	public WallpaperPageInfoBean() {
	}
	
	public WallpaperPageInfoBean(Parcel in) {
		
		// Always creates a new group, so a rebuilt bean holds a non-null SearchInfos and its first
		// setSearchInfos call appends rather than replaces.
		SearchInfos = new T_Group<SearchInfo>();
		in.readTypedList(SearchInfos, SearchInfo.CREATOR);
		prePageUrl = in.readString();
		nextPageUrl = in.readString();
		type_tag = in.readString();
		count = in.readInt();
		curr_pageid = in.readInt();
	}
}
