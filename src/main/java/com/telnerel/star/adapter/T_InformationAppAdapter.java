/*
 * Binds T_InfoMationInfo entries to rows whose layout is chosen once by cateType. getView fetches
 * the entry when its index is in range, then getViewByconvertView inflates a row or reuses one. It
 * fills the row's text fields from the entry and starts the logo load through T_ImageLoader.
 * Exceptions during binding are caught, so a row comes back with whatever fields were set before
 * the failure.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.main.view.WeatherAdapter;
import com.telnerel.star.util.T_ImageAndTextClass;
import com.telnerel.star.util.T_ImageLoader;

import java.util.List;

/**
 * Row layout is fixed per adapter by cateType. WeatherAdapter's STAR_YELE_ITEM, STAR_SHIPIN_ITEM
 * and STAR_YINYUE_ITEM each have their own layout and holder fields; any other value returns the
 * convertView unchanged, which is null for a new row.
 */
public class T_InformationAppAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each layout kind keeps its own holder field, which refers only to the holder of the row
	 * bound most recently.
	 */
	private T_ImageAndTextClass viewCache;
	List<T_InfoMationInfo> list;
	public T_ImageLoader imageLoader;
	/**
	 * Fixed for the adapter's life. Every row shares one layout, so a recycled convertView always
	 * carries a holder of the matching kind.
	 */
	private int cateType;
	private T_ImageAndTextClass viewCacheShiPin = null;

	private T_ImageAndTextClass viewCacheYinYue = null;
	

	public T_InformationAppAdapter(Context con, List<T_InfoMationInfo> appGroup,
			int cateType) {
		context = con;
		list = appGroup;
		this.cateType = cateType;
		imageLoader = new T_ImageLoader(con);
		imageLoader.setIsInHome(2);
		
	}

	@Override
	public int getCount() {
		// The list has no null check; the constructor stores appGroup as given.
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list rather than appending, then refreshes.
	 */
	public void addObject(List<T_InfoMationInfo> mAppGroup) {
		list = mAppGroup;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		T_InfoMationInfo dressupCateInfo = null;
		// An empty list or an out-of-range index leaves the entry null. Binding then throws
		// NullPointerException inside the caught blocks, and a recycled row keeps its old content.
		if (list != null && list.size() > 0 && location < list.size()) {
			dressupCateInfo = list.get(location);
		}

		View huiLaiView = null;
		try {

			// An exception thrown while inflating lands here and makes getView return null.
			huiLaiView = getViewByconvertView(convertView, cateType,
					dressupCateInfo);

		} catch (Exception e1) {

		}

		return huiLaiView;
	}

	private View getViewByconvertView(View convertView, int cateType,
			T_InfoMationInfo dressupCateInfo) {

		switch (cateType) {

		case WeatherAdapter.STAR_YELE_ITEM:

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_yule_itemchild_wei, null);
				viewCache = new T_ImageAndTextClass();
				viewCache.imageView = (ImageView) convertView
						.findViewById(R.id.jalmelio_xinwen_logo);
				viewCache.titleText = (TextView) convertView
						.findViewById(R.id.TextView_catetitle);
				viewCache.descripeText = (TextView) convertView
						.findViewById(R.id.TextView_catetitle_dres);
				convertView.setTag(viewCache);
			} else {
				viewCache = (T_ImageAndTextClass) convertView.getTag();
			}

			// Text and logo have separate try blocks here, so a failure in the text still lets the
			// logo load.
			try {

				viewCache.titleText.setText(dressupCateInfo.getCatename());
				// The release label string is prefixed to the entry's creation time.
				viewCache.descripeText.setText(context.getResources().getString(R.string.jalmelio_star_infomation_realse)
						+ dressupCateInfo.getCateCreateTime());
			} catch (Exception e) {

			}
			try {
				imageLoader.DisplayImageByContext(
						dressupCateInfo.getCateLogoUrl(), context,
						viewCache.imageView);

			} catch (Exception e) {
			}

	
			break;

		case WeatherAdapter.STAR_SHIPIN_ITEM:

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_shipin_itemchild_wei, null);

				viewCacheShiPin = new T_ImageAndTextClass();

				viewCacheShiPin.imageView = (ImageView) convertView
						.findViewById(R.id.jalmelio_xinwen_logo);
				viewCacheShiPin.titleText = (TextView) convertView
						.findViewById(R.id.TextView_catetitle);
				viewCacheShiPin.timelong = (TextView) convertView
						.findViewById(R.id.TextView_cate_long);
				viewCacheShiPin.realsetime = (TextView) convertView
						.findViewById(R.id.TextView_cate_realse);
				convertView.setTag(viewCacheShiPin);

			} else {

				viewCacheShiPin = (T_ImageAndTextClass) convertView.getTag();
			}

			// One try block covers text and logo, so any failure in the text skips the logo load
			// for this row.
			try {

				viewCacheShiPin.titleText.setText(dressupCateInfo.getCatename());
				// The duration label is prefixed to the entry's time length.
				viewCacheShiPin.timelong.setText(context.getString(R.string.jalmelio_star_infomation_shipinlong)
						+ dressupCateInfo.getCateTimeLong());
				viewCacheShiPin.realsetime.setText(context.getString(R.string.jalmelio_star_infomation_realse)
						+ dressupCateInfo.getCateCreateTime());

				imageLoader.DisplayImageByContext(
						dressupCateInfo.getCateLogoUrl(), context,
						viewCacheShiPin.imageView);

			} catch (Exception e) {

			}

			break;
		case WeatherAdapter.STAR_YINYUE_ITEM:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_yinyue_itechild_wei, null);

				viewCacheYinYue = new T_ImageAndTextClass();

				// This layout's logo has its own id, jalmelio_yinyue_logo.
				viewCacheYinYue.imageView = (ImageView) convertView
						.findViewById(R.id.jalmelio_yinyue_logo);
				viewCacheYinYue.titleText = (TextView) convertView
						.findViewById(R.id.TextView_catetitle);
				viewCacheYinYue.descripeText = (TextView) convertView
						.findViewById(R.id.TextView_catetitle_dres);
				convertView.setTag(viewCacheYinYue);

			} else {

				viewCacheYinYue = (T_ImageAndTextClass) convertView.getTag();
			}

			try {

				viewCacheYinYue.titleText
						.setText(dressupCateInfo.getCatename());
				// This row shows the entry's description rather than its times.
				viewCacheYinYue.descripeText.setText(dressupCateInfo.getCatedesc());

				imageLoader.DisplayImageByContext(
						dressupCateInfo.getCateLogoUrl(), context,
						viewCacheYinYue.imageView);

			} catch (Exception e) {

			}

			break;
		}
		return convertView;
	}
}
