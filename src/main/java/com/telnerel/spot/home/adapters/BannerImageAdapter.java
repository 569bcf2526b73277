/*
 * Supplies one banner image view per AdPOJO to a list-style widget through the BaseAdapter
 * contract. getView inflates the banner head layout only when there is no tagged view to recycle
 * and stores a holder in the row's tag. On every call it picks the image source from the ad's
 * type: a bundled drawable for "local" entries, otherwise the ad's preview address loaded by
 * Fresco.
 */
package com.telnerel.spot.home.adapters;

import aifan.com.luhan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnerel.spot.home.entity.wallpaper.AdPOJO;

import java.util.ArrayList;

public class BannerImageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context         mContext;
    /**
     * Holds whichever row getView handled last and is reassigned on each call, so it only means
     * something inside a single getView.
     */
    private BannerView      mBanner;
    private ArrayList<AdPOJO> mAdList;

    public BannerImageAdapter(Context context, ArrayList<AdPOJO> adList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mAdList = adList;
    }

    @Override
    public int getCount() {
        return mAdList.size();
    }

    @Override
    public AdPOJO getItem(int position) {
        return mAdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A tagged convertView was built here before, so its holder is reused instead of inflating
        // and looking up views again.
        if (convertView != null && convertView.getTag() != null) {
            mBanner = (BannerView) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.ip_banner_head_layout, parent, false);

            mBanner = new BannerView();
            mBanner.mDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.head_drawee_view);

            convertView.setTag(mBanner);
        }

        AdPOJO adPOJO = getItem(position);
        if (adPOJO.type.equals("local")) {
            mBanner.mDraweeView.setImageResource(R.drawable.launcher_preview);
        } else {
            mBanner.mDraweeView.setImageURI(getItem(position).preview);
        }

        return convertView;
    }

    class BannerView {
        SimpleDraweeView mDraweeView;
    }
}
