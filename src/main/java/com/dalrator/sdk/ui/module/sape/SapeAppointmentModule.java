/*
 * Shows an appointment form with contact name, phone, time and address, and turns it into a
 * one-item order for the current product. setAndStart builds the form, updateList loads the
 * product, and resume or user-info callbacks refill the contact fields from locally saved shipping
 * info. On submit, checkInfo must pass before appointment builds the goods, a single-address list
 * and an options JSON, then posts them with SuyunSubmitTask. When the response carries an order
 * number, a success dialog is shown and a Fiap is created for that order, with dialogs for failed
 * or cancelled payment.
 */
package com.dalrator.sdk.ui.module.sape;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.UserSession;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.alipay.Fiap;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.pay.AddressInfo;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingPeople;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.merchants.MerchantsProduct;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.MakeProductOrderTask;
import com.dalrator.sdk.ui.module.subsidy.MerchantsGoodsDetailsModule;
import com.dalrator.sdk.ui.module.suyun.SuyunSubmitTask;
import com.dalrator.sdk.ui.module.suyun.order.OrderSubmitItem;
import com.dalrator.sdk.ui.module.suyun.order.SuyunSingleAddressInfo;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 预约
 *
 */
public class SapeAppointmentModule extends SpotliveModule implements GetUserInfoInterface{
    
	//界面
	private LinearLayout mainLayout;
	
	private TextView nameTitle;
	private TextView name;
	private TextView phoneTitle;
	private TextView phone;
	private TextView timeTitle;
	private TextView time;
	/**
	 * Holds the picked time with its last colon section removed, and is sent under the time key of
	 * the options JSON; it stays empty until sendInitImageMessage runs.
	 */
	String chooseTime = "";
	private TextView addressTitle;
	private TextView address;
	private AyButton submit;
	
	/**
	 * Shared by all four title labels so they get the same width and the value column lines up.
	 */
	private LinearLayout.LayoutParams titleP; //标题部分布局参数
	
	private AyButton addressBtn; //标题栏地址按钮
	/**
	 * Rebuilt on every submit, so it always holds exactly one SuyunSingleAddressInfo taken from
	 * the form.
	 */
	private List addressList;
	/**
	 * Set in initCurrentProduct to the first parsed product; it stays null until updateList runs
	 * or if the parsed list is empty, yet appointment dereferences it.
	 */
	MerchantsProduct currentProduct;
	String orderNumber;
	
	public SapeAppointmentModule(Context context) {
		super(context);
		// Title width is a quarter of the screen, e.g. 1080 px gives 270 before getRightSize
		// adjusts it.
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		int titleWidth = screenWidth/4;
		titleWidth = (int) MousekeTools.getRightSize(titleWidth, 0, 0); 
		titleP = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void setAndStart(AyTransaction transaction) {
	    this.transaction = transaction;
	    // When login is needed the login layer is shown and super.setAndStart is skipped, but the
	    // title and form are still built below so they exist once login completes.
	    if(DalratorLoginAdapter.needLogin(transaction, null, true)){
			showLoginUi();
			UserInfoModule.isLogining = true;
		}else{
			super.setAndStart(transaction);
		}
		// The null check guards only the title; initCurrentProduct fetches the item again without
		// one.
		item = MousekeTools.getItemWithTransaction(transaction);
		if(item != null) {
			setTitle(item.getTitle());
		}
		
		initMainLayout();
		
	}
	
	/**
	 * 获取当前产品
	 */
	private void initCurrentProduct(){
		// Reads the product list from the item's options, so the item must be non-null here.
		item = MousekeTools.getItemWithTransaction(transaction);
		List products = MerchantsProduct.getMerchantsProductsFromStr(item.getOptions());
		if(products != null && products.size()>0){
			currentProduct = (MerchantsProduct) products.get(0);
		}
	}
	
	/**
	 * 标题栏右边地址按钮
	 */
	private void editRightBtn2Address(){
		// Reuses the title bar's right button, so title_layout must already be inflated by the
		// base module.
		addressBtn = (AyButton) title_layout.findViewById(ResourceLookup.find("R.id.title_right"));
		addressBtn.setVisibility(View.VISIBLE);
		addressBtn.setText("地址");
		addressBtn.setBackGroundResource(ResourceLookup.find("R.drawable.bg_aybutton_transparent"), ThemeColors.buttonTextColor, DalratorConfSetting.app_title_color);
		addressBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * 初始化主要见面
	 */
	private void initMainLayout(){
		// Inflated without a parent and then attached, and this must happen before the
		// findViewById calls below, which search mainLayout.
		mainLayout = (LinearLayout) View.inflate(context, ResourceLookup.find("R.layout.sape_appointment"), null);
		currentLayout.addView(mainLayout, params);
		editRightBtn2Address();
		nameTitle = (TextView) findViewById(mainLayout, ResourceLookup.find("R.id.sape_appointment_name_title"));
		name = (TextView) findViewById(mainLayout,  ResourceLookup.find("R.id.sape_appointment_name"));
		phoneTitle = (TextView) findViewById(mainLayout,  ResourceLookup.find("R.id.sape_appointment_phone_title"));
		phone = (TextView) findViewById(mainLayout,  ResourceLookup.find("R.id.sape_appointment_phone"));
		timeTitle = (TextView) findViewById(mainLayout, ResourceLookup.find("R.id.sape_appointment_time_title"));
		time = (TextView) findViewById(mainLayout, ResourceLookup.find("R.id.sape_appointment_time"));
		addressTitle = (TextView) findViewById(mainLayout, ResourceLookup.find("R.id.sape_appointment_address_title"));
		address = (TextView) findViewById(mainLayout, ResourceLookup.find("R.id.sape_appointment_address"));
		submit = (AyButton) findViewById(mainLayout, ResourceLookup.find("R.id.sape_appointment_submit"));
		
		submit.setText("立即预约");
		submit.setBackGroundResource(ResourceLookup.find("R.drawable.bg_white_bian_gary_pad_big"), ThemeColors.buttonBorderColor, ThemeColors.textColor);
		
		// Validation runs first, and appointment is reached only when all four fields are
		// non-empty.
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 预约
				if(checkInfo()){
					appointment();
				}
				
			}
		});
		
		time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 选择时间
			    initTimeWindow(currentLayout ,currentTxtSize ,"预约时间");
			}
		});
		
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Runs last because it styles the views that were just looked up.
		initViewValue();
	}
	
	/**
	 * 更新地址列表界面联系人 信息
	 * 地址信息从本地保存的收货信息中取
	 */
	private void updateAddress(){
		// Checking name covers calls made before initMainLayout, such as an early resume, when
		// none of the views exist yet.
		if(name != null){
		    AddressInfo addressInfo = ShoppingPeople.shoppingPeople.getAddressInfoFromShared();
			// Saved info fills all three fields; with none saved they are cleared so earlier
			// values do not linger.
			if(null != addressInfo){
				name.setText(addressInfo.username);
				phone.setText(addressInfo.phone);
				address.setText(addressInfo.address);
			}else {
				name.setText("");
				phone.setText("");
				address.setText("");
			}
			
		}
	}
	
	/**
	 * 检查信息是否完整
	 * @return
	 */
	final boolean checkInfo(){
		// Checks name, phone, time and address in that order on trimmed text; the first empty one
		// shows its own dialog and the method returns false, so whitespace alone counts as empty.
		boolean isComplete = false;
		String nameStr = name.getText().toString().trim();
		if(null != nameStr && !"".equals(nameStr)){
			String phoneStr = phone.getText().toString().trim();
			if(null != phoneStr && !"".equals(phoneStr)){
				String timeStr = time.getText().toString().trim();
				if(null != timeStr && !"".equals(timeStr)){
					String addressStr = address.getText().toString().trim();
					if(null != addressStr && !"".equals(addressStr)){
						isComplete = true;
					}else {
						AyDialog.showSimpleMsgOnlyOk(context, "请输入上门地址");
					}
				}else {
					AyDialog.showSimpleMsgOnlyOk(context, "请选择预约时间");
				}
			}else {
				AyDialog.showSimpleMsgOnlyOk(context, "请输入手机号");
			}
		}else {
			AyDialog.showSimpleMsgOnlyOk(context, "请输入联系人");
		}
		
		return isComplete;
	}
		
	/**
	 * 初始值
	 */
	private void initViewValue(){
		// Each title gets titleP so the four labels share one fixed width.
		nameTitle.setText("联系人:");
		nameTitle.setLayoutParams(titleP);
		nameTitle.setTextSize(currentTxtSize);
		name.setHint("请选择");
		name.setTextSize(currentTxtSize);
		
		phoneTitle.setText("手机号:");
		phoneTitle.setLayoutParams(titleP);
		phoneTitle.setTextSize(currentTxtSize);
		phone.setHint("请选择");
		phone.setTextSize(currentTxtSize);
		
		timeTitle.setText("预约时间:");
		timeTitle.setLayoutParams(titleP);
		time.setHint("请选择");
		timeTitle.setTextSize(currentTxtSize);
		time.setTextSize(currentTxtSize);
		
		addressTitle.setText("上门地址:");
		addressTitle.setLayoutParams(titleP);
		address.setHint("请选择");
		addressTitle.setTextSize(currentTxtSize);		
		address.setTextSize(currentTxtSize);
		
		nameTitle.setTextColor(ThemeColors.textColor);
		name.setTextColor(ThemeColors.textColor);
		phoneTitle.setTextColor(ThemeColors.textColor);
		phone.setTextColor(ThemeColors.textColor);
		timeTitle.setTextColor(ThemeColors.textColor);
		time.setTextColor(ThemeColors.textColor);
		addressTitle.setTextColor(ThemeColors.textColor);
		address.setTextColor(ThemeColors.textColor);
	}
	
	/**
	 * 初始化地址列表 提交接口地址列表只有一个单个地址信息
	 */
	private void initAddressList(){
		// The list is created once and cleared on each call, so repeated submits never stack
		// addresses.
		if(null == addressList){
			addressList = new ArrayList();
		}
		addressList.clear();
		SuyunSingleAddressInfo addressInfo = new SuyunSingleAddressInfo();
		// Values come from the displayed fields, which checkInfo has just confirmed are non-empty
		// after trimming.
		addressInfo.firstname = name.getText().toString().trim();
		addressInfo.phone = phone.getText().toString().trim();
		addressInfo.street = address.getText().toString().trim();
		addressList.add(addressInfo);
	}
	
	/**
	 * 预约
	 */
	final void appointment(){
		initAddressList();
		// The product becomes one Goods with quantity 1, so every appointment orders a single
		// unit.
		Goods goods = MerchantsGoodsDetailsModule.getGoodsFromMerchantsGoods(currentProduct, null);
		goods.setGoodsNum(1);
		
		List buyList = new ArrayList();
		buyList.add(goods);
		OrderSubmitItem submitItem = MakeProductOrderTask.getOrderSubmitItem(buyList, addressList);
		
		// Options are set after the submit item is built, from addressList and chooseTime.
		submitItem.setOptions(makeSubmitOptionsJson());
		
		SuyunSubmitTask task = new SuyunSubmitTask(context, submitItem);
		task.setRequestUrl(DalratorConfSetting.CR_New_Goods_OrderNumber_Zhifubao);
		task.setSuyunSubmitSuccessListener(new SuyunSubmitTask.SuyunSubmitSuccessListener() {

			@Override
			public void onSuccess(String json, double totalPrice) {
				try {
					JSONObject responseJson = new JSONObject(json);
					orderNumber = responseJson.has("orderNumber") ? responseJson.getString("orderNumber") : null;
					
					if(orderNumber != null && !orderNumber.equals("")){
						// UserSession.refresh runs only after the user confirms the success
						// dialog.
						AyDialog.showSimpleMsgOnlyOk(context, "预约成功", new AyDialog.AyDialogListener() {
							
							@Override
							public void afterClick() {
								UserSession.refresh();
							}
						});
					    
					    String productName = currentProduct.getName();
					    // The context is cast to Activity, so this module must be hosted by an
					    // Activity or the cast throws.
					    Fiap fiap = new Fiap((Activity)context, orderNumber, productName.toString(), true);
					    fiap.setAlipayListener(new Fiap.AlipayListener() {
							
							@Override
							public void onSuccess() {
								
							}
							
							@Override
							public void onFailed() {
							    AyDialog.showSimpleMsgOnlyOk(context, "支付失败");
							}
							
							@Override
							public void onCancel() {
							    AyDialog.showSimpleMsgOnlyOk(context, "取消支付");
								
							}
						});
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
				// Any failed submit ends with a short toast and no retry.
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		});
		// The listeners above must be attached before execute so the result is not missed.
		task.execute();
	}
	
	/**
	 * Builds the options object with route, service-mode and time keys, where route is the buffer
	 * text and time is chooseTime; if a put throws, the partly filled object is still returned.
	 */
	private JSONObject makeSubmitOptionsJson() {
		// 运货路线描述
		JSONObject jsonObject = null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < addressList.size(); i++) {
			
		}
		try {
			jsonObject = new JSONObject();
			jsonObject.put("运货路线", sb.toString());
			jsonObject.put("服务方式", "");
			jsonObject.put("用车时间", chooseTime);
		} catch (Exception e) {
		}
		return jsonObject;
	}
	
	@Override
	public void updateList() {
		// Hides the no-data layout and loads currentProduct, which appointment needs before any
		// submit.
		super.updateList();
		hideNodataLayout();
		initCurrentProduct();
	}
	
	@Override
	public void spotliveOnResume() {
		super.spotliveOnResume();
		// Each resume re-checks login, and the address is refreshed only for a logged-in user, so
		// data edited elsewhere shows up on return.
		if(!DalratorLoginAdapter.hasLogin()){
			showLoginUi();
		} else {
			// 隐藏登陆层
			hideLoginUi();
			// 更新地址信息
			updateAddress();
		}
	}

	/**
	*刷新联系人信息
	*/
	@Override
	public void afterGetUserInfo(String result) {
		// New user info means the saved shipping info may have changed, so the fields are
		// reloaded.
		updateAddress();
	}
	
	@Override
	public void sendInitImageMessage(String chooseTime) {
	    super.sendInitImageMessage(chooseTime);
	    // Drops everything from the last colon, e.g. "10:30:00" becomes "10:30"; a value with no
	    // colon makes lastIndexOf return -1 and substring throw.
	    this.chooseTime = chooseTime.substring(0, chooseTime.lastIndexOf(':'));
		time.setText(this.chooseTime);
	}
}
