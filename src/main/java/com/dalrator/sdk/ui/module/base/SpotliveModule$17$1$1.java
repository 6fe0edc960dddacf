package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.view.AyDialog;

class SpotliveModule$17$1$1 implements AyDialog.AyDialogListener {
    final SpotliveModule$17$1 this$2;

    SpotliveModule$17$1$1(SpotliveModule$17$1 this$2) {
        this.this$2 = this$2;
    }

    /**
     * Runs after the success dialog is clicked. It resets the pager to page 0, hides the login UI,
     * then tags and saves the user info.
     */
    @Override
    public void afterClick() {
        this.this$2.this$1.owner.loginViewpager.setCurrentItem(0);
        this.this$2.this$1.owner.hideLoginUi();
        // Stays null if the owner does not implement GetUserInfoInterface.
        GetUserInfoInterface getUserInfoInterface = null;
        try {
            getUserInfoInterface = (GetUserInfoInterface) this.this$2.this$1.owner;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DalratorLoginAdapter.tagEditUserInfo();
        DalratorLoginAdapter.saveUserInfo(this.this$2.this$1.owner.context, getUserInfoInterface);
    }
}
