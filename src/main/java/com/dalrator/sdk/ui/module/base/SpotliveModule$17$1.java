package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.ui.view.AyDialog;

class SpotliveModule$17$1 implements SpotliveModule.ClearSmsLoginUiListener {
    final SpotliveModule$17 this$1;

    SpotliveModule$17$1(SpotliveModule$17 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs after SMS registration. It clears the phone and password fields, skipping null ones,
     * then branches on register.
     */
    @Override
    public void clear() {
        if (((SpotliveModule) this.this$1.owner).phone != null) {
            ((SpotliveModule) this.this$1.owner).phone.setText("");
        }
        if (((SpotliveModule) this.this$1.owner).psd != null) {
            ((SpotliveModule) this.this$1.owner).psd.setText("");
        }
        // With register set, the flow moves to page 2. Otherwise a dialog is shown and its
        // listener finishes the login.
        if (this.this$1.owner.register) {
            this.this$1.owner.loginViewpager.setCurrentItem(2);
        } else {
            AyDialog confirm = new AyDialog(this.this$1.owner.context);
            confirm.show("温馨提示", "注册成功");
            confirm.setListener(new SpotliveModule$17$1$1(this));
        }
        // The code timer is stopped in both branches, if that view exists.
        if (this.this$1.owner.viewpager2_getcode != null) {
            this.this$1.owner.viewpager2_getcode.stopTimer();
        }
    }
}
