package com.dalrator.sdk.ui.module.base;

import android.view.View;

class SpotliveModule$12 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$12(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        // Same steps as the page-1 handler for new users, but with isNewUser false.
        this.owner.isNewUser = false;
        this.owner.loginViewpager.setCurrentItem(1);
        this.owner.resetViewpager2();
        this.owner.changeViewPager2(this.owner.isNewUser);
    }
}
