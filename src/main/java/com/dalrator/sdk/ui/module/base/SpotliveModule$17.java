package com.dalrator.sdk.ui.module.base;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.module.task.TelLoginTask;

class SpotliveModule$17 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$17(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            // All four inputs are trimmed before they are checked.
            this.owner.loginId = this.owner.viewpager2_phone.getText().toString().trim();
            this.owner.loginPsd = this.owner.viewpager2_psd.getText().toString().trim();
            this.owner.loginSmsCode = this.owner.viewpager2_code_num.getText().toString().trim();
            this.owner.loginPsdAg = this.owner.viewpager2_psd_ag.getText().toString().trim();
            // Checks run in order: a password under 6 characters, then an empty phone, password or
            // code, then a mismatch with the repeated password. Any non-empty phone passes.
            if (this.owner.loginPsd != null && this.owner.loginPsd.length() < 6) {
                Toast.makeText(this.owner.context, "\u8bf7\u8f93\u5165\u81f3\u5c11\u516d\u4f4d\u6570\u5b57\u5bc6\u7801", Toast.LENGTH_SHORT).show();
            } else if (!this.owner.loginId.equals("") && !this.owner.loginPsd.equals("") && !this.owner.loginSmsCode.equals("")) {
                if (!this.owner.loginPsd.equals(this.owner.loginPsdAg)) {
                    Toast.makeText(this.owner.context, "\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike password login, this passes the SMS code and a null
                    // GetUserInfoInterface.
                    new TelLoginTask(this.owner.loginId, this.owner.loginPsd, this.owner.loginSmsCode, this.owner.context,
                            null, this.owner, new SpotliveModule$17$1(this)).execute(new String[0]);
                }
            } else {
                Toast.makeText(this.owner.context,
                        MousekeTools.getTextFromResId(this.owner.context, ResourceLookup.getResId("R.string._incomplete_information_")),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
