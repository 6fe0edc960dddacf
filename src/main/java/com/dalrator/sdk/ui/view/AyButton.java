/*
 * Sets a button's pressed and normal colours from resources, either the text colour alone over one
 * background, or a background that swaps as well.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose background and text colour change while it is pressed.
 */
public class AyButton extends Button {

	/**
	 * Pressed comes first and the empty set last: state lists take the first entry that matches,
	 * and the empty set matches every state, so it must come last as the default.
	 */
	private static final int[][] STATES = new int[][] { { android.R.attr.state_pressed }, {} };

	public AyButton(Context context) {
		super(context);
	}

	public AyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackGroundResource(int bgRes, int textColor, int pressedTextColor) {
		setBackgroundResource(bgRes);
		// Colours pair with STATES by position: pressedTextColor for the pressed set, textColor
		// otherwise.
		setTextColor(new ColorStateList(STATES, new int[] { pressedTextColor, textColor }));
	}

	public void setBackGroundResource(int bgRes, int pressedBgRes, int textColor, int pressedTextColor) {
		StateListDrawable background = new StateListDrawable();
		background.addState(STATES[0], getResources().getDrawable(pressedBgRes));
		background.addState(STATES[1], getResources().getDrawable(bgRes));
		setBackgroundDrawable(background);
		setTextColor(new ColorStateList(STATES, new int[] { pressedTextColor, textColor }));
	}
}
