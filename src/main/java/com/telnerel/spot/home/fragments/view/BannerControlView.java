/*
 * Banner strip that shows ad entries in a gallery, with a row of position indicators.
 * onFinishInflate finds both child views, sends gallery clicks to detailClick and sends selection
 * changes to detailSelected. setAdapter must run after inflation because it supplies the ad list
 * that both handlers read. A click opens the entry's dataUrl or, for local entries, installs an
 * APK copied from assets. A selection redraws the indicator row.
 */
package com.telnerel.spot.home.fragments.view;

import aifan.com.luhan.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnerel.spot.common.utils.FileUtil;
import com.telnerel.spot.home.adapters.BannerImageAdapter;
import com.telnerel.spot.home.entity.wallpaper.AdPOJO;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.BdHeZuoUtil;
import com.telnerel.star.view.A_MyBannerGallery;

import java.io.File;
import java.util.ArrayList;

public class BannerControlView extends RelativeLayout {
	private Context mContext;
	private A_MyBannerGallery mBannerGallery;
	private BannerImageAdapter mBannerImageAdapter;
	private LinearLayout mLinearLayout;
	public BannerControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLinearLayout = (LinearLayout) findViewById(R.id.tip_linear);
		mBannerGallery =  (A_MyBannerGallery) findViewById(R.id.banner_gallery);
		mBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				detailClick(position);
			}
		});
		mBannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				detailSelected(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
	}
	private ArrayList<AdPOJO> mAdList;
	/**
	 * The adapter and mAdList are fixed on the first call. Later calls rebind that same adapter
	 * and ignore the new list. Fading edges are removed and unselected items stay fully opaque.
	 */
	public void setAdapter(ArrayList<AdPOJO> adList) {
		if (mBannerImageAdapter == null) {
			this.mAdList = adList;
			mBannerImageAdapter = new BannerImageAdapter(mContext, adList);
		}
		mBannerGallery.setAdapter(mBannerImageAdapter);
		mBannerGallery.setFadingEdgeLength(0);
		mBannerGallery.setUnselectedAlpha(1f);
	}

	private void detailClick(int position) {
		// Ignores clicks that arrive before setAdapter and positions past the end of the list.
		if (mAdList == null || mAdList.size() <= position) return;
		AdPOJO adPOJO = mAdList.get(position);
		// Types are matched by exact string. For url, site and webview, dataUrl is passed to
		// BdHeZuoUtil.startTheBaiDuLiulanqi, and any exception is swallowed, so a failed launch
		// does nothing.
		if (adPOJO.type.equals("url") || adPOJO.type.equals("site")) {
			try {
				BdHeZuoUtil.startTheBaiDuLiulanqi(mContext, adPOJO.dataUrl);
			} catch (Exception e) {}
		} else if (adPOJO.type.equals("url")) {
			try {
				BdHeZuoUtil.startTheBaiDuLiulanqi(mContext, adPOJO.dataUrl);
			} catch (Exception e) {}
		} else if (adPOJO.type.equals("webview")) {
			try {
				BdHeZuoUtil.startTheBaiDuLiulanqi(mContext, adPOJO.dataUrl);
			} catch (Exception e) {}
		} else if (adPOJO.type.equals("local")) {
			// If the package is already installed, nothing happens. Otherwise the APK is copied
			// from assets to T_StaticConfig.JALMELIO_APK_FILE_PATH, and only a successful copy
			// opens the system package installer on that file.
			if (!T_StaticMethod.isApkInstall(mContext, "com.jalmelio.launcher")) {
				if (FileUtil.copyAssetsApkToSdk(mContext)) {
					File apkFile = new File(T_StaticConfig.JALMELIO_APK_FILE_PATH);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
					mContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Rebuilds the whole indicator row on every selection: one ImageView per ad, each with 2 px
	 * side margins. The selected position gets one drawable and every other position gets the
	 * second. With 5 ads and position 2, only the third image differs.
	 */
	private void detailSelected(int position) {
		mLinearLayout.removeAllViews();
		for (int i = 0; i < mAdList.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(2, 0, 2, 0);
			ImageView imageView = new ImageView(mContext);
			if (i == position)
				imageView.setImageResource(R.drawable.a_appstore_banner_no_focus);
			else
				imageView.setImageResource(R.drawable.a_appstore_banner_yes_focus);
			mLinearLayout.addView(imageView, params);
		}
	}

}
