package com.dalrator.sdk.ui.module.base;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class SpotliveModule$7 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$7(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            // Opens QrCodeScannerActivity with an explicit intent started from the owner's
            // context.
            Intent intent = new Intent();
            intent.setClass(this.owner.context, QrCodeScannerActivity.class);
            this.owner.context.startActivity(intent);
        }
    }
}
