/*
 * Builds each forum post row in code, without a layout: getView wraps one card from makeCell in a
 * padded row. makeCell stacks an optional author line, the title and the creation time on the item
 * background. It takes spacing, sizes and click settings from ForumMessageBaseAdapter, and
 * ForumMessageSapeAdapter reuses it with its own row.
 */
package com.dalrator.sdk.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.forum.objs.ForumMessage;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.pay.ShopOrder;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

/**
 * Card rows: the author's avatar and name, then the title and the time, on a card.
 */
public class ForumMessageMDAdapter extends ForumMessageBaseAdapter {

    public ForumMessageMDAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // One row per message in the base adapter's list.
        return messages.size();
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // A fresh row is built on every call and rowView is not reused, so no state carries over
        // between positions.
        LinearLayout row = new LinearLayout(context);
        // There is no bottom padding, so together with the next row's top padding, cards sit one
        // gridViewSpace apart, e.g. 10 px rather than 20.
        row.setPadding(gridViewSpace, gridViewSpace, gridViewSpace, 0);
        row.addView(makeCell((ForumMessage) messages.get(position), true),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * One post: with the author (avatar and name) or without, title and time.
     */
    View makeCell(final ForumMessage message, boolean withAuthor) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setBackgroundColor(ThemeColors.itemBackgroundColor);
        cell.setPadding(gridViewSpace, gridViewSpace, gridViewSpace, gridViewSpace);
        final UserInfo user = message.getCurrentUser();
        // The author line is left out when withAuthor is false or the message has no user.
        if (withAuthor && user != null) {
            LinearLayout author = new LinearLayout(context);
            author.setGravity(android.view.Gravity.CENTER_VERTICAL);
            SpotliveImageView icon = new SpotliveImageView(context);
            user.showPersonImg(icon, true, true);
            author.addView(icon, userIconP);
            author.addView(makeText(user.getShowName(), ThemeColors.primaryTextColor, textSize));
            // The author line is clickable only when the base adapter allows it; a tap hands the
            // author, the message's users and the forum id to PersonalSpaceModule and opens screen
            // type 100202.
            if (userIconCanClick) {
                author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AvoidDoubleClick.clickAble()) {
                            PersonalSpaceModule.currentInfo = user;
                            PersonalSpaceModule.relatedUsers = message.getUserInfos();
                            PersonalSpaceModule.forumId = forumId;
                            MousekeTools.displayNextUi(null, null, 100202, "", null, SpotLiveEngine.userInfo, context);
                        }
                    }
                });
            }
            cell.addView(author);
        }
        TextView title = makeText(message.getTitle(), ThemeColors.textColor, textSize);
        // Long titles stop at three lines and end in an ellipsis.
        title.setMaxLines(3);
        title.setEllipsize(TextUtils.TruncateAt.END);
        cell.addView(title);
        // The time is three units smaller than the title, e.g. 13 for a textSize of 16; the
        // one-argument setTextSize uses sp.
        cell.addView(makeText(ShopOrder.getStrTime(message.getCreated()), ThemeColors.infoTextColor, textSize - 3));
        return cell;
    }

    private TextView makeText(String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        // Every text gets gridViewSpace padding on all sides, on top of the cell's own padding.
        view.setPadding(gridViewSpace, gridViewSpace, gridViewSpace, gridViewSpace);
        return view;
    }

    @Override
    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }
}
