/*
 * Shows weekly hot wallpapers two per row: row p holds entries 2p and 2p+1 of the flat list. The
 * constructor sets up an ImageFetcher with memory caching and a PNG disk cache in the theme cache
 * directory, and it requires a FragmentActivity context. getView inflates a row or reuses one,
 * picks the row's pair of entries and hands them to the holder's DisplayImage. DisplayImage loads
 * the thumbnails, sets the download markers through checkIsDownload and attaches click listeners.
 * Those listeners clear CateDetail.cateType and pass the clicked entry and its flat-list index to
 * the callback.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.CateDetail;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeekHotAdapter extends BaseAdapter {

	private List<SearchInfo> info = new ArrayList<SearchInfo>();
	private Context mContext;

	private int count = 0;

	ImageAndTextClass viewCache = null;

	public ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private int screenW;

	/**
	 * Entries picked by the most recent getView call, shared across rows. A holder copies them
	 * into its own fields when it binds.
	 */
	private SearchInfo searchInfo01;
	private SearchInfo searchInfo02;

	public T_ImageLoader imageLoader;

	private ClickActionCallback callback;

	public WeekHotAdapter(Context mContext, List<SearchInfo> info,
			ClickActionCallback callback) {
		Log.i("pww", "=====WeekHotAdapter========");
		this.mContext = mContext;
		this.info = info;
		this.callback = callback;
		screenW = T_StaticMethod.getScreenWidth(mContext);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext,
				T_StaticConfig.getCacheByThemePackageName(mContext));
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheDir = new File(
				T_StaticConfig.getCacheByThemePackageName(mContext));
		cacheParams.diskCacheEnabled = true;
		cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
		// Requests 0.25 as the memory-cache percent, with the disk cache written as PNG.
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageThumbSize = mContext.getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		mImageFetcher = new ImageFetcher(mContext, mImageThumbSize);
		mImageFetcher.addImageCache(
				((FragmentActivity) mContext).getSupportFragmentManager(),
				cacheParams);
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged. A null list would throw in the log
	 * line below.
	 */
	public void setAllGroup(List<SearchInfo> list) {

		info = list;

		Log.i("pww", "=====setAllGroup=====info===" + info.size());
	}

	public List<SearchInfo> getGroup() {
		return info;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		try {

			if (row == null) {

				row = LayoutInflater.from(mContext).inflate(
						R.layout.wp_week_hot_item, null);
				viewCache = new ImageAndTextClass();
				viewCache.imageView01 = (RecyclingImageView) row
						.findViewById(R.id.weekhot_image_view);
				viewCache.downoadImg01 = (ImageView) row
						.findViewById(R.id.week_hotisdownload);
				viewCache.labelText01 = (RelativeLayout) row
						.findViewById(R.id.image_hot_layout01);

				viewCache.imageView02 = (RecyclingImageView) row
						.findViewById(R.id.weekhot_image_view02);
				viewCache.downoadImg02 = (ImageView) row
						.findViewById(R.id.week_hotisdownload02);
				viewCache.labelText02 = (RelativeLayout) row
						.findViewById(R.id.image_hot_layout02);

				setLayoutParams(viewCache.imageView01, viewCache.labelText01);
				setLayoutParams(viewCache.imageView02, viewCache.labelText02);

				row.setTag(viewCache);

			} else {

				viewCache = (ImageAndTextClass) row.getTag();
			}

			// getCount keeps position * 2 below size, so the left entry is found for every valid
			// row.
			if (info != null && info.size() > 0 && position < info.size()) {

				if ((position * 2) < info.size()) {
					searchInfo01 = info.get(position * 2);
				}
				// With 5 entries, row 2 takes index 4 on the left; index 5 is out of range, so the
				// right image is hidden.
				if ((position * 2 + 1) < info.size()) {
					searchInfo02 = info.get(position * 2 + 1);
					viewCache.imageView02.setVisibility(View.VISIBLE);
				} else {
					// Clearing the right entry sends binding down the single-item branch instead
					// of reusing the previous row's pair.
					searchInfo02 = null;
					viewCache.imageView02.setVisibility(View.GONE);
				}

				// Both halves are bound when both exist. When the right half is missing, its image
				// is hidden and the left one is bound alone.
				if (searchInfo01 != null && searchInfo02 != null) {

					viewCache.DisplayImage(searchInfo01, searchInfo02, position);

				} else if (searchInfo01 != null) {
					viewCache.DisplayImage(searchInfo01, position);
				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (row == null) {

			Log.i("pww", "1=====window======");
		} else {
			Log.i("pww", "2=====window======");

		}

		return row;
	}

	/**
	 * Both image-sizing passes write to the image view's params, so the image ends at picW by picW
	 * * 8 / 9, the same as its wrapper: 540 by 480 on a 1080 px screen.
	 */
	private void setLayoutParams(RecyclingImageView imageView,
			RelativeLayout labelText01) {

		int picW = screenW / 2;
		/* 设置大图片宽高 */
		android.view.ViewGroup.LayoutParams myLayout = imageView
				.getLayoutParams();
		myLayout.width = (int) (picW * 0.97);
		myLayout.height = (int) (picW * 0.8) * 8 / 9;

		android.view.ViewGroup.LayoutParams myLayoutBg = imageView
				.getLayoutParams();
		myLayoutBg.width = picW;
		myLayoutBg.height = picW * 8 / 9;

		android.view.ViewGroup.LayoutParams R1Bg = labelText01
				.getLayoutParams();
		R1Bg.width = picW;
		R1Bg.height = picW * 8 / 9;

	}

	@Override
	public int getCount() {
		// 5 entries give 3 rows; the trailing odd entry has a row of its own.
		count = (info.size() + 1) / 2;

		return count;

	}

	/**
	 * The marker is visible only when the file <wallpaper dir><resid>.jpg exists.
	 */
	public void checkIsDownload(SearchInfo searchInfo01, ImageView downoadImg01) {
		File file = new File(
				T_StaticConfig.getWallpaperByThemePackageName(mContext)
						+ searchInfo01.getResid() + ".jpg");

		if (file != null && file.exists()) {
			downoadImg01.setVisibility(View.VISIBLE);
		} else {
			downoadImg01.setVisibility(View.GONE);
		}

	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder with the views of one row and the entries last bound to them. Its listeners read
	 * these fields, so clicks on a row report that row's current entries.
	 */
	public class ImageAndTextClass {

		public RecyclingImageView imageView01;
		public RelativeLayout labelText01;
		public TextView cateName1;
		public TextView newNum1;
		public ImageView downoadImg01;

		public RecyclingImageView imageView02;
		public RelativeLayout labelText02;
		public ImageView downoadImg02;

		private SearchInfo searchInfo01;
		private SearchInfo searchInfo02;
		private int position01;
		private int position02;

		public ExtendsImageView imageView1;

		/**
		 * Row 2 yields flat indices 4 and 5 for the two halves. Both thumbnails use the category
		 * thumbnail URL builder.
		 */
		private void DisplayImage(SearchInfo searchinfo1,
				SearchInfo searchinfo2, int position) {

			searchInfo01 = searchinfo1;
			searchInfo02 = searchinfo2;

			imageView01.setTag(searchInfo01.getThumb());

			String urlnew = T_StaticMethod.getCateThumbUrlNew(mContext,
					searchInfo01.getThumb());

			position01 = position * 2;
			mImageFetcher.loadWpImage(urlnew, imageView01, 4, null, null);
			checkIsDownload(searchInfo01, downoadImg01);
			labelText01.setOnClickListener(MyOnClickListener1);

			/************************* 设置第二次数据 ******************************/

			imageView02.setTag(searchInfo02.getThumb());

			String urlnew02 = T_StaticMethod.getCateThumbUrlNew(mContext,
					searchInfo02.getThumb());

			mImageFetcher.loadWpImage(urlnew02, imageView02, 4, null, null);
			checkIsDownload(searchInfo02, downoadImg02);

			position02 = position * 2 + 1;

			labelText02.setOnClickListener(MyOnClickListener2);

		}

		/**
		 * Clearing the static CateDetail.cateType before the callback runs leaves no category type
		 * set for whatever the callback opens.
		 */
		private View.OnClickListener MyOnClickListener1 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("pww", "MyOnClickListener1==========");
				CateDetail.cateType = "";
				callback.clickItemCallback(searchInfo01, position01);

			}

		};
		private View.OnClickListener MyOnClickListener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("pww", "MyOnClickListener2==========");
				CateDetail.cateType = "";
				callback.clickItemCallback(searchInfo02, position02);

			}

		};

		/**
		 * The single-item form builds its URL with getThumbDtailUrlNew, not the category builder,
		 * and leaves the right half's fields as they were.
		 */
		private void DisplayImage(SearchInfo searchinfo1, int position) {

			searchInfo01 = searchinfo1;

			imageView01.setTag(searchInfo01.getThumb());

			String urlnew = T_StaticMethod.getThumbDtailUrlNew(mContext,
					searchInfo01.getThumb());

			mImageFetcher.loadWpImage(urlnew, imageView01, 4, null, null);
			checkIsDownload(searchInfo01, downoadImg01);
			// A lone left entry in row 2 reports flat index 4 when clicked.
			position01 = position * 2;

			labelText01.setOnClickListener(MyOnClickListener1);

		}

	}

}
