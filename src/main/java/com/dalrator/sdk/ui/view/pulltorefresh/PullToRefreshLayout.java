/*
 * Sees every touch that passes through. The down position is kept, and on the up the total
 * vertical travel decides whether to start a refresh or a load, if the list child allows that
 * direction. The state field blocks a new pull until the matching finish method resets it to INIT.
 */
package com.dalrator.sdk.ui.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;

/**
 * A vertical layout around a PullableListView: a pull down while the list shows its top asks for a
 * refresh, a pull up while it shows its bottom asks for more. A tip shows until refreshFinish /
 * loadmoreFinish; no new pull starts before that.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private OnRefreshListener listener;
    private final TextView headTip;
    private final TextView footTip;
    /** The least pull, in pixels, that counts. */
    private final float pullDistance;
    /**
     * Y of the last ACTION_DOWN; only the down and up positions count, and the moves in between
     * are ignored.
     */
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels, e.g. 180 px at density 3.
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        headTip = makeTip("正在刷新…");
        footTip = makeTip("正在加载…");
    }

    private TextView makeTip(String text) {
        TextView tip = new TextView(getContext());
        tip.setText(text);
        tip.setTextColor(Color.GRAY);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, 20, 0, 20);
        tip.setVisibility(GONE);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so the head tip comes before the inflated children and the foot
        // tip after them.
        addView(headTip, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == INIT && listener != null) {
            // A positive dy is a drag downward, which asks for a refresh; a negative one asks for
            // more.
            float dy = ev.getY() - downY;
            PullableListView list = findList();
            if (dy > pullDistance && list != null && list.canPullDown()) {
                state = REFRESHING;
                headTip.setVisibility(VISIBLE);
                listener.onRefresh(this);
            } else if (dy < -pullDistance && list != null && list.canPullUp()) {
                state = LOADING;
                footTip.setVisibility(VISIBLE);
                listener.onLoadMore(this);
            }
        }
        // Children always see the event, and returning true keeps the whole gesture coming here
        // even when no child takes it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Only direct children are searched; if the list is nested deeper it is not found, and no pull
     * ever starts.
     */
    private PullableListView findList() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                return (PullableListView) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Ends a refresh; refreshResult 0 is success.
     */
    public void refreshFinish(int refreshResult) {
        // refreshResult is not read. Either finish method sets INIT whichever pull was pending,
        // and hides only its own tip.
        state = INIT;
        headTip.setVisibility(GONE);
    }

    public void loadmoreFinish(int refreshResult) {
        state = INIT;
        footTip.setVisibility(GONE);
    }
}
