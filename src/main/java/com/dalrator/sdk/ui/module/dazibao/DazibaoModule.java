/*
 * Holds one shared constant; callers match PostingActivity's answer against it.
 */
package com.dalrator.sdk.ui.module.dazibao;

/**
 * Only the request code under which PostingActivity is started and answers.
 */
public class DazibaoModule {
    public static final int RESULT_posting_success = 1018;
}
