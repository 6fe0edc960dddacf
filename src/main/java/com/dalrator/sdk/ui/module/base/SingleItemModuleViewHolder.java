/*
 * A plain holder of public view references for one item row. It has no logic, and whatever builds
 * the row sets and reads the fields.
 */
package com.dalrator.sdk.ui.module.base;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

/**
 * The views of one item row.
 */
public class SingleItemModuleViewHolder {

    public SpotliveImageView spotliveImageView;
    public TextView txt_title;
    public TextView txt_subTitle;
    public TextView txt_price;
    public TextView txt_price_current;
    public LinearLayout moneylayout;
    public PostImageState pis;
}
