/*
 * Describes a themed special: its id, type, titles and image links, plus the list of category
 * entries shown under it. It moves that whole tree through an Android Parcel. writeToParcel writes
 * seven strings and then the entry list, and the Parcel constructor reads them back in the same
 * order, using the entry class's CREATOR to rebuild each list element.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class T_SpecialThemeInfo extends DownElementBean implements Parcelable {

	//主题的标题
	public String specialTitle;
	//主题的特殊Id
	public String specialId;
	//主题规格的说明
	public String specialName;
	//主体的第一图
	public String specailFirstPageUrl;
	//图片的封面
	public String coverUrl;
	//专题的标题信息
	public String specialTitleInfo;

	//主题的推荐类型
	public String specialType;

	/**
	 * Stays null until it is set, so code that reads it from an instance built with the default
	 * constructor must check for null.
	 */
	public List<T_InfoMationInfo> specialIdThemeList = null;

	public T_SpecialThemeInfo() {

	}

	public T_SpecialThemeInfo(Parcel in) {
		specialId = in.readString();
		specialType = in.readString();
		specialTitle = in.readString();
		specailFirstPageUrl = in.readString();
		specialTitleInfo = in.readString();
		specialName = in.readString();
		coverUrl = in.readString();
		// A fresh group is always created before reading, so an instance rebuilt from a Parcel
		// always holds a non-null list.
		specialIdThemeList = new T_Group<T_InfoMationInfo>();
		in.readTypedList(specialIdThemeList, T_InfoMationInfo.CREATOR);
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getSpecialType() {
		return specialType;
	}

	public void setSpecialType(String specialType) {
		this.specialType = specialType;
	}
	public String getSpecialTitle() {
		return specialTitle;
	}

	public void setSpecialTitle(String specialTitle) {
		this.specialTitle = specialTitle;
	}

	public String getSpecailFirstPageUrl() {
		return specailFirstPageUrl;
	}

	public void setSpecailFirstPageUrl(String specailFirstPageUrl) {
		this.specailFirstPageUrl = specailFirstPageUrl;
	}

	public List<T_InfoMationInfo> getSpecialIdThemeList() {
		return specialIdThemeList;
	}

	public void setSpecialIdThemeList(List<T_InfoMationInfo> specialIdThemeList) {
		this.specialIdThemeList = specialIdThemeList;
	}

	public String getSpecialTitleInfo() {
		return specialTitleInfo;
	}

	public void setSpecialTitleInfo(String specialTitleInfo) {
		this.specialTitleInfo = specialTitleInfo;
	}

	public String getSpecialName(){
		return specialName;
	}

	public void setSpecialName(String specialName){
		this.specialName=specialName;
		}

	public String getCoverUrl(){
			return coverUrl;
		}

	public void setCoverUrl(String coverUrl){
			this.coverUrl=coverUrl;
		}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(specialId);
		out.writeString(specialType);
		out.writeString(specialTitle);
		out.writeString(specailFirstPageUrl);
		out.writeString(specialTitleInfo);
		out.writeString(specialName);
		out.writeString(coverUrl);
		// The list must stay last and be written as a typed list, because the constructor reads it
		// last with readTypedList and T_InfoMationInfo.CREATOR.
		out.writeTypedList(specialIdThemeList);
	}

	/**
	 * Android looks this up by name to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<T_SpecialThemeInfo> CREATOR = new Parcelable.Creator<T_SpecialThemeInfo>() {
		public T_SpecialThemeInfo createFromParcel(Parcel in) {
			return new T_SpecialThemeInfo(in);
		}

		public T_SpecialThemeInfo[] newArray(int size) {
			return new T_SpecialThemeInfo[size];
		}
	};

}
