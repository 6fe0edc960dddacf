package com.dalrator.sdk.ui.module.base;

import android.view.View;

class SpotliveModule$18 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$18(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    /**
     * Unlike most handlers here, this has no AvoidDoubleClick guard.
     */
    @Override
    public void onClick(View v) {
        SpotliveModule.access$18(this.owner);
    }
}
