/*
 * Horizontal strip of preview images, each sized to a 480:800 portrait ratio. setImages or
 * setImage adds one image view per URL to the inflated theme_gallery row and stores the URL in the
 * view's tag. Each call then posts a message that, 500 ms later, sets the image URI of every view
 * added so far.
 */
package com.telnerel.spot.home.views;

import aifan.com.luhan.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telnerel.spot.common.utils.DeviceUtil;
import com.telnerel.spot.home.entity.theme.PreviewPOJO;

import java.util.ArrayList;

public class ThemeDetailGallery extends HorizontalScrollView implements View.OnClickListener {
    private final int DEFAULT_MARGIN_RIGHT = 6;
    private LinearLayout mLinearLayout;
    private Context mContext;
    private int mSingleWidth;
    private int mSingleHeight;
    private GenericDraweeHierarchy mHierarchy;
    public ThemeDetailGallery(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
        int screenWidth = DeviceUtil.getScreenWidth(context);
        // Each item is the screen width less 12, divided by 1.5, so about one and a half items are
        // visible. On a 1080 px screen an item is 712 px wide and 712 * 800 / 480 = 1186 px tall.
        mSingleWidth = (int) ((screenWidth - 12) / 1.5f);
        mSingleHeight = (int) (mSingleWidth * 800f / 480f);
        mHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(R.drawable.w_icon_loading_circle_46)
                .build();
    }

    public void setImages(ArrayList<String> list) {
        for (int i = 0;i < list.size();i++) {
            String url = list.get(i);
            // A 6 px right margin separates the items, except after the last one, so the strip
            // ends flush.
            int marginRight = i == list.size() - 1 ? 0 : DEFAULT_MARGIN_RIGHT;
            addGalleryItem(url, marginRight);
        }
        // Loading is deferred by sending message 4000 after 500 ms. Each call sends one message,
        // and each message reloads all views in simpleDraweeViews, including views added by
        // earlier calls.
        mHandler.sendEmptyMessageDelayed(4000,500);
    }

    public void setImage(ArrayList<PreviewPOJO> list) {
        // A null list adds nothing and schedules no load.
        if (list == null) return;
        for (int i = 0;i < list.size();i++) {
            String url = list.get(i).preview;
            int marginRight = i == list.size() - 1 ? 0 : DEFAULT_MARGIN_RIGHT;
            addGalleryItem(url, marginRight);
        }
        mHandler.sendEmptyMessageDelayed(4000,500);
    }

    private ArrayList<SimpleDraweeView> simpleDraweeViews = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4000) {
                for (SimpleDraweeView imageView : simpleDraweeViews) {
                    String url = (String) imageView.getTag();
                    imageView.setImageURI(url);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLinearLayout = (LinearLayout) findViewById(R.id.theme_gallery);
    }

    /**
     * Needs mLinearLayout from onFinishInflate. The URL lives only in the tag until the delayed
     * message reads it back and loads it.
     */
    private void addGalleryItem(final String url, int margin) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(mSingleWidth, mSingleHeight);
        iconParams.setMargins(0,0,margin,0);
        mLinearLayout.addView(simpleDraweeView,iconParams);
        simpleDraweeView.setTag(url);
        simpleDraweeView.setOnClickListener(this);
        simpleDraweeViews.add(simpleDraweeView);
    }
}
