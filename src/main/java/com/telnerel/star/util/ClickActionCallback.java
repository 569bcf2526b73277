package com.telnerel.star.util;

import android.widget.ImageView;

import com.telnerel.star.beans.SearchInfo;

/**
 * Item actions of the list adapters: a long press downloads, a tap opens.
 */
public interface ClickActionCallback {

    void clickCallback(SearchInfo info, ImageView downloadMark);

    void clickItemCallback(SearchInfo info, int position);
}
