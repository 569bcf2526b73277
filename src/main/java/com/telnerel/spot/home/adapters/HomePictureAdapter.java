/*
 * Feeds a grid of wallpaper thumbnails whose first cell is an ad banner spanning two columns.
 * setData stores the pictures through the base class and leaves a non-empty ad list, adding a
 * single "local" placeholder when none is given. After that, position 0 is the banner and picture
 * positions are shifted by one. Binding, counting and the click handler rely on that offset
 * through getItem, and a click logs an analytics event with the picture's resid and opens the
 * wallpaper detail screen.
 */
package com.telnerel.spot.home.adapters;

import aifan.com.luhan.R;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.common.utils.DeviceUtil;
import com.telnerel.spot.common.view.recycle.RecyclerBaseAdapter;
import com.telnerel.spot.home.entity.wallpaper.AdPOJO;
import com.telnerel.spot.home.entity.wallpaper.PicturePOJO;
import com.telnerel.spot.home.fragments.view.BannerControlView;
import com.telnerel.star.CateDetail;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.config.T_StaticMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomePictureAdapter extends RecyclerBaseAdapter<PicturePOJO> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_AD   = 2;

    private final int DEFAULT_ITEM_SPAN = 1;
    private final int ADS_SPAN          = 2;

    /**
     * Stays null until setData runs; afterwards it is never empty, which is what keeps position 0
     * as the banner.
     */
    private ArrayList<AdPOJO> mAdList = null;

    public HomePictureAdapter(Context context) {
        super(context);
    }

    public void setData(@NonNull ArrayList<PicturePOJO> listData, ArrayList<AdPOJO> adList) {
        super.initData(listData);

        if (adList != null && adList.size() > 0) {
            mAdList = adList;
        } else {
            /** 海报logo广告占位 */
            mAdList = new ArrayList<>();
            AdPOJO adPOJO = new AdPOJO();
            adPOJO.type = "local";
            mAdList.add(adPOJO);
        }

        notifyDataSetChanged();
    }

    @Override
    protected int getListItemSpan(int position) {

        // Span tests only that the ad list exists while view type also needs it non-empty; setData
        // never leaves it empty, so both pick the banner for position 0 once data is set.
        return position == 0 && mAdList != null ? ADS_SPAN : DEFAULT_ITEM_SPAN;
    }

    @Override
    protected int getListItemViewType(int position) {
        return (position == 0 && mAdList != null && mAdList.size() > 0) ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @Override
    protected void onListBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getListItemViewType(position) == VIEW_TYPE_AD) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.mBannerControl.setAdapter(mAdList);
        } else {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            pictureViewHolder.mDraweeView.setImageURI(T_StaticMethod.getCateThumbUrlNew(mContext, getItem(position).thumb));
            // The tag records the adapter position, banner offset included, and the click listener
            // reads it back.
            pictureViewHolder.mDraweeView.setTag(position);
        }

    }

    // Position 0 is taken by the banner, so list items start at 1
    public PicturePOJO getItem(int position) {
        return mListData.get(position - 1);
    }

    @Override
    protected RecyclerView.ViewHolder onListCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == VIEW_TYPE_AD ? new AdViewHolder(mInflater.inflate(R.layout.ip_banner_item_layout, parent, false))
                : new PictureViewHolder(mInflater.inflate(R.layout.ip_pirture_item_layout, parent, false));
    }

    @Override
    protected int getListItemCount() {
        // One slot for the banner whenever the ad list exists, plus one per picture; with 10
        // pictures the count is 11.
        int length = 0;
        if (mAdList != null)
            length++;
        if (mListData != null)
            length += mListData.size();

        return length;
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mDraweeView;

        public PictureViewHolder(View itemView) {
            super(itemView);

            mDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.picture_item_view);
            ViewGroup.LayoutParams layoutParams = mDraweeView.getLayoutParams();
            int                    itemPadding  = 20;
            int                    screenWidth  = DeviceUtil.getScreenWidth(mContext);
            // Two columns with three 20-pixel gaps: on a 1080-pixel screen, (1080 - 60) / 2 = 510,
            // used for both width and height so thumbnails are square.
            int itemSize = (screenWidth - (itemPadding * 3)) / 2;
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            mDraweeView.setOnClickListener(clickListener);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        BannerControlView mBannerControl;

        public AdViewHolder(View itemView) {
            super(itemView);

            mBannerControl = (BannerControlView) itemView.findViewById(R.id.banner_control_view);
            ViewGroup.LayoutParams layoutParams = mBannerControl.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 0.3263889 times the screen width, truncated to an int: 1080 pixels gives
            // 352.
            layoutParams.height = (int) (0.3263889f * DeviceUtil.getScreenWidth(mContext));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the adapter position set at bind time, so getItem subtracts the banner
            // offset to find the picture.
            int position = (int) view.getTag();

            Map<String, String> params = new HashMap<>();
            params.put("resid", getItem(position).resid);
            MobclickAgent.onEvent(mContext, "do_wallpaper_click_100", params);

            Intent intent = new Intent(mContext, WallPaperDetail.class);
            // The extra carries the adapter position, banner slot included, rather than the
            // picture list index.
            intent.putExtra("position", position);
            intent.putExtra("custar", mContext.getString(R.string.jalmelio_star_starname));
            intent.putExtra("cateid", "");
            // Sets a static field on CateDetail before launching; the value lives process-wide
            // instead of travelling in the intent.
            CateDetail.cateType = "landscape";
            mContext.startActivity(intent);
        }
    };

}
