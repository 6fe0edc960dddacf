/*
 * A target calls afterShareInterface after starting its send; the field stays null until someone
 * sets it.
 */
package com.dalrator.sdk.tools.ayshare.Items;

/**
 * Base of the share targets; afterShareInterface.onSuccess() runs after a share.
 */
public class DalratorShare {

	public interface AfterShareInterface {
		void onSuccess();
	}

	public AfterShareInterface afterShareInterface;
}
