/*
 * Lays the inherited messages out cloum per row and builds each row from the inherited cells.
 */
package com.dalrator.sdk.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrator.sdk.forum.objs.ForumMessage;

/**
 * Grid rows: cloum posts side by side (title and time), the last row padded with empty space.
 */
public class PersonalSpaceGridAdapter extends ForumMessageMDAdapter {

    public PersonalSpaceGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts: 7 posts with cloum 3 give (7+2)/3 = 3
        // rows; cloum must be above zero.
        return (messages.size() + cloum - 1) / cloum;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // rowView is not reused, so every call builds a new row.
        LinearLayout row = new LinearLayout(context);
        row.setPadding(gridViewSpace, gridViewSpace, 0, 0);
        // With cloum 3, row 2 covers indexes 6 to 8; with 7 posts only 6 is a post, and 7 and 8
        // become empty views so every cell keeps an equal width.
        for (int i = position * cloum; i < position * cloum + cloum; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            p.rightMargin = gridViewSpace;
            row.addView(i < messages.size() ? makeCell((ForumMessage) messages.get(i), false) : new View(context), p);
        }
        return row;
    }
}
