/*
 * Lays out theme previews in a three-column grid with a single view type and a span of one per
 * cell. The constructor computes one cell size from the screen width, which each holder applies to
 * its image view. Binding loads each theme's first preview and tags the view with its position. A
 * click reads that tag back, logs an analytics event with the theme id and opens the theme detail
 * screen with the whole ThemePOJO serialized into the intent's extras.
 */
package com.telnerel.spot.home.adapters;

import aifan.com.luhan.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.common.utils.DeviceUtil;
import com.telnerel.spot.common.view.recycle.RecyclerBaseAdapter;
import com.telnerel.spot.home.activity.ThemeDetailActivity;
import com.telnerel.spot.home.entity.theme.ThemePOJO;
import com.telnerel.star.config.T_StaticMethod;

import java.util.HashMap;
import java.util.Map;

public class HomeThemeAdapter extends RecyclerBaseAdapter<ThemePOJO> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int ITEM_SPAN = 1;

    private int singleWidth;
    private int singleHeight;

    public HomeThemeAdapter(Context context) {
        super(context);
        setSpanCount(3);

        int screenWidth = DeviceUtil.getScreenWidth(context);
        // Three columns with three 20-pixel gaps and a height of five thirds the width: 1080
        // pixels gives (1080 - 60) / 3 = 340 wide and 566 high after truncation.
        singleWidth = (int) ((screenWidth - (20 * 3)) / 3.0f);
        singleHeight = (int) (singleWidth * (5.0f / 3.0f));
    }

    @Override
    protected int getListItemSpan(int position) {
        return ITEM_SPAN;
    }

    @Override
    protected int getListItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    protected void onListBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onListCreateViewHolder only ever builds ThemeViewHolder, so this check passes for every
        // holder made here.
        if (holder instanceof ThemeViewHolder) {

            ((ThemeViewHolder) holder).draweeView.setImageURI(T_StaticMethod.getCateThumbUrlNew(mContext, mListData.get(position).preview1));
            ((ThemeViewHolder) holder).draweeView.setTag(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onListCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.theme_item_layout, parent, false);

        return new ThemeViewHolder(view);
    }

    @Override
    protected int getListItemCount() {
        return mListData.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView draweeView;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.theme_drawee_view);
            ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
            layoutParams.width = singleWidth;
            layoutParams.height = singleHeight;

            draweeView.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();

            Map<String, String> params = new HashMap<>();
            params.put("id", getItemPOJO(position).id);
            MobclickAgent.onEvent(mContext, "do_theme_click_100", params);

            Intent intent = new Intent(mContext, ThemeDetailActivity.class);

            Bundle bundle = new Bundle();
            // ThemePOJO and its PreviewPOJO list are Serializable, which lets the whole entry
            // travel in the bundle.
            bundle.putSerializable("theme", getItemPOJO(position));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    };

}
