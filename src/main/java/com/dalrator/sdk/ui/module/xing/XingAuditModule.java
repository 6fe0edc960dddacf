/*
 * Shows a form for name, sex, email and a free-text description, checks it, and posts it as one
 * comma-joined string. setAndStart builds the screen in order: initMainLayout inflates the layout
 * and finds the views, initViewAttr sizes, colours and labels them, and setViewClick wires the sex
 * picker and the submit button. Sex is picked from an ActionSheet, and onOtherButtonClick writes
 * the choice back into the field. Submitting runs checkInfo; getPostMap then packs the fields into
 * a JSON request, and sendSubmitRequest sends it with UploadFilesAndMapTask.
 */
package com.dalrator.sdk.ui.module.xing;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.UserSession;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.UploadFilesAndMapTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XingAuditModule extends SpotliveModule implements ActionSheet.ActionSheetListener {
    
    private LinearLayout mainLayout;
    
    private TextView nameTitle;
    private TextView sexTitle;
    private TextView emailTitle;
    private TextView descTitle;
    
    private EditText name;
    private EditText sex;
    private EditText email;
    private EditText desc;
    
    private ImageView nameIcon;
    private ImageView sexIcon;
    private ImageView emailIcon;
    
    private AyButton submit;
    
    private LinearLayout.LayoutParams titleP;
    private LinearLayout.LayoutParams iconP;
    
    /**
     * These are the action sheet's button titles. The index passed to onOtherButtonClick picks
     * from this array, so index 0 gives 男 and 1 gives 女.
     */
    private String[] sexOptions = {"男", "女"};
    
    public XingAuditModule(Context context) {
        super(context);
    }
    
    @Override
    public void setAndStart(AyTransaction ayTransaction) {
        
        // Order matters: the other two steps use views that exist only after initMainLayout has
        // inflated the layout and found them.
        initMainLayout();
        initViewAttr();
        setViewClick();
    }
    
    private void setViewClick() {
        
        sex.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both handlers go through AvoidDoubleClick.clickAble, so a rapid second tap does
                // not open a second sheet or send a second request.
                if (AvoidDoubleClick.clickAble()) {
                    showActionSheet();
                }
            }
        });
        
        submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (AvoidDoubleClick.clickAble()) {
                    if (checkInfo()) {
                        sendSubmitRequest();
                    }
                }
            }
        });
    }
    
    /**
     * Name, sex and email must each be non-blank after trimming. The first blank one shows its
     * message and returns false, so only one message appears per tap. The description is optional.
     */
    final boolean checkInfo() {
        
        if (name.getText().toString().trim().isEmpty()) {
            AyDialog.showSimpleMsgOnlyOk(context, "请输入姓名");
            return false;
        }
        if (sex.getText().toString().trim().isEmpty()) {
            AyDialog.showSimpleMsgOnlyOk(context, "请选择性别");
            return false;
        }
        if (email.getText().toString().trim().isEmpty()) {
            AyDialog.showSimpleMsgOnlyOk(context, "请输入邮箱");
            return false;
        }
        
        return true;
    }
    
    private void initMainLayout() {
        
        mainLayout = (LinearLayout) View.inflate(context, ResourceLookup.getResId("R.layout.xing_audit"), null);
        // currentLayout and params both come from SpotliveModule.
        currentLayout.addView(mainLayout, params);
        
        nameTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_name_title"));
        name = (EditText) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_name"));
        nameIcon = (ImageView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_name_icon"));
        sexTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_sex_title"));
        sex = (EditText) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_sex"));
        sexIcon = (ImageView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_sex_icon"));
        emailTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_email_title"));
        email = (EditText) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_email"));
        emailIcon = (ImageView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_email_icon"));
        descTitle = (TextView) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_desc_title"));
        desc = (EditText) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_desc"));
        submit = (AyButton) findViewById(mainLayout, ResourceLookup.getResId("R.id.xing_audit_submit"));
        
    }
    
    private void initViewAttr() {
        
        // The title column is a fifth and the icons an eighteenth of the screen width; for
        // example, 1080 pixels gives 216-pixel titles and 60-pixel square icons. Each LayoutParams
        // object is shared by its three views.
        int eitTextLeftWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        int iconPw = SpotliveTabBarRootActivity.getScreenWidth() / 18;
        titleP = new LinearLayout.LayoutParams(eitTextLeftWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconP = new LinearLayout.LayoutParams(iconPw, iconPw);
        
        nameTitle.setLayoutParams(titleP);
        sexTitle.setLayoutParams(titleP);
        emailTitle.setLayoutParams(titleP);
        
        nameIcon.setLayoutParams(iconP);
        sexIcon.setLayoutParams(iconP);
        emailIcon.setLayoutParams(iconP);
        
        nameTitle.setTextSize(currentTxtSize);
        name.setTextSize(currentTxtSize);
        sexTitle.setTextSize(currentTxtSize);
        sex.setTextSize(currentTxtSize);
        emailTitle.setTextSize(currentTxtSize);
        email.setTextSize(currentTxtSize);
        descTitle.setTextSize(currentTxtSize);
        desc.setTextSize(currentTxtSize);
        
        nameTitle.setTextColor(ThemeColors.contentTextColor);
        name.setTextColor(ThemeColors.contentTextColor);
        sexTitle.setTextColor(ThemeColors.contentTextColor);
        sex.setTextColor(ThemeColors.contentTextColor);
        emailTitle.setTextColor(ThemeColors.contentTextColor);
        email.setTextColor(ThemeColors.contentTextColor);
        descTitle.setTextColor(ThemeColors.contentTextColor);
        desc.setTextColor(ThemeColors.contentTextColor);
        
        submit.setTextSize(currentTxtSize);
        submit.setBackGroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_blue"), ThemeColors.primaryTextColor,
            ThemeColors.pressedTextColor);
        
        nameTitle.setText("姓名:");
        name.setHint("请输入");
        sexTitle.setText("性别:");
        sex.setHint("请选择");
        // The field is not focusable, so the keyboard does not open and its value can come only
        // from the action sheet.
        sex.setFocusable(false);
        emailTitle.setText("邮箱:");
        email.setHint("请输入");
        descTitle.setText("基本情况");
        desc.setHint("请输入");
        desc.setLines(5);
        desc.setGravity(Gravity.LEFT);
        
        submit.setText("立即申请");
    }
    
    final void showActionSheet() {
        
        // Casts context to FragmentActivity to reach its fragment manager, so this module needs a
        // FragmentActivity as its context or the cast throws ClassCastException.
        ActionSheet.createBuilder(context, ((FragmentActivity) context)
                .getSupportFragmentManager()).setCancelButtonTitle("Cancel")
                .setOtherButtonTitles(sexOptions).setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }
    
    /**
     * Cancelling or dismissing the sheet leaves the sex field as it was.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        
    }
    
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        
        sex.setText(sexOptions[index]);
    }
    
    /**
     * Joins the trimmed, non-empty fields with commas in the order name, sex, email, description,
     * skipping the empty ones; for example, name A, sex 女, email x and a blank description give
     * "A,女,x". Because checkInfo runs first, the name is never empty here and the string starts
     * with it. The JSON object {"comment": ...} is sent as text under the key requestData. If put
     * throws, the exception is printed and the object is sent without a comment.
     */
    private Map getPostMap() {
        Map postMap = new HashMap();
        JSONObject param = new JSONObject();
        try {
            StringBuffer sb = new StringBuffer();
            String tmp = name.getText().toString().trim();
            if (!tmp.isEmpty()) {
                sb.append(tmp);
            }
            tmp = sex.getText().toString().trim();
            if (!tmp.isEmpty()) {
                sb.append("," + tmp);
            }
            tmp = email.getText().toString().trim();
            if (!tmp.isEmpty()) {
                sb.append("," + tmp);
            }
            tmp = desc.getText().toString().trim();
            if (!tmp.isEmpty()) {
                sb.append("," + tmp);
            }
            param.put("comment", sb.toString());
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = param.toString();
        // The debug log prints the whole request, including the entered name and email.
        AyLog.d("AuditTask", "提交的json-->" + jsonStr);
        postMap.put("requestData", jsonStr);
        return postMap;
    }
    
    final void sendSubmitRequest() {
        
        UploadFilesAndMapTask task =
                new UploadFilesAndMapTask(context, null, getPostMap());
        // On success, a confirmation dialog appears, and UserSession is refreshed only after it is
        // closed with OK. On failure, a retry message appears and the form keeps its entries so it
        // can be submitted again.
        task.setResponseListener(new BaseTask.ResponseListener() {
            
            @Override
            public void onSuccess(String result) {
                AyDialog.showSimpleMsgOnlyOk(context, "资料上传成功，请等待审核结果",
                    new AyDialog.AyDialogListener() {
                        
                        @Override
                        public void afterClick() {
                        
                            UserSession.refresh();
                        }
                    });
            }
            
            @Override
            public void onFailed(String result) {
                AyDialog.showSimpleMsgOnlyOk(context, "资料上传失败，请重新提交");
            }
        });
        task.executeFirst(taskTag);
    }
}
