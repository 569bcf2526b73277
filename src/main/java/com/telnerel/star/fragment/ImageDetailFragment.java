/*
 * Shows one wallpaper image in full-screen size and opens it in a full-screen activity when
 * tapped. newInstance puts the SearchInfo and its thumb address into the arguments, and onCreate
 * reads them back. onCreateView inflates the layout, hides the system bar, marks screens 1080
 * pixels or wider as large, wires the retry and tap handlers and sizes the image to the display.
 * onResume and reload load the image through the ImageFetcher of a WallPaperDetail host, using an
 * address that setDownloadUrl picks from the screen size and the static CateDetail.cateType, and
 * they pass the loading and failure panels on to the fetcher. onDestroy and recycle free the
 * bitmap so that its memory can be reclaimed.
 */
package com.telnerel.star.fragment;

import aifan.com.luhan.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnerel.star.CateDetail;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.WallpaerFullScren;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.ImageWorker;
import com.telnerel.star.util.RecyclingBitmapDrawable;
import com.telnerel.star.util.T_Utils;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.RecyclingImageView;

/**
 * 
 * 描述：缩略图大图
 */
@SuppressWarnings("deprecation")
public class ImageDetailFragment extends Fragment {

	/**
	 * downloadUrl is recomputed by setDownloadUrl before each load and before each full-screen
	 * launch.
	 */
	private String mImageUrl, downloadUrl;
	private RecyclingImageView detail_img;
	/**
	 * Both panels are passed to loadImageBig; a tap opens the full-screen view only while
	 * alldialog is GONE.
	 */
	private RelativeLayout alldialog, loadfail;
	private final static String IMAGE_DATA_EXTRA = "extra_image_data";
	private ImageFetcher mImageFetcher;
	private SearchInfo info;
	private Display display;

	/**
	 * Set once in onCreateView; together with the category type it selects the address branch in
	 * setDownloadUrl.
	 */
	private boolean isLarge = false;

	/**
	 * info has to be non-null, because its thumb address is read here.
	 */
	public static ImageDetailFragment newInstance(SearchInfo info) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putParcelable("info", info);
		args.putString(IMAGE_DATA_EXTRA, info.getThumb());
		f.setArguments(args);

		return f;
	}

	@SuppressWarnings("unused")
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, both fields stay null.
		mImageUrl = getArguments() != null ? getArguments().getString(
				IMAGE_DATA_EXTRA) : null;
		info = getArguments() != null ? getArguments()
				.getParcelable("info") : null;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			final View v = inflater.inflate(R.layout.galleryitem, container,
					false);

			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
			// The window width decides the image address: a width of 1080 or 1440 sets isLarge,
			// while 720 leaves it false.
			display = getActivity().getWindowManager().getDefaultDisplay();

			if (display.getWidth() >= 1080) {
				Log.i("xx", "display.getWidth()============" + display.getWidth());
				isLarge = true;
			}

			detail_img = (RecyclingImageView) v
					.findViewById(R.id.wallpaper_detail_pic);
			alldialog = (RelativeLayout) v.findViewById(R.id.alldialog);
			loadfail = (RelativeLayout) v.findViewById(R.id.loadfail);
			// With no network at creation, the failure panel replaces the loading panel at once,
			// before any load is tried.
			if (!T_StaticMethod.checkNet(getActivity())) {
				alldialog.setVisibility(View.GONE);
				loadfail.setVisibility(View.VISIBLE);

			}

			detail_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			detail_img.setCanRecyle(true);
			// A retry starts a reload only when the network is available. The panel is hidden
			// before the load starts, which shows it again if the load fails.
			loadfail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (T_StaticMethod.checkNet(getActivity())) {
						loadfail.setVisibility(View.GONE);
						reload();
					} else {
						Toast.makeText(getActivity(), "加载失败,请检查网络！",
								1000).show();
					}

				}
			});

			detail_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 判断网络
					if (T_StaticMethod.checkNet(getActivity())) {
						try {
							// Ignores rapid repeated taps and taps made while the loading panel is
							// still visible.
							if (!T_StaticMethod.isFastDoubleClick()
									&& alldialog.getVisibility() == View.GONE) {
								// Recomputes the address because cateType is static and may have
								// changed since the last load.
								setDownloadUrl();
								if (detail_img.getHasLoaded()) {
									Intent it = new Intent(getActivity(),
											WallpaerFullScren.class);
									it.putExtra("image", downloadUrl);
									// Intent extras can't carry a Drawable, so the loaded image
									// goes to the full-screen activity through the
									// Wallpaper_DataSet singleton.
									Wallpaper_DataSet.getInstance().setObject(
											detail_img.getDrawable());
									startActivity(it);
									getActivity().overridePendingTransition(
											R.anim.fade_in_fast,
											R.anim.fade_out_fast);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getActivity(), "加载失败,请检查网络！",
								1000).show();
					}

				}
			});

			// setScaleX and setScaleY exist only from API level 11, hence the Honeycomb check.
			if (T_Utils.hasHoneycomb()) {
				detail_img.setScaleX(1f);
				detail_img.setScaleY(1f);
			}

			// This local display hides the field; the image view is sized to the full display
			// width and height.
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			int maxWidth = display.getWidth();
			int height = display.getHeight();
			ViewGroup.LayoutParams layoutParams = detail_img.getLayoutParams();
			layoutParams.width = maxWidth;
			layoutParams.height = height;

			return v;
		} catch (OutOfMemoryError e) {
			// On running out of memory, both fetcher caches are cleared and no view is returned.
			if (mImageFetcher != null) {
				mImageFetcher.clearMemoryCache();
				mImageFetcher.clearLocalMemoryCache();

			}
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			// Any other failure while building the view closes the host activity.
			getActivity().finish();
			return null;

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void reload() {
		// Does nothing unless the host is WallPaperDetail, since the fetcher comes from that
		// activity.
		if (WallPaperDetail.class.isInstance(getActivity())) {
			try {
				mImageFetcher = ((WallPaperDetail) getActivity())
						.getImageFetcher();
				setDownloadUrl();
				mImageFetcher.loadImageBig(downloadUrl, detail_img, -2,
						alldialog, loadfail);
			} catch (OutOfMemoryError e) {
				// An out-of-memory error during the load shows the failure panel, so a retry tap
				// can start the load again.
				loadfail.setVisibility(View.VISIBLE);

			}
		}
	}

	private void setDownloadUrl() {

		boolean isVertical;
		// The portrait type always wins, whatever the screen size.
		if (CateDetail.cateType != null
				&& CateDetail.cateType.equals("portrait")) {

			isVertical = true;
		} else {
			isVertical = false;
		}
		// For example, a width of 1440 with a non-portrait type takes this branch, while a width
		// of 720 with the same type falls through to the last branch.
		if (isLarge && !isVertical) { // 大切正
			Log.i("xx", "setDownloadUrl=====1=======");
			downloadUrl = T_StaticMethod.getDetailImageUrl(getActivity(),
					info.getThumb());
		} else if (isVertical) { // 正切大
			Log.i("xx", "setDownloadUrl=====2=======");
			downloadUrl = T_StaticMethod.getDownUrlForVerticalPreview(
					info.getThumb(), getActivity());
		} else { // 正切大横
			Log.i("xx", "setDownloadUrl=====3=======");
			downloadUrl = T_StaticMethod.getDownUrlForspecialDisplay(
					info.getThumb(), getActivity());
		}
	}

	/**
	 * Only a RecyclingBitmapDrawable has its bitmap recycled; for any drawable, the image is
	 * cleared and its callback detached so the view no longer holds it.
	 */
	public void recycle() {
		if (detail_img != null) {
			Drawable drawable = detail_img.getDrawable();
			if (drawable != null) {
				if (drawable instanceof RecyclingBitmapDrawable) {
					RecyclingBitmapDrawable bitmapDrawable = (RecyclingBitmapDrawable) drawable;
					final Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null)
						bitmap.recycle();
				}
				detail_img.setImageBitmap(null);
				if (drawable != null)
					drawable.setCallback(null);

				System.gc();

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (WallPaperDetail.class.isInstance(getActivity())
				&& detail_img != null) {
			final BitmapDrawable drawable = (BitmapDrawable) detail_img
					.getDrawable();

			// Starts a load when no image is shown yet or when getIsload reports true.
			if (drawable == null || detail_img.getIsload()) {
				mImageFetcher = ((WallPaperDetail) getActivity())
						.getImageFetcher();
				
				setDownloadUrl();
				mImageFetcher.loadImageBig(downloadUrl, detail_img, -2,
						alldialog, loadfail);
			}
		}
		if (mImageFetcher != null) {
			// Clears the fetcher's early-exit flag so that its work can run while this fragment is
			// resumed.
			mImageFetcher.setExitTasksEarly(false);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (detail_img != null) {
			Drawable d = detail_img.getDrawable();

			// Recycles the bitmap of any BitmapDrawable, then clears the image and its loaded flag
			// so that a later check sees no image.
			if (d != null && d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) d).getBitmap();
				if (bmp != null)
					bmp.recycle();

				detail_img.setImageBitmap(null);
				if (d != null)
					d.setCallback(null);
				detail_img.setImageDrawable(null);
				detail_img.setHasLoaded(false);
			}
			// Cancels any pending load for this view and drops the reference, so later calls to
			// recycle and onResume skip it.
			ImageWorker.cancelWork(detail_img);
			detail_img = null;
		}

	}

	/**
	 * Walks the view tree, detaching background callbacks and removing children; AdapterView is
	 * skipped because removeAllViews is not supported there.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}

	}

}
