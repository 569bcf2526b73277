package com.telnerel.star.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.telnerel.star.view.RecyclingImageView;

/**
 * Views of a list row, kept as the row's tag.
 */
public class T_ImageAndTextClass {
    public ImageView imageView;
    public RecyclingImageView reimageView;
    public TextView titleText;
    public TextView descripeText;
    public TextView timelong;
    public TextView realsetime;
}
