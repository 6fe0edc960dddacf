package com.dalrator.sdk.ui.module.base;

class SpotliveModule$13$1 implements SpotliveModule.ClearSmsLoginUiListener {
    final SpotliveModule$13 this$1;

    SpotliveModule$13$1(SpotliveModule$13 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Passed to TelLoginTask for password login. It empties the phone and password fields,
     * skipping any that is null, then hides the login UI.
     */
    @Override
    public void clear() {
        if (((SpotliveModule) this.this$1.owner).phone != null) {
            ((SpotliveModule) this.this$1.owner).phone.setText("");
        }
        if (((SpotliveModule) this.this$1.owner).psd != null) {
            ((SpotliveModule) this.this$1.owner).psd.setText("");
        }
        this.this$1.owner.hideLoginUi();
    }
}
