/*
 * Renders forum messages as list rows with a title, the poster's name, a formatted time, and
 * "top"/"best" tags shown only when the message's tagged or awarded count is above zero. Rows are
 * inflated and styled once, and recycled rows are re-bound from the ViewHolder kept in their tag.
 */
package com.dalrator.sdk.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.forum.objs.ForumMessage;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.pay.ShopOrder;
import com.dalrator.sdk.settings.DalratorConfSetting;

import java.util.ArrayList;
import java.util.List;

public class ForumMessageAdapter extends BaseAdapter {
    List messages;
    Context context;
    int textSize = 0;
    public ForumMessageAdapter(Context context) {
        this.context= context;
        messages = new ArrayList();
        // Text is 3 units smaller than the window title size, and the tag labels are 2 smaller
        // still.
        textSize = DalratorConfSetting.window_title_txtsize - 3;
    }
    public void setMessages(List messages){
        // Keeps the caller's list rather than a copy; getCount and getView read it directly.
        this.messages = messages;
    }
    public void notifyDatas(){
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ViewHolder holder = null;
        // Colours and sizes are applied only when inflating. A recycled row keeps them and only
        // has its content rebound below.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = View.inflate(context, ResourceLookup.getResourceId("R.layout.forum_message_item"), null);
            holder.title = (TextView)rowView.findViewById(ResourceLookup.getResourceId("R.id.forum_message_item_title"));
            holder.name = (TextView)rowView.findViewById(ResourceLookup.getResourceId("R.id.forum_message_item_name"));
            holder.time = (TextView)rowView.findViewById(ResourceLookup.getResourceId("R.id.forum_message_item_time"));

            holder.top = (TextView)rowView.findViewById(ResourceLookup.getResourceId("R.id.forum_message_item_top"));
            holder.best = (TextView)rowView.findViewById(ResourceLookup.getResourceId("R.id.forum_message_item_best"));
            holder.top.setBackgroundColor(ThemeColors.topBackgroundColor);
            holder.best.setBackgroundColor(ThemeColors.bestBackgroundColor);

            holder.time.setTextColor(ThemeColors.infoTextColor);
            holder.name.setTextColor(ThemeColors.infoTextColor);
            holder.top.setTextColor(ThemeColors.tagTextColor);
            holder.best.setTextColor(ThemeColors.tagTextColor);

            holder.title.setTextSize(textSize);
            holder.name.setTextSize(textSize);
            holder.time.setTextSize(textSize);
            holder.top.setTextSize(textSize - 2);
            holder.best.setTextSize(textSize - 2);
            
            rowView.setBackgroundColor(ThemeColors.itemBackgroundColor);
            
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) rowView.getTag();
        }
        ForumMessage message = (ForumMessage) messages.get(position);
        holder.title.setText(message.getTitle());

        UserInfo currentUser = message.getCurrentUser();
        // A message without a user gets an empty name, so a recycled row does not show the
        // previous poster.
        if(currentUser != null){
            holder.name.setText(currentUser.getShowName());
        }else{
            holder.name.setText("");
        }

        holder.time.setText(ShopOrder.getStrTime(message.getCreated()));

        // Both visibility branches are set on every bind, because a recycled row may carry the
        // other state.
        if(message.getTagged() <= 0){
            holder.top.setVisibility(View.GONE);
        }else{
            holder.top.setVisibility(View.VISIBLE);
        }
        holder.top.setText("顶");
        if(message.getAwarded() <= 0){
            holder.best.setVisibility(View.GONE);
        }else{
            holder.best.setVisibility(View.VISIBLE);
        }
        holder.best.setText("精");
        return rowView;
    }
    class ViewHolder{
        TextView title,name,time;
        TextView top,best;
    }

}
