/*
 * Shows a fixed HTML page from the app's assets inside a module screen. The title is read from a
 * static field, then a WebView is added to the content layout and loaded.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.webkit.WebView;

import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Shows the agreement page (an HTML file in assets) in a WebView, titled htmlTitle.
 */
public class ShowHtmlModule extends SpotliveModule {

	/** Set by the caller before it opens this module. */
	public static String htmlTitle;

	static final String HTML_URL = "file:///android_asset/xieyi.html";

	private WebView webView;

	public ShowHtmlModule(Context context) {
		super(context);
	}

	@Override
	public void setAndStart(AyTransaction transaction) {
		super.setAndStart(transaction);
		// A null htmlTitle gives an empty title rather than failing.
		setTitle(htmlTitle == null ? "" : htmlTitle);
		webView = new WebView(context);
		currentLayout.addView(webView, params);
		webView.loadUrl(HTML_URL);
	}

	@Override
	public void clearChildMemery() {
		super.clearChildMemery();
		// Queuing the WebView in allViewsInLayout lets ayRecycle, which calls this method first,
		// detach it from its parent.
		allViewsInLayout.add(webView);
	}
}
