/*
 * List adapter that shows Item rows, each with a square icon, a struck-through old price, a
 * current price, a title and a subtitle. The constructor sizes the icon from the screen width.
 * getView inflates and styles a row once and caches its views in a SingleItemModuleViewHolder
 * stored as the view tag. On every call it then binds the item at that position, hiding empty
 * price and subtitle labels. Image URLs are built through MousekeTools from the parent item and
 * each item's id and time.
 */
package com.dalrator.sdk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.Colors;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SingleItemModuleViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

public class MacroPart2Adapter extends BaseAdapter {

	/**
	 * Must be set through setPart2Items before the list asks for a count, since getCount reads its
	 * size.
	 */
	List items;
	Context context;
	Item parentItem;
	int pad = 0;
	int iconSize = 0;
	LinearLayout.LayoutParams iconP;

	public MacroPart2Adapter(Context context, Item parentItem) {
		super();
		this.context = context;
		this.parentItem = parentItem;
		// Example: on a 1080-pixel-wide screen pad is 13 (integer division) and each icon is 270 ×
		// 270.
		pad = SpotliveTabBarRootActivity.getScreenWidth() / 80;
		iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		iconP = new LinearLayout.LayoutParams(iconSize, iconSize);
	}

	/**
	 * A different previous list is emptied in place, so a caller still holding it sees it empty.
	 * Passing the same list again keeps its rows.
	 */
	public void setPart2Items(List items) {
		if (this.items != null && this.items != items) {
			this.items.clear();
			this.items = null;
		}
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the Item; row data must be read from items directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleItemModuleViewHolder singleItemModuleViewHolder = null;
		// Styling that is the same for every row is applied only when a row is inflated; recycled
		// views keep it from their first creation.
		if (convertView == null) {
			convertView = View.inflate(context, ResourceLookup.getResourceId("R.layout.macro_part2_item"), null);
			singleItemModuleViewHolder = new SingleItemModuleViewHolder();
			singleItemModuleViewHolder.spotliveImageView = (SpotliveImageView) convertView
					.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_icon"));
			singleItemModuleViewHolder.spotliveImageView.setLayoutParams(iconP);
			singleItemModuleViewHolder.txt_price = (TextView) convertView
					.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_oldprice"));
			singleItemModuleViewHolder.txt_price_current = (TextView) convertView
					.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_price"));
			singleItemModuleViewHolder.txt_title = (TextView) convertView
					.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_title"));
			singleItemModuleViewHolder.txt_subTitle = (TextView) convertView
					.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_subtitle"));
			singleItemModuleViewHolder.moneylayout = (LinearLayout) convertView
					.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_pricelayout"));
			// setFlags replaces the paint's flags, so strike-through and anti-alias are the only
			// ones left set.
			singleItemModuleViewHolder.txt_price.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			singleItemModuleViewHolder.txt_price.setTextColor(Colors.textColor);
			singleItemModuleViewHolder.txt_price_current.setTextColor(Colors.priceColor);
			// Text sizes are offsets from the list title size: old price 3 smaller, current price
			// 1 smaller, subtitle 2 smaller.
			singleItemModuleViewHolder.txt_price
					.setTextSize(DalratorConfSetting.listview_title_text_size - 3);
			singleItemModuleViewHolder.txt_price_current.setTextSize(DalratorConfSetting.listview_title_text_size
					- 1);
			singleItemModuleViewHolder.txt_price.setGravity(Gravity.CENTER_VERTICAL);
			singleItemModuleViewHolder.txt_price_current.setGravity(Gravity.CENTER_VERTICAL);
			singleItemModuleViewHolder.txt_title.setTextColor(Colors.textColor);
			singleItemModuleViewHolder.txt_subTitle.setTextColor(Colors.textColor);
			singleItemModuleViewHolder.txt_title.setTextSize(DalratorConfSetting.listview_title_text_size);
			singleItemModuleViewHolder.txt_subTitle
					.setTextSize(DalratorConfSetting.listview_title_text_size - 2);
			convertView.setTag(singleItemModuleViewHolder);
		} else {
			singleItemModuleViewHolder = (SingleItemModuleViewHolder) convertView.getTag();
		}

		// Every element of items must be an Item, or this cast fails.
		Item item = (Item) items.get(position);

		// Single-line and end ellipsis are reapplied on every bind, recycled or not.
		singleItemModuleViewHolder.txt_title.setSingleLine();
		singleItemModuleViewHolder.txt_title.setEllipsize(TruncateAt.END);

		singleItemModuleViewHolder.txt_subTitle.setLines(1);
		singleItemModuleViewHolder.txt_subTitle.setEllipsize(TruncateAt.END);

		// option5 holds the old price and option6 the current one; neither may be null, because
		// equals is called on them. An empty string hides that label, and when both are empty the
		// whole price row is hidden. Example: option5 "" and option6 "12" show only ¥12.
		String pricebefor = item.getOption5();
		String priceafter = item.getOption6();

		if (pricebefor.equals("")) {
			singleItemModuleViewHolder.txt_price.setVisibility(View.GONE);
		} else {
			singleItemModuleViewHolder.txt_price.setText("¥" + pricebefor);
			singleItemModuleViewHolder.txt_price.setVisibility(View.VISIBLE);
		}
		if (priceafter.equals("")) {
			singleItemModuleViewHolder.txt_price_current.setVisibility(View.GONE);
		} else {
			singleItemModuleViewHolder.txt_price_current.setText("¥" + priceafter);
			singleItemModuleViewHolder.txt_price_current.setVisibility(View.VISIBLE);
		}
		if (pricebefor.equals("") && priceafter.equals("")) {
			singleItemModuleViewHolder.moneylayout.setVisibility(View.GONE);
		} else {
			singleItemModuleViewHolder.moneylayout.setVisibility(View.VISIBLE);
		}

		singleItemModuleViewHolder.txt_title.setText(item.getTitle());

		// getSubtitle must be non-null; an empty subtitle hides its line.
		if (item.getSubtitle().equals("")) {
			singleItemModuleViewHolder.txt_subTitle.setVisibility(View.GONE);
		} else {
			singleItemModuleViewHolder.txt_subTitle.setVisibility(View.VISIBLE);
			singleItemModuleViewHolder.txt_subTitle.setText(item.getSubtitle());
		}

		String itemId = item.getItemId() + "";
		String itemType = "1";
		// The pis string is kept on the holder and used both to build the URL and by the image
		// view.
		singleItemModuleViewHolder.pis = MousekeTools.getImagePis(itemId, itemType,
				DalratorConfSetting.backGroundImageSize, "mosaic", "0_0");
		String url = MousekeTools.makeImageUrl(parentItem, item.getTime() + "", singleItemModuleViewHolder.pis);

		// Both the item's own image value and the built URL go to the image view, with
		// no_image_icone as the fallback drawable.
		singleItemModuleViewHolder.spotliveImageView.setImageUrl(item.getImage(), url,
				singleItemModuleViewHolder.pis, null, ResourceLookup.getResourceId("R.drawable.no_image_icone"), true);

		return convertView;
	}
}
