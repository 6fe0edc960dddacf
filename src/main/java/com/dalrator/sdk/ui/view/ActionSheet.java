/*
 * Builds a bottom-anchored dialog from a Builder's settings. show() makes one vertical button per
 * other title and adds the cancel button last. Every button works through the sheet's isCancel
 * flag, which the dismiss listener reads. Each show() call makes and shows a new sheet, and the
 * Builder keeps no reference to it.
 */
package com.dalrator.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen: the other buttons in order, then the cancel
 * button. Tapping an other button dismisses the sheet and reports its index; cancel, back or a
 * tap outside (when allowed) dismisses it as cancelled.
 */
public class ActionSheet extends Dialog {

	/**
	 * Both callbacks receive the sheet they came from; onDismiss fires however the sheet closes,
	 * onOtherButtonClick only for an other button.
	 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	/**
	 * Stays true unless an other button clears it, so cancel, back and an outside tap all reach
	 * onDismiss as cancelled.
	 */
	private boolean isCancel = true;

	private ActionSheet(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * The fragment manager is accepted as callers pass it; the sheet is a plain dialog.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		/**
		 * The cancel title is preset and there are no other titles, so a bare builder shows only
		 * the cancel button.
		 */
		private String cancelButtonTitle = "取消";
		private String[] otherButtonTitles = new String[0];
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < otherButtonTitles.length; i++) {
				final int index = i;
				Button button = new Button(context);
				button.setText(otherButtonTitles[i]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cleared before dismiss so the dismiss listener reports this close as not
						// cancelled; index is the title's position, e.g. the second title reports
						// 1.
						sheet.isCancel = false;
						sheet.dismiss();
						if (listener != null) {
							listener.onOtherButtonClick(sheet, index);
						}
					}
				});
				layout.addView(button);
			}
			Button cancel = new Button(context);
			cancel.setText(cancelButtonTitle);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sheet.dismiss();
				}
			});
			layout.addView(cancel);
			sheet.setContentView(layout);
			// Only outside taps are switched here; back still cancels, since a Dialog stays
			// cancelable by default.
			sheet.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			sheet.setOnDismissListener(d -> {
				if (listener != null) {
					listener.onDismiss(sheet, sheet.isCancel);
				}
			});
			// Pins the sheet to the bottom edge, spanning the full width and as tall as its
			// buttons.
			sheet.getWindow().setGravity(Gravity.BOTTOM);
			sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			sheet.show();
			return sheet;
		}
	}
}
