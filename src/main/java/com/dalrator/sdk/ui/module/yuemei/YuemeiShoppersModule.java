/*
 * Lets the user bind a shopping guide by entering a recommendation code, and shows the user's own
 * code and current recommender. setAndStart builds and labels the form, then sends two independent
 * requests. CR_sponsorship_new fills myCodeValue with the returned code, and CR_sponsorship_who
 * fills phoneValue with the first returned shopper's phone. Submit runs checkCode, which stores
 * the trimmed, upper-cased entry in the field code, and only then calls recommend to send it to
 * CR_sponsorship_tie. Nothing on screen changes in reply to recommend.
 */
package com.dalrator.sdk.ui.module.yuemei;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.TaskJsonBody;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONObject;

import java.util.List;

public class YuemeiShoppersModule extends SpotliveModule {

	private TextView codeTitle;
	private TextView myCodeTitle;
	private TextView phoneTitle;
	private EditText codeValue;
	EditText myCodeValue;
	EditText phoneValue;
	private LinearLayout mainLayout;
	private AyButton submit;
	private LinearLayout.LayoutParams titleP;

	public YuemeiShoppersModule(Context context) {
		super(context);
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// One LayoutParams instance, shared by all three title labels, with a width of 7/24 of the
		// screen, e.g. 1080 * 7 / 24 = 315 px.
		int width = (screenWidth  * 7)/24;
		titleP = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setAndStart(AyTransaction trans) {
		setTitle("绑定导购");
		initMainLayout();
		setView();
		// The code request shows the task dialog (hideDialog false), while the recommender request
		// runs without one. The two are independent and may finish in either order.
		getRecommendedCode(false);
		getMyShopper(true);
	}

	private void initMainLayout() {
		mainLayout = (LinearLayout) View.inflate(context, ResourceLookup.getResourceId("R.layout.yuemei_shoppers"), null);
		currentLayout.addView(mainLayout, params);
		codeTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_code"));
		codeValue = (EditText) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_code_value"));
		myCodeTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_mycode"));
		myCodeValue = (EditText) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_mycode_value"));
		phoneTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_phone"));
		phoneValue = (EditText) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_phone_value"));
		submit = (AyButton) findViewById(mainLayout, ResourceLookup.getResourceId("R.id.yuemei_shoppers_submit"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// recommend is sent only when checkCode passes, and it gets the field code that
				// checkCode has just set.
				if (checkCode()) {
					recommend(false, code);
				}
			}
		});
	}

	/**
	 * Set by checkCode on every submit to the trimmed input, upper-cased once it is non-empty,
	 * e.g. " ab12 " becomes "AB12".
	 */
	String code;
	final boolean checkCode() {
		boolean valid = true;
		code = codeValue.getText().toString().trim();
		// An empty or all-blank entry shows a prompt and stops there, leaving the field code as
		// the empty string.
		if (code.isEmpty()) {
			AyDialog.showSimpleMsgOnlyOk(context, "请输入推荐码");
			valid = false;
			return valid;
		} 
		code = code.toUpperCase();
		return valid;
	}
	private void setView() {
		codeTitle.setText("推荐码:");
		myCodeTitle.setText("我的推荐码:");
		phoneTitle.setText("我的推荐人:");
		codeTitle.setLayoutParams(titleP);
		myCodeTitle.setLayoutParams(titleP);
		phoneTitle.setLayoutParams(titleP);
		codeValue.setHint("请输入");
		myCodeValue.setHint("正在获取");
		phoneValue.setHint("暂无推荐人");
		submit.setText("提交");
		codeTitle.setTextSize(currentTxtSize);
		myCodeTitle.setTextSize(currentTxtSize);
		phoneTitle.setTextSize(currentTxtSize);
		codeValue.setTextSize(currentTxtSize);
		myCodeValue.setTextSize(currentTxtSize);
		phoneValue.setTextSize(currentTxtSize);
		
		codeTitle.setTextColor(ThemeColors.textColor);
		myCodeTitle.setTextColor(ThemeColors.textColor);
		phoneTitle.setTextColor(ThemeColors.textColor);
		
		codeValue.setTextColor(ThemeColors.textColor);
		myCodeValue.setTextColor(ThemeColors.textColor);
		phoneValue.setTextColor(ThemeColors.textColor);
		
		// These two fields only display values filled in by the requests, so they are made
		// non-focusable to keep them out of editing.
		myCodeValue.setFocusable(false);
		phoneValue.setFocusable(false);
		
		submit.setBackGroundResource(ResourceLookup.getResourceId("R.drawable.login_btn_bg_yuemei"), ThemeColors.textColor, ThemeColors.accentColor);
	}
	
	private void getRecommendedCode(boolean hideDialog) {
		Task_Body_JsonEntity task_Body_JsonEntity = new Task_Body_JsonEntity(
				context);
		task_Body_JsonEntity.hideDialog(hideDialog);
		task_Body_JsonEntity.setRequestUrl(
				DalratorConfSetting.CR_sponsorship_new, null);
		task_Body_JsonEntity
				.setResponseListener(new BaseTask.ResponseListener() {

					@Override
					public void onSuccess(String result) {
						// getCode returns an empty string when the key is missing or the JSON is
						// bad, which clears the field and shows the hint again. On failure the
						// field keeps its hint.
						myCodeValue.setText(getCode(result));
					}

					@Override
					public void onFailed(String result) {

					}
				});
		task_Body_JsonEntity.execute();
	}

	final String getCode(String result) {
		String code = "";
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.has("code")) {
				code = json.getString("code");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Called from the submit button with hideDialog false, so the task dialog shows while the code
	 * is sent.
	 */
	final void recommend(boolean hideDialog, String code) {
		Task_Body_JsonEntity task_Body_JsonEntity = new Task_Body_JsonEntity(
				context);
		task_Body_JsonEntity.hideDialog(hideDialog);
		task_Body_JsonEntity.setRequestUrl(
				DalratorConfSetting.CR_sponsorship_tie, TaskJsonBody.makeYuemeiRecommend(code));
		task_Body_JsonEntity
				.setResponseListener(new BaseTask.ResponseListener() {

					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onFailed(String result) {

					}
				});
		task_Body_JsonEntity.execute();
	}
	
	private void getMyShopper(boolean hideDialog) {
		Task_Body_JsonEntity task_Body_JsonEntity = new Task_Body_JsonEntity(
				context);
		task_Body_JsonEntity.hideDialog(hideDialog);
		task_Body_JsonEntity.setRequestUrl(
				DalratorConfSetting.CR_sponsorship_who, TaskJsonBody.makeYuemeiGetMyClients(1, null));
		task_Body_JsonEntity
				.setResponseListener(new BaseTask.ResponseListener() {

					@Override
					public void onSuccess(String result) {
						List<YuemeiShopper> guides = YuemeiShopper.getYuemeiShoppers(result);
						// Only the first shopper is shown. A null or empty list leaves the hint in
						// place.
						if (guides != null && guides.size() > 0) {
							YuemeiShopper guider = guides.get(0);
							// Any exception, such as from a null tiedUser, is swallowed and leaves
							// phoneValue unchanged.
							try {
								phoneValue.setText(guider.tiedUser.getPhone());
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailed(String result) {

					}
				});
		task_Body_JsonEntity.execute();
	}
}
