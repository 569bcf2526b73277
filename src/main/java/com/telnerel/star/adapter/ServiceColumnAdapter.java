/*
 * Lists special theme columns. Each row shows the theme's name, its cover image loaded through
 * T_ImageLoader, and a second image fixed to the mxstar_no drawable. The list can be replaced or
 * appended to, and either change calls notifyDataSetChanged. getItem also saves the whole list
 * through ThemeConfigHelper.setSaveNoStar before returning the entry, so every item lookup writes
 * that state.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceColumnAdapter extends BaseAdapter {
	/**
	 * Row holder. getView sets only cateName1, imageView01 and imageView02.
	 */
	public class ImageAndTextClass {

		public LinearLayout LinearLayout01;

		public RecyclingImageView imageView01;
		public RelativeLayout labelText01;
		public TextView cateName1;
		public TextView newNum1;
		public ImageView downoadImg01;

		public RecyclingImageView imageView02;
		public RelativeLayout labelText02;
		public TextView newNum2;
		public ImageView downoadImg02;

		private T_SpecialThemeInfo searchInfo01;
		private SearchInfo searchInfo02;
		private int position01;
		private int position02;

		public ExtendsImageView imageView1;

		/**
		 * Only stores the entity; it loads nothing.
		 */
		private void DisplayImage(T_SpecialThemeInfo entity, int position) {
			searchInfo01 = entity;
		}
	}

	private LayoutInflater mInflater;
	private List<T_SpecialThemeInfo> list = null;
	private android.content.Context context;
	public T_ImageLoader imageLoader;
	private ClickActionCallback mcallback;

	public ServiceColumnAdapter(Context c, ClickActionCallback callback,
			List<T_SpecialThemeInfo> allstars) {
		mInflater = LayoutInflater.from(c);
		context = c;
		mcallback = callback;
		list = allstars;
		// A null list becomes an empty one, so getCount and addMyAddItems work from the start.
		if (list == null) {
			list = new ArrayList<T_SpecialThemeInfo>();
		}
		imageLoader = new T_ImageLoader(c);
		imageLoader.setIsInHome(2);

	}

	public void addItems(List<T_SpecialThemeInfo> allstars) {
		// Replaces the list rather than appending. A null argument makes the next getCount throw
		// NullPointerException.
		list = allstars;
		notifyDataSetChanged();
	}

	public void addMyAddItems(T_SpecialThemeInfo entity) {
		// Adds to the list object held by the adapter. When that object is one a caller passed in,
		// the caller sees the new entry too.
		list.add(entity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Side effect on every lookup: the full list is saved before the entry is returned.
		ThemeConfigHelper.setSaveNoStar(context, list);
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageAndTextClass viewHolder = null;
		T_SpecialThemeInfo entity = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.column_edit_items, null);
			viewHolder = new ImageAndTextClass();
			viewHolder.cateName1 = (TextView) convertView
					.findViewById(R.id.column_tv_newstitle);
			viewHolder.imageView01 = (RecyclingImageView) convertView
					.findViewById(R.id.market_cate_item_imageview);
			// The view found by id isselect is always reset to the mxstar_no drawable below,
			// whatever the entry.
			viewHolder.imageView02 = (RecyclingImageView) convertView
							.findViewById(R.id.isselect);
			convertView.setTag(viewHolder);
			} else {
			viewHolder = (ImageAndTextClass) convertView.getTag();
		}
		viewHolder.cateName1.setText(entity.getSpecialName());
		Log.i("xx", "cateName1==================" + entity.getCoverUrl());
		imageLoader.DisplayImageByContext(entity.getCoverUrl(), context,
				viewHolder.imageView01);

			viewHolder.imageView02.setImageResource(R.drawable.mxstar_no);
		
		return convertView;
	}



}
