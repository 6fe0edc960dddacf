package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.ui.view.GetCodeForSMSButton;

class SpotliveModule$15 implements GetCodeForSMSButton.SMSBtnListener {
    final SpotliveModule owner;

    SpotliveModule$15(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    /**
     * Stores the new-user flag reported by the SMS button.
     */
    @Override
    public void checkUser(boolean isNewUser_) {
        this.owner.isNewUser = isNewUser_;
    }

    @Override
    public void checkOver() {
        this.owner.viewpager2_phone.setEnabled(true);
    }

    /**
     * Disables the phone field while a code is requested, until checkOver re-enables it. Returns
     * the trimmed number.
     */
    @Override
    public String onClick() {
        this.owner.viewpager2_phone.setEnabled(false);
        return this.owner.viewpager2_phone.getText().toString().trim();
    }
}
