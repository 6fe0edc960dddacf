/*
 * Builds a single screen in code, with no layout file: a centred 18sp text whose message comes
 * from a string resource looked up by name.
 */
package com.dalrator.sdk.tools.qrcode.Zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceLookup;

/**
 * The QR code scanner. Scanning needs a camera, which this build has none of, so the screen only
 * says that no camera is available.
 */
public class QrCodeScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        // getResourceId yields an int, so this calls TextView's resource-id overload of setText.
        text.setText(ResourceLookup.getResourceId("R.string.qrcode_no_camera"));
        setContentView(text);
    }
}
