package com.dalrator.sdk.ui.module.base;

import android.view.View;

class SpotliveModule$11 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$11(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        // isNewUser is set before changeViewPager2 is given it, after the pager moves to page 1.
        this.owner.isNewUser = true;
        this.owner.loginViewpager.setCurrentItem(1);
        this.owner.resetViewpager2();
        this.owner.changeViewPager2(this.owner.isNewUser);
    }
}
