package com.dalrator.sdk.ui.module.base;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.task.TelLoginTask;

class SpotliveModule$13 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$13(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            // Both inputs are trimmed, so a field holding only spaces counts as empty.
            this.owner.loginId = this.owner.phone.getText().toString().trim();
            this.owner.loginPsd = this.owner.psd.getText().toString().trim();
            // Checks run in order and stop at the first one that fails: a phone shorter than 11
            // characters, then a password shorter than 6.
            if (this.owner.loginId != null && this.owner.loginId.length() < 11) {
                Toast.makeText(this.owner.context, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
            } else if (this.owner.loginPsd != null && this.owner.loginPsd.length() < 6) {
                Toast.makeText(this.owner.context, "\u8bf7\u8f93\u5165\u81f3\u5c116\u4f4d\u6570\u5b57\u5bc6\u7801", Toast.LENGTH_SHORT).show();
            } else if (!this.owner.loginId.equals("") && !this.owner.loginPsd.equals("")) {
                // Stays null if the owner is not a GetUserInfoInterface, because the failed cast
                // is caught. TelLoginTask then gets null.
                GetUserInfoInterface getUserInfoInterface = null;
                try {
                    getUserInfoInterface = (GetUserInfoInterface) this.owner;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Password login passes null as the SMS code.
                new TelLoginTask(this.owner.loginId, this.owner.loginPsd, null, this.owner.context, getUserInfoInterface,
                        this.owner, new SpotliveModule$13$1(this)).execute(new String[0]);
            } else {
                Toast.makeText(this.owner.context,
                        MousekeTools.getTextFromResId(this.owner.context, ResourceLookup.getResId("R.string._incomplete_information_")),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
