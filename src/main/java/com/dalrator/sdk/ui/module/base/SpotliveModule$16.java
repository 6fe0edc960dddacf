package com.dalrator.sdk.ui.module.base;

import android.view.View;

class SpotliveModule$16 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$16(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        // Returns the login pager to page 0 without clearing any field.
        this.owner.loginViewpager.setCurrentItem(0);
    }
}
