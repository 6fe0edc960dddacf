/*
 * Holds the item id and parent id a module is started for; either may be null, and neither changes
 * after construction.
 */
package com.dalrator.sdk.engine.levelhandler;

/**
 * The request a module starts with: which item, under which parent, of which type.
 */
public class AyTransaction {

	private Long transactionId;
	private Long parentId;

	public AyTransaction(Long transactionId, Long parentId, String type) {
		this.transactionId = transactionId;
		this.parentId = parentId;
	}

	public Long getTransactionId() {
		return transactionId;
	}

	public Long getParentId() {
		return parentId;
	}
}
