/*
 * Supplies banner views for a scrolling list or gallery. When the type is 0, the adapter reports
 * Integer.MAX_VALUE items and binds no image. Any other type shows one item per SearchInfo in
 * bannerInfoList and loads its thumb through T_ImageLoader. Each new view gets an image as wide as
 * the screen and half as tall. The Context must be an Activity, because it is cast to one when
 * sizing and loading.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.util.T_ImageAndTextClass;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.RecyclingImageView;

public class A_BannerImageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mtype;
	public T_Group<SearchInfo> bannerInfoList = new T_Group<SearchInfo>();
	public T_ImageLoader imageLoader;

	public A_BannerImageAdapter(Context mContext,
			T_Group<SearchInfo> mBannerInfoList, int type) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mtype = type;
		bannerInfoList = mBannerInfoList;
		imageLoader = new T_ImageLoader(mContext.getApplicationContext());
		imageLoader.setIsInHome(4);
	}

	/**
	 * Only swaps the list reference and does not notify, so existing views change when the caller
	 * next notifies the adapter.
	 */
	public void setCateListData(T_Group<SearchInfo> mBannerInfoList) {
		this.bannerInfoList = mBannerInfoList;
	}

	@Override
	public int getCount() {
		// Type 0 ignores the list, so even a list of 3 reports 2147483647 items.
		return mtype == 0 ? Integer.MAX_VALUE : bannerInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Type 0 returns the boxed position instead of a list element.
		return mtype == 0 ? position : bannerInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across getView calls, this holds the view holder most recently bound.
	 */
	private T_ImageAndTextClass viewCache = null;

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.w_hot_header, parent, false);
			viewCache = new T_ImageAndTextClass();
			viewCache.reimageView = (RecyclingImageView) convertView
					.findViewById(R.id.cate_hot_recommend_img);
			// Sizing happens only when a view is inflated. For example, a 1080x1920 display gives
			// a 1080x960 image.
			ViewGroup.LayoutParams myLayout = viewCache.reimageView
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int screenW = dm.widthPixels;
			int screenH = dm.heightPixels;
			myLayout.width = screenW;
			myLayout.height = screenH / 2;
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}
		// Type 0 views get an empty click listener and no image load.
		if (mtype == 0) {
			viewCache.reimageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {
			// An exception from the list lookup or the loader is caught and ignored, and the view
			// is returned without a new image.
			try {
				String mapAddress = bannerInfoList.get(position).getThumb();
				imageLoader.DisplayImage(mapAddress, (Activity) mContext,
						viewCache.reimageView);
			} catch (Exception e) {
			}
		}
		return convertView;
	}
}
