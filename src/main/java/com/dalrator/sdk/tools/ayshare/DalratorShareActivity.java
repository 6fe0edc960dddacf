/*
 * Builds the share list, opens the tapped target's send, and closes itself when a target reports
 * success. Targets are created in onCreate, each wired to finish the activity, then shown in a
 * ListView whose rows makeRow draws. With no AppConfig flag set, the list is empty.
 */
package com.dalrator.sdk.tools.ayshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.sdk.tools.ayshare.Items.AyQQ;
import com.dalrator.sdk.tools.ayshare.Items.AySystemShare;
import com.dalrator.sdk.tools.ayshare.Items.AyWeixin;
import com.dalrator.sdk.tools.ayshare.Items.DalratorShare;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * The share screen: lists the targets AppConfig's flags allow; a tap sends the item (extras
 * itemId / parentId, absent for the app itself) through that target.
 */
public class DalratorShareActivity extends Activity {

	public List<AyShareItemFunctionInterface> shareItems = new ArrayList<AyShareItemFunctionInterface>();
	public ListView shareList;
	Long itemId;
	Long parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hasExtra keeps an absent id as null rather than 0, and AySystemShare then shares the app
		// name.
		itemId = getIntent().hasExtra("itemId") ? getIntent().getLongExtra("itemId", 0) : null;
		parentId = getIntent().hasExtra("parentId") ? getIntent().getLongExtra("parentId", 0) : null;

		// Rows appear in this order: two Weixin targets, two QQ targets, then the system share.
		if (AppConfig.Weixin_share_Ok) {
			shareItems.add(new AyWeixin(this, AyWeixin.share_haoyou));
			shareItems.add(new AyWeixin(this, AyWeixin.share_pengyouquan));
		}
		if (AppConfig.QQ_share_Ok) {
			// Both QQ targets use one Tencent instance created with the application context.
			Tencent tencent = Tencent.createInstance(AppConfig.QQ_App_Id, getApplicationContext());
			shareItems.add(new AyQQ(this, AyQQ.share_haoyou, tencent));
			shareItems.add(new AyQQ(this, AyQQ.share_kongjian, tencent));
		}
		if (AppConfig.share_hasMsgAndEmail) {
			shareItems.add(new AySystemShare(this));
		}
		// The cast requires every target added above to extend DalratorShare; one that does not
		// throws ClassCastException here.
		for (AyShareItemFunctionInterface shareItem : shareItems) {
			((DalratorShare) shareItem).afterShareInterface = new DalratorShare.AfterShareInterface() {
				@Override
				public void onSuccess() {
					finish();
				}
			};
		}

		shareList = new ListView(this);
		// The layout id 0 is never inflated because getView draws every row itself.
		shareList.setAdapter(new ArrayAdapter<AyShareItemFunctionInterface>(this, 0, shareItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so each call builds a fresh row.
				return makeRow(getContext(), getItem(position));
			}
		});
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shareItems directly because the list has no header rows.
				shareItems.get(position).showSendUi(DalratorShareActivity.this, itemId, parentId);
			}
		});
		setContentView(shareList);
	}

	private View makeRow(Context context, AyShareItemFunctionInterface shareItem) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Padding, icon size and text padding are in raw pixels, while setTextSize(16) is in
		// scaled pixels.
		row.setPadding(20, 20, 20, 20);
		ImageView icon = new ImageView(context);
		icon.setImageBitmap(shareItem.getBitmap());
		row.addView(icon, new LinearLayout.LayoutParams(80, 80));
		TextView name = new TextView(context);
		name.setText(shareItem.getAyTitle());
		name.setTextSize(16);
		name.setPadding(20, 0, 0, 0);
		row.addView(name);
		return row;
	}
}
