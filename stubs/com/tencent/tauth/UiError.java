// Stand-in for the QQ open SDK (com.tencent.tauth), which this machine does not have: an error answer.
package com.tencent.tauth;

/**
 * Lacks the real UiError's errorCode and errorDetail.
 */
public class UiError {
	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
