package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.task.BaseTask;

class SpotliveModule$19$1 implements BaseTask.ResponseListener {
    final SpotliveModule$19 this$1;

    SpotliveModule$19$1(SpotliveModule$19 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs after the profile upload succeeds. It clears the login fields, returns to page 0, hides
     * the login UI, then tags and saves the user info.
     */
    @Override
    public void onSuccess(String response) {
        if (((SpotliveModule) this.this$1.owner).phone != null) {
            ((SpotliveModule) this.this$1.owner).phone.setText("");
        }
        if (((SpotliveModule) this.this$1.owner).psd != null) {
            ((SpotliveModule) this.this$1.owner).psd.setText("");
        }
        this.this$1.owner.loginViewpager.setCurrentItem(0);
        this.this$1.owner.hideLoginUi();
        DalratorLoginAdapter.tagEditUserInfo();
        GetUserInfoInterface getUserInfoInterface = null;
        try {
            getUserInfoInterface = (GetUserInfoInterface) this.this$1.owner;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DalratorLoginAdapter.saveUserInfo(this.this$1.owner.context, getUserInfoInterface);
    }

    /**
     * This listener does nothing on failure.
     */
    @Override
    public void onFailed(String errorInfo) {
    }
}
