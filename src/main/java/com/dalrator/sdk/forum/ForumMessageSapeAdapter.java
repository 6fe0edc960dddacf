/*
 * Alternative row style built on ForumMessageMDAdapter: the same cards from makeCell, but stacked
 * edge to edge with a one-pixel divider instead of spaced apart.
 */
package com.dalrator.sdk.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.forum.objs.ForumMessage;

/**
 * List rows: the posts one under another, a thin line between them.
 */
public class ForumMessageSapeAdapter extends ForumMessageMDAdapter {

    public ForumMessageSapeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // The row's background shows only through its one-pixel bottom padding, which draws the
        // line between posts; with no side padding, the cell fills the width.
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(ThemeColors.backgroundColor);
        row.setPadding(0, 0, 0, 1);
        row.addView(makeCell((ForumMessage) messages.get(position), true),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
