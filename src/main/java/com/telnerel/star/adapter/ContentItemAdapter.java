/*
 * Builds list rows for SearchInfo items, with one of three layouts chosen once from the category
 * type of the given T_InfoMationInfo: "news", "vedio" or "music". The constructor sets up an
 * ImageFetcher with memory and disk caches in the theme cache directory. getView looks up the item
 * at the position and hands it to getViewByconvertView. That method inflates the layout for the
 * content type, keeps its views in an ImageAndTextClass holder, fills in the text and images, and
 * calls the holder's DisplayImage. DisplayImage attaches listeners that report clicks to the
 * ClickActionCallback. The Context must be a FragmentActivity, since the constructor casts it.
 */
package com.telnerel.star.adapter;

import aifan.com.luhan.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerel.star.CateDetail;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.resource.GetThemeResource;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentItemAdapter extends BaseAdapter {

	private Context mContext;
	// 明星新闻周边
	private T_InfoMationInfo currentinfo;
	/**
	 * These are the rows shown; getCount reads the size directly, so a null list throws there.
	 */
	private List<SearchInfo> info = new ArrayList<SearchInfo>();
	/**
	 * searchInfo01 holds the item last looked up by getView. If a position is out of range, it
	 * keeps the earlier item.
	 */
	private SearchInfo searchInfo01, searchInfo02;
	private ClickActionCallback callback;
	public static final int STAR_NEWS_ITEM = 4097;
	public static final int STAR_SHIPIN_ITEM = 4098;
	public static final int STAR_YINYUE_ITEM = 4099;
	private int count = 0;
	/**
	 * This stays STAR_NEWS_ITEM when the category type matches none of the three strings.
	 */
	private int contenttype = STAR_NEWS_ITEM;
	private int screenW, mImageThumbSize;
	public ImageFetcher mImageFetcher;

	public ContentItemAdapter(Context mContext, List<SearchInfo> info,
			ClickActionCallback callback, T_InfoMationInfo currentinfo) {
		this.mContext = mContext;
		this.info = info;
		this.currentinfo = currentinfo;
		// A null category type throws here, because equals is called on it.
		if (currentinfo.getCateTypes().equals("news")) {
			contenttype = STAR_NEWS_ITEM;
		} else if (currentinfo.getCateTypes().equals("vedio")) {
			contenttype = STAR_SHIPIN_ITEM;
		} else if (currentinfo.getCateTypes().equals("music")) {
			contenttype = STAR_YINYUE_ITEM;
		}
		this.callback = callback;
		screenW = T_StaticMethod.getScreenWidth(mContext);
		// Memory and disk caches share the theme cache directory and store PNG. The memory cache
		// gets a 0.25 share.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				mContext, T_StaticConfig.getCacheByThemePackageName(mContext));
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheDir = new File(
				T_StaticConfig.getCacheByThemePackageName(mContext));
		cacheParams.diskCacheEnabled = true;
		cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageThumbSize = mContext.getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		// Thumbnails are requested at the image_thumbnail_size dimension.
		mImageFetcher = new ImageFetcher(mContext, mImageThumbSize);
		// This cast throws ClassCastException unless the Context is a FragmentActivity.
		mImageFetcher
				.addImageCache(
						((FragmentActivity) mContext)
								.getSupportFragmentManager(), cacheParams);
	}

	/**
	 * Only the reference changes; the caller must notify the adapter for rows to update.
	 */
	public void setAllGroup(List<SearchInfo> list) {
		info = list;
	}

	public List<SearchInfo> getGroup() {
		return info;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		// This starts from null instead of the supplied row, so getViewByconvertView inflates a
		// new layout on every call.
		View huiLaiView = null;
		try {
			// An empty list or an out-of-range position leaves searchInfo01 at the previously
			// bound item.
			if (info != null && info.size() > 0 && position < info.size()) {
				searchInfo01 = info.get(position);
			}

			// Any exception while building the row is caught. The method then returns null, or
			// whatever view was already assigned.
			huiLaiView = getViewByconvertView(huiLaiView, contenttype,
					searchInfo01, position);
		} catch (Exception e) {
		}
		return huiLaiView;
	}

	/**
	 * The layout is chosen by the content type. An unknown type falls through the switch and
	 * returns convertView unchanged.
	 */
	private View getViewByconvertView(View convertView, int type,
			SearchInfo mationInfo, int position) {
		switch (type) {
		case STAR_NEWS_ITEM:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.main_yule_itemchild_wei, null);
				viewCacheXinWen = new ImageAndTextClass();
				viewCacheXinWen.imageView01 = (RecyclingImageView) convertView
						.findViewById(R.id.jalmelio_xinwen_logo);
				viewCacheXinWen.newNum1 = (TextView) convertView
						.findViewById(R.id.TextView_catetitle);
				viewCacheXinWen.cateName1 = (TextView) convertView
						.findViewById(R.id.TextView_catetitle_dres);
				viewCacheXinWen.LinearLayout01 = (LinearLayout) convertView
						.findViewById(R.id.jalmelio_star_cate01);
				convertView.setTag(viewCache);
			} else {
				viewCacheXinWen = (ImageAndTextClass) convertView.getTag();
			}

			try {
				viewCacheXinWen.newNum1.setText(mationInfo.getTitle());
				// The release label resource is followed directly by the item's creation time.
				viewCacheXinWen.cateName1.setText(mContext.getResources()
						.getString(R.string.jalmelio_star_infomation_realse)
						+ mationInfo.getCreate_time());
			} catch (Exception e) {
			}
			try {
				// News rows show a theme drawable in place of a fetched thumbnail, then wire the
				// single-item click.
				viewCacheXinWen.imageView01.setImageDrawable(GetThemeResource
						.getCurrentThemeResource(mContext, "instagram",
								"drawable", mContext.getPackageName(), false));
				viewCacheXinWen.DisplayImage(mationInfo, position);
			} catch (Exception e) {
			}
			break;
		case STAR_SHIPIN_ITEM:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.main_shipin_itemchild_wei, null);
				viewCacheShiPin = new ImageAndTextClass();
				viewCacheShiPin.imageView01 = (RecyclingImageView) convertView
						.findViewById(R.id.jalmelio_xinwen_logo);
				viewCacheShiPin.newNum1 = (TextView) convertView
						.findViewById(R.id.TextView_catetitle);
				viewCacheShiPin.cateName1 = (TextView) convertView
						.findViewById(R.id.TextView_cate_long);
				viewCacheShiPin.newNum2 = (TextView) convertView
						.findViewById(R.id.TextView_cate_realse);
				viewCacheShiPin.LinearLayout01 = (LinearLayout) convertView
						.findViewById(R.id.jalmelio_star_cate01);
				convertView.setTag(viewCacheShiPin);
			} else {
				viewCacheShiPin = (ImageAndTextClass) convertView.getTag();
			}

			// These two lines sit outside a try. A null item makes them throw, and getView's catch
			// handles it.
			viewCacheShiPin.cateName1
					.setText(mContext
							.getString(R.string.jalmelio_star_infomation_shipinlong)
							+ mationInfo.getCateTimeLong());
			viewCacheShiPin.newNum2.setText(mContext
					.getString(R.string.jalmelio_star_infomation_realse)
					+ mationInfo.getCreate_time());
			try {
				viewCacheShiPin.newNum1.setText(mationInfo.getTitle());
				// Video rows fetch the real thumbnail through the shared ImageFetcher.
				mImageFetcher.loadWpImage(mationInfo.getThumb(),viewCacheShiPin.imageView01,4,null,null);
			} catch (Exception e) {
			}
			// This binds the item and its one-based number to the row's click listener.
			viewCacheShiPin.DisplayImage(mationInfo, position);
			break;
		case STAR_YINYUE_ITEM:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.main_yinyue_itechild_wei, null);
				viewCacheYinYue = new ImageAndTextClass();
				viewCacheYinYue.imageView01 = (RecyclingImageView) convertView
						.findViewById(R.id.jalmelio_yinyue_logo);
				viewCacheYinYue.newNum1 = (TextView) convertView
						.findViewById(R.id.TextView_catetitle);
				viewCacheYinYue.newNum2 = (TextView) convertView
						.findViewById(R.id.TextView_catetitle_dres);
				viewCacheYinYue.LinearLayout01 = (LinearLayout) convertView
						.findViewById(R.id.jalmelio_star_cate01);
				convertView.setTag(viewCacheYinYue);
			} else {
				viewCacheYinYue = (ImageAndTextClass) convertView.getTag();
			}

			try {
				// Music rows show the title and description, with another theme drawable as the
				// image.
				viewCacheYinYue.newNum1.setText(mationInfo.getTitle());
				viewCacheYinYue.newNum2.setText(mationInfo.getDesc());
				viewCacheYinYue.imageView01.setImageDrawable(GetThemeResource
						.getCurrentThemeResource(mContext, "facebook",
								"drawable", mContext.getPackageName(), false));
				viewCacheYinYue.DisplayImage(mationInfo, position);
			} catch (Exception e) {
			}
			break;
		}
		return convertView;
	}

	/**
	 * Both size blocks edit the same LayoutParams object, so the second one wins. For screenW
	 * 1080, picW is 540. The first block sets 523x384, which is then replaced by 540x480, and the
	 * label also becomes 540x480.
	 */
	private void setLayoutParams(RecyclingImageView imageView,
			RelativeLayout labelText01) {
		int picW = screenW / 2;
		ViewGroup.LayoutParams myLayout = imageView.getLayoutParams();
		myLayout.width = (int) (picW * 0.97);
		myLayout.height = (int) (picW * 0.8) * 8 / 9;

		ViewGroup.LayoutParams myLayoutBg = imageView.getLayoutParams();
		myLayoutBg.width = picW;
		myLayoutBg.height = picW * 8 / 9;

		ViewGroup.LayoutParams R1Bg = labelText01.getLayoutParams();
		R1Bg.width = picW;
		R1Bg.height = picW * 8 / 9;
	}

	@Override
	public int getCount() {
		// The size is cached in count on each call.
		count = info.size();
		return count;
	}

	/**
	 * A download counts as present when the wallpaper directory path followed by the resid and
	 * ".jpg" names an existing file. That file's existence makes the marker visible; otherwise the
	 * marker is GONE.
	 */
	public void checkIsDownload(SearchInfo searchInfo01, ImageView downoadImg01) {
		File file = new File(T_StaticConfig.getWallpaperByThemePackageName(mContext)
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
	 * This holder has slots for one or two items per row. As an inner class, it reaches the
	 * adapter's callback, mImageFetcher and checkIsDownload.
	 */
	public class ImageAndTextClass {
		public RecyclingImageView imageView01;
		public TextView newNum1, cateName1;
		public LinearLayout LinearLayout01;
		public RelativeLayout labelText01;
		public ImageView downoadImg01;

		public RecyclingImageView imageView02;
		public TextView newNum2;
		public RelativeLayout labelText02;
		public ImageView downoadImg02;
		private int position01, position02;
		private SearchInfo searchInfo01;
		private SearchInfo searchInfo02;
		public ExtendsImageView imageView1;

		/**
		 * The click listeners clear CateDetail.cateType and then report whichever item and number
		 * were last stored in this holder.
		 */
		private View.OnClickListener MyOnClickListener1 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CateDetail.cateType = "";
				callback.clickItemCallback(searchInfo01, position01);
			}
		};
		private View.OnClickListener MyOnClickListener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CateDetail.cateType = "";
				callback.clickItemCallback(searchInfo02, position02);
			}
		};
		/**
		 * Long clicks pass the item together with its download marker to the callback. Returning
		 * true consumes the event.
		 */
		private View.OnLongClickListener MyLongClickListener1 = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				callback.clickCallback(searchInfo01, downoadImg01);
				return true;
			}
		};
		private View.OnLongClickListener MyLongClickListener2 = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				callback.clickCallback(searchInfo02, downoadImg02);
				return true;
			}
		};

		/**
		 * Binds two items side by side: loads both thumbnails, shows their
		 * download markers and sets the click and long-click listeners.
		 * 
		 * @param searchinfo1
		 * @param searchinfo2
		 * @param position
		 */
		private void DisplayImage(SearchInfo searchinfo1,
				SearchInfo searchinfo2, int position) {
			searchInfo01 = searchinfo1;
			searchInfo02 = searchinfo2;
			imageView01.setTag(searchInfo01.getThumb());
			String urlnew = T_StaticMethod.getCateThumbUrlNew(mContext,searchInfo01.getThumb());
			// Items are numbered from one, two per row. Row 3 reports items 7 and 8.
			position01 = position * 2 + 1;
			mImageFetcher.loadWpImage(urlnew,imageView01,4,null,null);
			checkIsDownload(searchInfo01, downoadImg01);
			labelText01.setOnClickListener(MyOnClickListener1);
			imageView02.setTag(searchInfo02.getThumb());
			String urlnew02 = T_StaticMethod.getCateThumbUrlNew(mContext,searchInfo02.getThumb());
			mImageFetcher.loadWpImage(urlnew02,imageView02,4,null,null);
			checkIsDownload(searchInfo02, downoadImg02);
			position02 = position * 2 + 2;
			labelText02.setOnClickListener(MyOnClickListener2);
			labelText01.setOnLongClickListener(MyLongClickListener1);
			labelText02.setOnLongClickListener(MyLongClickListener2);
		}

		/**
		 * Binds a single item row and sets its click listener.
		 * 
		 * @param searchinfo1
		 * @param position
		 */
		private void DisplayImage(SearchInfo searchinfo1, int position) {
			// Sets only the first item, its number and listener.
			searchInfo01 = searchinfo1;
			// Position 0 reaches the callback as 1.
			position01 = position + 1;
			LinearLayout01.setOnClickListener(MyOnClickListener1);
		}
	}

	/**
	 * There is one holder field per layout type, overwritten on each bind, so each field refers to
	 * the row built last.
	 */
	ImageAndTextClass viewCacheXinWen;
	ImageAndTextClass viewCacheShiPin = null;
	ImageAndTextClass viewCacheYinYue = null;
	ImageAndTextClass viewCache = null;
}
