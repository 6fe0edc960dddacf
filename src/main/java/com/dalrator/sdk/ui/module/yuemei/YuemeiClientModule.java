/*
 * Shows a paged, pull-to-refresh list of clients returned by the CR_sponsorship_farm endpoint for
 * a given user id. setAndStart takes the id left in the static userId, clears that field, builds
 * the list and loads the first page. Pull-down and pull-up set currentState and call getMyClients,
 * which requests the page chosen by getCurrentPage. On a reply, notifySuccessResult parses the
 * clients with getClients and either replaces or extends the lists, and afterOperationList then
 * toggles the no-data view and ends the pull animation. Tapping a row stores that client's user id
 * in userId before opening the next screen.
 */
package com.dalrator.sdk.ui.module.yuemei;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.TaskJsonBody;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.pulltorefresh.PullToRefreshLayout;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YuemeiClientModule extends SpotliveModule {

	private static final int REFRESH = 1;
	private static final int LoadMore = 2;

	/**
	 * Picks both the page getCurrentPage requests and how notifySuccessResult merges the reply.
	 * The listeners set it just before each request, and it is read again when that reply arrives.
	 */
	int currentState = REFRESH;
	private int firstPage = 1;
	/**
	 * Page the next load-more asks for. A refresh resets it to firstPage + 1 (2), and it advances
	 * only when a load-more returns at least one client, so an empty page is requested again the
	 * next time.
	 */
	private int nextPage = firstPage;

	// 最上面一层活动的容器,用于下拉刷新和上拉加载
	private PullToRefreshLayout refreshLayout;
	private PullableListView pullableListView;
	private ClientAdapter clientAdapter;
	int listViewPad = 1;

	public YuemeiClientModule(Context context) {
		super(context);
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// Row margin in pixels is screen width / 60, e.g. 1080 / 60 = 18.
		listViewPad = screenWidth / (16 * 3 + 12);
	}

	@Override
	public void setAndStart(AyTransaction trans) {

		// 取出上一界面设置的用户ID，只使用一次
		tempUserId = userId;
		userId = null;
		initMainLayout();
		// The first load runs with currentState REFRESH, so it requests firstPage with the task
		// dialog shown (hideDialog false) and has no pull layout to finish.
		getMyClients(false, null);
	}

	private void initRefreshListView() {
		refreshLayout = (PullToRefreshLayout) View.inflate(context, ResourceLookup.getResourceId("R.layout.personal_space"), null);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				currentState = REFRESH;
				// Passes true to hide the dialog and hands over the layout so afterOperationList
				// can end its refresh animation.
				getMyClients(true, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				currentState = LoadMore;
				getMyClients(true, pullToRefreshLayout);
			}
		});

		pullableListView = (PullableListView) findViewById(refreshLayout, ResourceLookup.getResourceId("R.id.personal_space_listview"));
		pullableListView.setDividerHeight(0);

		clientAdapter = new ClientAdapter();
		pullableListView.setAdapter(clientAdapter);
	}

	private void initMainLayout() {
		initRefreshListView();
		currentLayout.addView(refreshLayout, params);
	}

	/**
	 * Rows the adapter binds. After a refresh it matches allClients, and after a non-empty
	 * load-more it is rebuilt from allClients.
	 */
	private List showClients = new ArrayList();

	/**
	 * Every client received since the last refresh, in arrival order.
	 */
	private List allClients = new ArrayList();

	/**
	 * User id taken from userId at start and sent with every page request of this instance.
	 */
	private String tempUserId;

	class ClientAdapter extends BaseAdapter {
		LinearLayout.LayoutParams iconP;
		LinearLayout.LayoutParams phoneIconP;
		LinearLayout.LayoutParams txtLayoutP;

		public ClientAdapter() {
			int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
			// On a 1080 px wide screen the icon is 135 px square, the phone icon 60 px, and the
			// text block 134 px high. These LayoutParams objects are built once and shared by
			// every row.
			int iconSize = screenWidth / 8;
			int phoneIconSize = screenWidth / 18;
			iconP = new LinearLayout.LayoutParams(iconSize, iconSize);
			phoneIconP = new LinearLayout.LayoutParams(phoneIconSize, phoneIconSize);
			txtLayoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconSize - 1);
			iconP.setMargins(listViewPad, listViewPad, listViewPad, listViewPad);
			txtLayoutP.setMargins(listViewPad, listViewPad, listViewPad, listViewPad);
		}

		@Override
		public int getCount() {
			return showClients.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A row is inflated and wired only when no recycled view is given. The holder stored
			// as its tag lets recycled rows skip the view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, ResourceLookup.getResourceId("R.layout.xing_nearby_item"), null);
				View txtLayout = convertView.findViewById(ResourceLookup.getResourceId("R.id.xing_nearby_item_txtlayout"));
				txtLayout.setLayoutParams(txtLayoutP);
				holder.icon = (SpotliveImageView) convertView.findViewById(ResourceLookup.getResourceId("R.id.xing_nearby_item_icon"));
				holder.icon.setLayoutParams(iconP);
				holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				holder.name = (TextView_Login) convertView.findViewById(ResourceLookup.getResourceId("R.id.xing_nearby_item_name"));
				
				holder.rightPhoneIcon = (SpotliveImageView) convertView.findViewById(ResourceLookup.getResourceId("R.id.xing_nearby_item_right_icon"));
				holder.rightPhoneIcon.setImageResource(ResourceLookup.getResourceId("R.drawable.vanilla_right"));
				holder.rightPhoneIcon.setLayoutParams(phoneIconP);
				
				holder.name.setTextColor(Color.BLACK);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Client client = (Client) showClients.get(position);
			holder.name.setText(client.tiedUser.getShowName());
			client.tiedUser.showPersonImg(holder.icon, true, true);
			// A new listener is set on each bind, so a recycled row opens the client it now shows
			// rather than the one it first held.
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps that AvoidDoubleClick rejects are ignored. Otherwise the static userId
					// is set before the next screen opens, so whichever instance of this module
					// starts next reads it in setAndStart.
					if (AvoidDoubleClick.clickAble()) {
						userId = client.tiedUser.getUserId();
						MousekeTools.displayNextUi(null, null,
								100112, "", null,
								SpotLiveEngine.userInfo, context);
					}
				}
			};
			convertView.setOnClickListener(clickListener);
			return convertView;
		}
	}

	static class ViewHolder {
		SpotliveImageView icon;
		TextView_Login name;
		SpotliveImageView rightPhoneIcon;
	}


	/**
	 * One parsed entry. Only tiedUser is read by the list.
	 */
	static class Client {
		public String creation;
		public String tiedDate;
		public UserInfo tiedUser;
	}
	
	/**
	 * Sends one page request, where hideDialog false shows the task's dialog. The layout may be
	 * null, as on the first load. Both outcomes end in afterOperationList with that layout, so the
	 * animation stops on failure too.
	 */
	final void getMyClients(boolean hideDialog, final PullToRefreshLayout pullToRefreshLayout) {
		Task_Body_JsonEntity task_Body_JsonEntity = new Task_Body_JsonEntity(
				context);
		task_Body_JsonEntity.hideDialog(hideDialog);
		// The page comes from getCurrentPage, so currentState must be set before this call.
		task_Body_JsonEntity.setRequestUrl(DalratorConfSetting.CR_sponsorship_farm, TaskJsonBody.makeYuemeiGetMyClients(getCurrentPage(), tempUserId));
		task_Body_JsonEntity
				.setResponseListener(new BaseTask.ResponseListener() {

					@Override
					public void onSuccess(String result) {
						notifySuccessResult(result);
						// notifySuccessResult has already run checkClients through
						// afterOperationList(null). This second call adds the pull-finish step.
						afterOperationList(pullToRefreshLayout);	
					}

					@Override
					public void onFailed(String result) {
						notifyFailedResult();
						afterOperationList(pullToRefreshLayout);
					}
				});
		task_Body_JsonEntity.execute();
	}
	
	/**
	 * Trace: a refresh returning 3 clients leaves both lists at 3 and nextPage at 2. A load-more
	 * returning 2 makes allClients 5, nextPage 3, and showClients is rebuilt to 5. A load-more
	 * returning 0 changes nothing, and page 3 is asked for again.
	 */
	final void notifySuccessResult(String result) {
		List clients = getClients(result);
		switch (currentState) {
		case REFRESH:
			allClients.clear();
			showClients.clear();
			for (Object object : clients) {
				Client c = (Client) object;
				showClients.add(c);
				allClients.add(c);
			}
			nextPage = firstPage + 1;
			break;
		case LoadMore:
			for (Object object : clients) {
				Client c = (Client) object;
				allClients.add(c);
			}
			if (clients.size() > 0) {
				nextPage++;
				// Rebuilding showClients from all of allClients, rather than appending, keeps the
				// two lists identical.
				showClients.clear();
				for (Object object : allClients) {
					Client c = (Client) object;
					showClients.add(c);
				}
			}
			break;
		default:
			break;
		}
		clientAdapter.notifyDataSetChanged();
		afterOperationList(null);
	}
	
	/**
	 * Leaves both lists and nextPage untouched, so the earlier rows stay and the next load-more
	 * requests the same page.
	 */
	final void notifyFailedResult() {
		clientAdapter.notifyDataSetChanged();
		afterOperationList(null);
	}
	
    /**
     * Returns 0 only for a state other than the two constants, which nothing in this class sets.
     */
    private int getCurrentPage() {
        int currentPage = 0;
        switch (currentState) {
            case REFRESH:
                currentPage = firstPage;
                break;
            case LoadMore:
                currentPage = nextPage;
                break;
        }
        return currentPage;
    }
    
    /**
     * Runs after every reply. With a null layout it only updates the no-data view.
     */
    final void afterOperationList(final PullToRefreshLayout pullToRefreshLayout) {
    	checkClients();
    	if (pullToRefreshLayout != null) {
            // 根据操作，做相应的加载结束的动作
            switch (currentState) {
                case REFRESH:
                    pullToRefreshLayout.refreshFinish(0);
                    break;
                case LoadMore:
                    pullToRefreshLayout.loadmoreFinish(0);
                    break;
            }
    	}
    }
    
	/**
	 * Depends only on showClients, so after a failed load-more the earlier rows keep the no-data
	 * view hidden.
	 */
	private void checkClients() {
		if (showClients == null || showClients.size() <= 0) {
			showNodataLayout();
			setNodataDesc("您暂无被推荐客户");
		} else {
			hideNodataLayout();
		}
	}
	
	/**
	 * Expects "downLevelFriends" to hold an object whose values are client objects. Its keys are
	 * ignored, and the order follows the JSONObject's key iteration. If the field is absent, the
	 * list is empty. A parse error stops reading but keeps the clients read before it. Other fields
	 * missing from a client stay null; a client without a readable tiedUser is left out.
	 */
	final private List getClients(String info) {
		List list = new ArrayList();
		
		try {
			JSONObject json = new JSONObject(info);
			if (json.has("downLevelFriends")) {
				json = new JSONObject(json.getString("downLevelFriends"));
			} else {
				return list;
			}
			Iterator iterator = json.keys();
			while (iterator.hasNext()) {
				Client client = new Client();
				String key = (String) iterator.next();
				String value = json.getString(key);
				JSONObject clientJson = new JSONObject(value);
				if (clientJson.has("creation")) {
					client.creation = clientJson.getString("creation");
				}
				if (clientJson.has("tiedDate")) {
					client.tiedDate = clientJson.getString("tiedDate");
				}
				if (clientJson.has("tiedUser")) {
					client.tiedUser = UserInfo.getUserInfo(clientJson.getString("tiedUser"));
				}
				if (client.tiedUser != null) list.add(client);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Handoff slot between screens: a row tap sets it, and setAndStart reads and clears it.
	 * Because it is static, every instance of this class shares it.
	 */
	public static String userId;
}
