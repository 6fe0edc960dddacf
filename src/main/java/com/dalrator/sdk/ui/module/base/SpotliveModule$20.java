package com.dalrator.sdk.ui.module.base;

class SpotliveModule$20 implements Runnable {
    final SpotliveModule owner;

    SpotliveModule$20(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void run() {
        this.owner.htmlIsShowing = false;
    }
}
