package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.tools.AvoidDoubleClick;

class SpotliveModule$14 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$14(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        // Calls showXieyi only when AvoidDoubleClick.clickAble() lets this tap through.
        if (AvoidDoubleClick.clickAble()) {
            this.owner.showXieyi();
        }
    }
}
