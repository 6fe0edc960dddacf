package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.AvoidDoubleClick;

class SpotliveModule$9 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$9(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            // Opens sharing with only the context, and both other arguments are null.
            SpotLiveEngine.startShareActivity(this.owner.context, null, null);
        }
    }
}
