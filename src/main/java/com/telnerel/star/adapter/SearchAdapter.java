/*
 * Shows search results as a grid of thumbnails, each cell half the screen wide. Thumbnails load
 * through an ImageFetcher with memory and disk caching under the theme picture directory. A marker
 * icon shows on a cell when a wallpaper file named after the item's resid already exists. When
 * built with position 1, the adapter hides the list's first entry: getCount returns one less and
 * getView reads position + 1. The context must be a FragmentActivity, because the fetcher's cache
 * is attached to its support fragment manager.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.beans.CateInfo;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holder of the row bound most recently; reassigned on every getView call.
	 */
	ImageAndTextClass viewCache = null;
	private Handler handler;
	public ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private int screenW;
	/**
	 * Offset mode: 1 hides the first entry of info, and any other value shows every entry. The
	 * two-argument constructor leaves it at 0.
	 */
	int pos;

	List<SearchInfo> info;

	private SearchInfo cateItemInfo;

	private T_Group<CateInfo> tempDatas;

	public SearchAdapter(Context con, List<SearchInfo> info) {

		mContext = con;
		this.info = info;
		screenW = T_StaticMethod.getScreenWidth(con);
		handler = new Handler();
		CreateFetcher(con);

	}

	public SearchAdapter(Context con, List<SearchInfo> info, int position) {

		mContext = con;
		this.info = info;
		screenW = T_StaticMethod.getScreenWidth(con);
		handler = new Handler();
		CreateFetcher(con);
		pos = position;

	}

	/**
	 * Memory and disk caching are both enabled in one directory, with 0.1 as the memory-cache
	 * percent. The cast throws ClassCastException for a context that is not a FragmentActivity.
	 */
	public void CreateFetcher(Context con) {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(con,
				T_StaticConfig.JALMELIO_SINGERSTAR_THEME_PIC);
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheDir = new File(T_StaticConfig.JALMELIO_SINGERSTAR_THEME_PIC);
		cacheParams.diskCacheEnabled = true;
		cacheParams.setMemCacheSizePercent(0.1f);
		mImageThumbSize = con.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		mImageFetcher = new ImageFetcher(con, mImageThumbSize);
		mImageFetcher
				.addImageCache(((FragmentActivity) con).getSupportFragmentManager(), cacheParams);

		mImageFetcher.setISLoad(false);
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void setAllGroup(List<SearchInfo> list) {
		info = list;
	}

	public T_Group<CateInfo> getGroup() {
		return tempDatas;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		// A 1080 px screen gives picW 540, so the image and its wrapper are sized 540 by 480 (picW
		// * 8 / 9).
		int picW = screenW / 2;

		try {
			if (row == null) {
				row = LayoutInflater.from(mContext).inflate(R.layout.search_grid_item_layout, null);
				viewCache = new ImageAndTextClass();

				viewCache.imageView = (RecyclingImageView) row
						.findViewById(R.id.market_cate_item_imageview);
				android.view.ViewGroup.LayoutParams myLayout = viewCache.imageView.getLayoutParams();
				myLayout.width = picW;
				myLayout.height = picW * 8 / 9;

				viewCache.labelText = (RelativeLayout) row.findViewById(R.id.image_wrapper);
				viewCache.imageView1 = (ImageView) row.findViewById(R.id.isdownload);

				android.view.ViewGroup.LayoutParams R1Bg = viewCache.labelText.getLayoutParams();
				R1Bg.width = picW;
				R1Bg.height = picW * 8 / 9;

				row.setTag(viewCache);

			} else {
				viewCache = (ImageAndTextClass) row.getTag();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (viewCache != null) {
			try {

				// In offset mode, row 0 shows info[1]. getCount caps rows at size - 1, so position
				// + 1 stays in range.
				if (pos == 1) {
					cateItemInfo = info.get(position + 1);
				} else {
					cateItemInfo = info.get(position);
				}

				if (pos == 1) {

					// The marker is visible only when the file <wallpaper dir><resid>.jpg exists.
					File file = new File(T_StaticConfig.getWallpaperByThemePackageName(mContext)
							+ cateItemInfo.getResid() + ".jpg");

					if (file != null && file.exists()) {

						viewCache.imageView1.setVisibility(View.VISIBLE);

					} else {

						viewCache.imageView1.setVisibility(View.GONE);

					}
				} else {

					File file = new File(T_StaticConfig.getWallpaperByThemePackageName(mContext)
							+ cateItemInfo.getResid() + ".jpg");

					if (file != null && file.exists()) {

						viewCache.imageView1.setVisibility(View.VISIBLE);

					} else {

						viewCache.imageView1.setVisibility(View.GONE);

					}

				}
				// The image view is tagged with the same URL it loads, and the wrapper layout is
				// passed to the fetcher along with it.
				String urlnew = T_StaticMethod.getThumbDtailUrlNew(mContext,
						cateItemInfo.getThumb());
				viewCache.imageView.setTag(urlnew);
				mImageFetcher.loadWpImage(urlnew, viewCache.imageView, 4, null, viewCache.labelText);

			} catch (IndexOutOfBoundsException e) {

			} catch (Exception e) {
			}

		}

		return row;
	}

	@Override
	public int getCount() {
		if (pos == 1) {
			// Math.max keeps the count at 0 when offset mode meets an empty list.
			return Math.max(0, info.size() - 1);
		}

		return info.size();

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
	 * Row holder. getView fills only imageView, labelText and imageView1.
	 */
	public class ImageAndTextClass {

		public RecyclingImageView imageView;
		public RelativeLayout labelText;
		public TextView cateName;
		public ImageView anxia;

		public TextView cateName1;
		public TextView newNum1;
		public RelativeLayout labelText1;

		public ImageView imageView1;

	}

	/**
	 * Pairs a label view with the CateInfo it shows.
	 */
	static class CateAndTextClass {

		public TextView cateName;
		public CateInfo info;

		public CateAndTextClass(TextView cateName, CateInfo info) {
			this.cateName = cateName;
			this.info = info;
		}

	}
}
