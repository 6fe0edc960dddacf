/*
 * A BaseAdapter that draws each SuyunSingleAddressInfo as a single TextView line. setList swaps
 * the backing list and refreshes the view. The show and hide methods only flip flags that getView
 * reads.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.ui.module.suyun.order.SuyunSingleAddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of an order, one row each: street, then name and phone unless hidden.
 */
public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List list = new ArrayList();
    private boolean showName = true;
    private boolean showPhone = true;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setList(List list) {
        // A null list becomes an empty one, so getCount never fails on null.
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    /** Rows carry no place in the route; the one caller passes false. */
    public void setShowAddressBy(boolean showAddressBy) {
    }

    /**
     * The show and hide methods do not call notifyDataSetChanged; they take effect the next time
     * rows are redrawn.
     */
    public void showName() {
        showName = true;
    }

    public void hideName() {
        showName = false;
    }

    public void showPhone() {
        showPhone = true;
    }

    public void hidePhone() {
        showPhone = false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so every row view in the list must be a TextView.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        // The colour is set on every bind, so reused rows keep the theme colour.
        row.setTextColor(ThemeColors.textColor);
        SuyunSingleAddressInfo info = (SuyunSingleAddressInfo) list.get(position);
        // Example: street "S", firstname "N" and phone "P" give "S  N  P" with both shown, and "S
        // P" after hideName(); each part is joined by two spaces.
        StringBuilder text = new StringBuilder();
        text.append(info.street);
        if (showName) {
            text.append("  ").append(info.firstname);
        }
        if (showPhone) {
            text.append("  ").append(info.phone);
        }
        row.setText(text.toString());
        return row;
    }
}
