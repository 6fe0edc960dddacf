/*
 * Loads a server image into the view. The fallback drawable shows at once; a cached bitmap is used
 * when one exists, and otherwise an AsyncTask downloads, decodes and caches the image. currentUrl
 * holds the latest request, so a late download for an older URL only fills the cache.
 */
package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.tools.AyLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that shows a server image: the fallback first, then the loaded image, which is kept
 * in SpotliveBitmap.webImageCache.
 */
public class SpotliveImageView extends ImageView {

    private String currentUrl;

    public SpotliveImageView(Context context) {
        super(context);
    }

    public SpotliveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param image       the item's image name; empty when it has none, then only the fallback shows
     * @param url         where the server serves the image
     * @param pis         the image's owner; its id keys the cache when keepByItemId
     * @param object      not used by this loader
     * @param fallbackRes drawable shown until the image arrives, or for good when there is none
     */
    public void setImageUrl(String image, String url, PostImageState pis, Object object, int fallbackRes,
            boolean keepByItemId) {
        // Set before any early return, so downloads that are still running for older URLs no
        // longer update this view.
        currentUrl = url;
        setImageResource(fallbackRes);
        // A null url also keeps only the fallback.
        if (image == null || image.equals("") || url == null) {
            return;
        }
        // The id keys the cache only when it is all digits: "42" gives 42L, while "a42" gives null
        // and the image is kept by URL alone.
        Long itemId = keepByItemId && pis != null && pis.id != null && pis.id.matches("\\d+")
                ? Long.valueOf(pis.id) : null;
        Bitmap cached = SpotliveBitmap.webImageCache.getBitmapWithUrl(url);
        if (cached != null) {
            // Stored again so that a hit found by URL also gets the item id key.
            SpotliveBitmap.webImageCache.putBitmap(url, itemId, cached);
            setImageBitmap(cached);
            return;
        }
        // Each cache miss starts its own download, even for a URL that is already being fetched.
        new LoadTask(url, itemId).execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final String url;
        private final Long itemId;

        LoadTask(String url, Long itemId) {
            this.url = url;
            this.itemId = itemId;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each wait at most 10 s; a timeout ends in the catch and
                // returns null.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // getContentType opens the connection and sends the request.
                String type = connection.getContentType();
                // The server answers a missing image with a JSON error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || type == null
                        || !type.startsWith("image/")) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, and onPostExecute
                    // treats that like any other failure.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                AyLog.d("SpotliveImageView", "图片加载失败 " + url + " " + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed load leaves the fallback drawable in place.
            if (bitmap == null) {
                return;
            }
            SpotliveBitmap.webImageCache.putBitmap(url, itemId, bitmap);
            // A recycled row may show another image by now.
            if (url.equals(currentUrl)) {
                setImageBitmap(bitmap);
            }
        }
    }
}
