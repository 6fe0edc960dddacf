package com.dalrator.sdk.ui.module.suyun;

/**
 * 速运下单第一步
 */
public class SuyunOrderStep1Module {
    /** Size in px of the small icons in order rows. */
    public static int drawableSize = 50;
}
