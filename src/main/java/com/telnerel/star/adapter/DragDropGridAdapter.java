/*
 * Feeds a PagedDragDropGrid with a single page of T_SpecialThemeInfo entries laid out 2 rows by 3
 * columns. Each item view shows the entry's name and cover, and tapping it goes through
 * showDelColumnAnim. That method gives the entry to the ServiceColumnAdapter, removes it from the
 * shared list and refreshes the grid. Index 0 is never removed. Every call to itemCountInPage
 * saves the current list through ThemeConfigHelper, so a removal is persisted the next time the
 * grid asks for the count. Swaps only show a toast, and page moves do nothing.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.pdgrid.PagedDragDropGrid;
import com.telnerel.star.pdgrid.PagedDragDropGridAdapter;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.util.List;

public class DragDropGridAdapter implements PagedDragDropGridAdapter {

	PagedDragDropGrid gridview;
	/**
	 * This list is shared with the caller by reference; deleteItem removes entries from it
	 * directly.
	 */
	List<T_SpecialThemeInfo> list;
	Context activity;
	private LayoutInflater mInflater;
	public T_ImageLoader imageLoader;
	ServiceColumnAdapter adapter;

	public DragDropGridAdapter(Context context,PagedDragDropGrid grid, List<T_SpecialThemeInfo> columns,ServiceColumnAdapter serviceAdapter) {
		adapter=serviceAdapter;
		activity = context;
		gridview = grid;
		list = columns;
		mInflater = LayoutInflater.from(activity);
		imageLoader = new T_ImageLoader(activity);
		imageLoader.setIsInHome(2);
	}


	/**
	 * view() uses only cateName1, imageView01 and imageView02 of this holder.
	 */
	public class ImageAndTextClass {
		public RecyclingImageView imageView01,imageView02;
		public TextView newNum1, cateName1,newNum2;
		public LinearLayout LinearLayout01;
		public RelativeLayout labelText01;
		public ImageView downoadImg01;

		public RelativeLayout labelText02;
		public ImageView downoadImg02;
		private T_SpecialThemeInfo searchInfo01;
		private int position01, position02; 
		private SearchInfo searchInfo02;
		
		public ExtendsImageView imageView1;
	}

	@Override
	public int pageCount() {
		return 1;
	}

	@Override
	public int itemCountInPage(int page) {
		// Saving happens on every count query, before the size is returned.
		ThemeConfigHelper.setSaveYesStar(activity, list);
		return list.size();
	}

	@Override
	public View view(int page, int index) {
		// Because convertView starts as null, every call inflates a new item view.
		View convertView = null;
		ImageAndTextClass viewHolder = null;
		T_SpecialThemeInfo entity = list.get(index);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.column_edit_items, null);
			viewHolder = new ImageAndTextClass();
			viewHolder.cateName1 = (TextView) convertView
					.findViewById(R.id.column_tv_newstitle);
			viewHolder.imageView01 = (RecyclingImageView) convertView
					.findViewById(R.id.market_cate_item_imageview);
			viewHolder.imageView02 = (RecyclingImageView) convertView
					.findViewById(R.id.isselect);
			convertView.setTag(viewHolder);
		}
		viewHolder.cateName1.setText(entity.getSpecialName());
		Log.i("xx", "cateName1==================" +entity.getCoverUrl());
		viewHolder.imageView02.setImageResource(R.drawable.mxstar_have);
		// The first two entries get black text. Entry 0 shows the app icon instead of loading its
		// cover.
		if(index==0||index==1){
			viewHolder.cateName1.setTextColor(activity.getResources().getColor(R.color.black));
		}
		if(index==0){
			viewHolder.imageView01.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon));	 
		}else{
			imageLoader.DisplayImageByContext(entity.getCoverUrl(),activity,viewHolder.imageView01);
	 	}
		// The tag is replaced with the Integer index, which showDelColumnAnim parses back when the
		// view is tapped.
		convertView.setTag(index);
		convertView.setOnClickListener(onClickListener);
		

		return convertView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDelColumnAnim(v);
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return gridview.onLongClick(v);
		}
	};
	
    //点击删除栏目
	private void showDelColumnAnim(View v) {
		// The index comes from the tag's string form. Entry 0 returns early and stays in the list.
		int index=Integer.parseInt(v.getTag().toString());
		if(index==0){
			return;
		}
		// The entry is fetched before deleteItem runs, because removal shifts later entries down
		// and the index would then point to the next one.
		adapter.addMyAddItems(list.get(index));
		deleteItem(0, index);
	}

	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		// Only a toast is shown; the list order does not change.
		Toast.makeText(activity, "select" + itemIndexA + " ---select "
				+ itemIndexB, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
		// Removing shifts later entries down, so removing index 2 of 5 makes the old index 3
		// become index 2. The grid is notified so views are rebuilt with their new index tags.
		list.remove(itemIndex);
		gridview.notifyDataSetChanged();
	}

	@Override
	public int deleteDropZoneLocation() {
		return 2;
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	/**
	 * Together with columnCount, this gives 2 rows by 3 columns, or 6 cells per page.
	 */
	@Override
	public int rowCount() {
		return 2;
	}

	@Override
	public int columnCount() {
		return 3;
	}

	@Override
	public void printLayout() {

	}

}
