/*
 * Holds one category entry's id, texts, links, timestamps and counters, and lets it be copied with
 * clone or passed between Android components as a Parcel. writeToParcel and the Parcel constructor
 * work as a pair: the first writes twelve values in a fixed order, and the second reads them back
 * in that same order. CREATOR is the entry point Android uses to reach that constructor. All state
 * lives in private fields behind plain getters and setters.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerel.star.interfaces.T_BeanInterface;

public class T_InfoMationInfo implements T_BeanInterface, Parcelable{
	
	private int cateId;
	private String catename;
	private String cateTypes;
	private String catedesc;
	private String cateLogoUrl;
	private String cateCreateTime;
	private String cateTimeLong;
	private String cateDownOrUrl;
	private String cateDataUrl;
	private String cateWeekTheme;
	/**
	 * Capitalised unlike its neighbours, so its setter assigns it without this because the
	 * parameter name differs in case.
	 */
	private int CateNewCount;
    private int cateclicktimes;

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}


	public String getCatedesc() {
		return catedesc;
	}

	public void setCatedesc(String catedesc) {
		this.catedesc = catedesc;
	}

	public String getCateCreateTime() {
		return cateCreateTime;
	}

	public void setCateCreateTime(String cateCreateTime) {
		this.cateCreateTime = cateCreateTime;
	}

	public String getCateTimeLong() {
		return cateTimeLong;
	}

	public void setCateTimeLong(String cateTimeLong) {
		this.cateTimeLong = cateTimeLong;
	}

	public String getCateDownOrUrl() {
		return cateDownOrUrl;
	}

	public void setCateDownOrUrl(String cateDownOrUrl) {
		this.cateDownOrUrl = cateDownOrUrl;
	}

	public String getCateDataUrl() {
		return cateDataUrl;
	}

	public void setCateDataUrl(String cateDataUrl) {
		this.cateDataUrl = cateDataUrl;
	}

	public String getCateWeekTheme() {
		return cateWeekTheme;
	}

	public void setCateWeekTheme(String cateWeekTheme) {
		this.cateWeekTheme = cateWeekTheme;
	}
	public int getCateNewCount() {
		return CateNewCount;
	}

	public void setCateNewCount(int cateNewCount) {
		CateNewCount = cateNewCount;
	}

	public int getCateclicktimes() {
		return cateclicktimes;
	}

	public void setCateclicktimes(int cateclicktimes) {
		this.cateclicktimes = cateclicktimes;
	}

	public String getCateLogoUrl() {
		return cateLogoUrl;
	}

	public void setCateLogoUrl(String cateLogoUrl) {
		this.cateLogoUrl = cateLogoUrl;
	}

	public String getCateTypes() {
		return cateTypes;
	}

	public void setCateTypes(String cateTypes) {
		this.cateTypes = cateTypes;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		T_InfoMationInfo cateInfoBean = new T_InfoMationInfo();
		cateInfoBean.cateId = cateId;
		cateInfoBean.catename = catename;
		cateInfoBean.catedesc = catedesc;
		cateInfoBean.cateLogoUrl = cateLogoUrl;
		cateInfoBean.cateCreateTime = cateCreateTime;
		cateInfoBean.cateTimeLong = cateTimeLong;
		cateInfoBean.cateDownOrUrl = cateDownOrUrl;
		cateInfoBean.cateDataUrl = cateDataUrl;
		cateInfoBean.cateWeekTheme = cateWeekTheme;
		cateInfoBean.CateNewCount = CateNewCount;
		cateInfoBean.cateclicktimes = cateclicktimes;
		cateInfoBean.cateTypes = cateTypes;
		return cateInfoBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		  out.writeInt(cateId);
		  out.writeString(catename);
		  out.writeString(cateTypes);
		  out.writeString(catedesc);
		  out.writeString(cateLogoUrl);
		  out.writeString(cateCreateTime);
		  out.writeString(cateTimeLong);
		  out.writeString(cateDownOrUrl);
		  out.writeString(cateDataUrl);
		  out.writeString(cateWeekTheme);
		  out.writeInt(CateNewCount);
		  out.writeInt(cateclicktimes);
	}
	
	/**
	 * Android finds this static field by name when it rebuilds instances from a Parcel, and
	 * newArray serves typed array unmarshalling.
	 */
	public static final Parcelable.Creator<T_InfoMationInfo> CREATOR = new Parcelable.Creator<T_InfoMationInfo>() {
		public T_InfoMationInfo createFromParcel(Parcel in) {
			return new T_InfoMationInfo(in);
		}
		public T_InfoMationInfo[] newArray(int size) {
			return new T_InfoMationInfo[size];
		}
	};
	
	/**
	 * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
	 * one.
	 */
	public T_InfoMationInfo() {
	}
	
	/**
	 * Mirrors writeToParcel field for field, so a new field must be added at the same position in
	 * both methods.
	 */
	public T_InfoMationInfo(Parcel in) {
		cateId=in.readInt();
		catename=in.readString();
		cateTypes=in.readString();
		catedesc = in.readString();
		cateLogoUrl=in.readString();
		cateCreateTime=in.readString();
		cateTimeLong=in.readString();
		cateDownOrUrl=in.readString();
		cateDataUrl=in.readString();
		cateWeekTheme=in.readString();
		CateNewCount=in.readInt();
		cateclicktimes=in.readInt();
	}
	
}
