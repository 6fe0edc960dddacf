/*
 * Reports whether the list shows its first or last row fully, for use by the enclosing pull
 * layout, and ends the layout's pending pull when its direct parent is one.
 */
package com.dalrator.sdk.ui.view.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.dalrator.sdk.ui.view.pulltorefresh.PullToRefreshLayout;

/**
 * A ListView that tells its PullToRefreshLayout when it shows its top or its bottom.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        View first = getChildAt(0);
        // An empty list allows both pulls; otherwise the first row must be visible and its top not
        // scrolled above the list's top edge.
        return getCount() == 0 || getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    public boolean canPullUp() {
        // With no children laid out the index is -1 and getChildAt gives null, which the null
        // check treats as fully shown.
        View last = getChildAt(getChildCount() - 1);
        return getCount() == 0
                || getLastVisiblePosition() == getCount() - 1 && (last == null || last.getBottom() <= getHeight());
    }

    /** Ends the enclosing layout's refresh. */
    public void onRefreshComplete() {
        if (getParent() instanceof PullToRefreshLayout) {
            ((PullToRefreshLayout) getParent()).refreshFinish(0);
        }
    }

    /** Ends the enclosing layout's loading of more. */
    public void hideFooterView() {
        if (getParent() instanceof PullToRefreshLayout) {
            ((PullToRefreshLayout) getParent()).loadmoreFinish(0);
        }
    }
}
