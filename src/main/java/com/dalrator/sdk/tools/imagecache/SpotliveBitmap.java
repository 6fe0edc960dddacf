/*
 * One shared cache, webImageCache, that SpotliveImageView fills; the synchronized methods guard
 * both maps.
 */
package com.dalrator.sdk.tools.imagecache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The images loaded from the server, kept by URL and by the item they belong to.
 */
public class SpotliveBitmap {

    public static final SpotliveBitmap webImageCache = new SpotliveBitmap();

    private final Map<String, Bitmap> byUrl = new HashMap<String, Bitmap>();
    private final Map<Long, Bitmap> byItemId = new HashMap<Long, Bitmap>();

    public synchronized Bitmap getBitmapWithItemId(Long itemId) {
        return byItemId.get(itemId);
    }

    public synchronized Bitmap getBitmapWithUrl(String url) {
        return byUrl.get(url);
    }

    public synchronized void putBitmap(String url, Long itemId, Bitmap bitmap) {
        // Every image is stored by URL, and the item id key is added only when one is given,
        // pointing at the same Bitmap. A later put for the same key replaces the earlier entry.
        byUrl.put(url, bitmap);
        if (itemId != null) {
            byItemId.put(itemId, bitmap);
        }
    }
}
