/*
 * Two pixel dimensions, set separately through setters, with no range checks.
 */
package com.dalrator.sdk.helpers;

/**
 * The size in px an image is shown at.
 */
public class BitmapDisplaySize {

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
