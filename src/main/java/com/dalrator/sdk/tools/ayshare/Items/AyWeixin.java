/*
 * Offers a WeChat share target, for moments or for a single chat, that shows a label and an icon
 * and sends the current item as a webpage message. The constructor fixes the target, label and
 * icon and creates the IWXAPI. showSendUi loads the item and its cached thumbnail and fills in
 * title and description by target. It then wraps the message in a SendMessageToWX.Req with the
 * matching scene and sends it.
 */
package com.dalrator.sdk.tools.ayshare.Items;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class AyWeixin extends DalratorShare implements AyShareItemFunctionInterface {
    
    /**
     * Target codes: 0 selects the timeline scene and 1 the chat session. Any other value skips
     * both switches in showSendUi, so the request goes out with no title or scene set.
     */
    public static final int share_pengyouquan = 0;
    public static final int share_haoyou = 1;
    
    private int share_where = share_haoyou;
    
    private IWXAPI api;
    private String name;
    private Bitmap bm;
    
    @Override
    public void showSendUi(Context context, Long itemId, Long parentId) {
        
        Item item = MousekeTools.getItemFromItemId(itemId, parentId);
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/zapp/your_app_id";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        
        // This replaces the icon loaded by the constructor, so after a share getBitmap returns the
        // item's cached image, or null when the cache has none; with no bitmap, no thumbnail is
        // attached.
        bm = SpotliveBitmap.webImageCache.getBitmapWithItemId(itemId);
        if(bm != null)
        	msg.thumbData = bmpToByteArray(bm, false);
        
        switch (share_where) {
        case share_pengyouquan:
            // Moments show only a title, so a non-blank subtitle is appended to it on a new line,
            // and only when the title itself is non-blank.
            StringBuffer sb = new StringBuffer();
            
            if (item != null) {
                String title = item.getTitle();
                if (title.trim().length() != 0) {
                    sb.append(title);
                    String subtitle = item.getSubtitle();
                    if (subtitle.trim().length() != 0)
                        sb.append("\n" + subtitle);
                }
                msg.title = sb.toString();
            } else {
                if (CurrentApp.currentAppIsWuliushijie()) {
                    msg.title = "物流世界，车主，货主，物流公司信息共享并支付平台! 体验好，定位准，有保障。";
                }
            }
            break;
        case share_haoyou:
            // Chat messages carry title and description separately, and the description is the
            // rendered HTML text without its <p> tags.
            if (item != null) {
                msg.title = item.getTitle();
                String descriptionString = String.valueOf(Html.fromHtml(item
                        .getDescription().replaceAll("<p>", "")
                        .replaceAll("</p>", "")));
                msg.description = descriptionString;
            } else {
                if (CurrentApp.currentAppIsWuliushijie()) {
                    msg.title = "物流世界";
                    msg.description = "物流世界，车主，货主，物流公司信息共享并支付平台! 体验好，定位准，有保障。";
                }
            }
            break;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds to the message type gives each request its
        // own tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        switch (share_where) {
        case share_pengyouquan:
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        case share_haoyou:
            req.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        }
        api.sendReq(req);
        
    }
    
    /**
     * Picks the label and icon for the target before creating the API object that showSendUi uses.
     */
    public AyWeixin(Context context, int share_where) {
        this.share_where = share_where;
        
        switch (share_where) {
        case AyWeixin.share_pengyouquan:
            name = "微信朋友圈";
            bm = DalratorConfSetting.readlLocalBitMap(
                    context,
                    ResourceLookup
                            .getResourceId("R.drawable.logo_wechatmoments"));
            break;
        case AyWeixin.share_haoyou:
            name = "微信好友";
            bm = DalratorConfSetting.readlLocalBitMap(context,
                    ResourceLookup.getResourceId("R.drawable.logo_wechat"));
            break;
        }
        api = WXAPIFactory.createWXAPI(context, "");
    }
    
    public static byte[] bmpToByteArray(final Bitmap bmp,
            final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        
        // JPEG quality scaled by how the bitmap size compares to 32 KB, from 10 to 100
        int quality = (int) (32768.0 / (bmp.getRowBytes() * bmp.getHeight()) * 100);
        // A floor of 10 keeps the quality from dropping to 0; compress takes 100 at most.
        quality = quality < 10 ? 10 : (quality > 100 ? 100 : quality);
        
        // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, or 40000
        // bytes, giving 81; one of 16384 bytes or fewer comes out at 100 or more and is clamped to
        // 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // A recycled bitmap can no longer be drawn, and showSendUi passes false because bm is
        // still returned by getBitmap.
        if (needRecycle) {
            bmp.recycle();
        }
        
        // The bytes are copied out before closing, and closing a ByteArrayOutputStream does not
        // affect them.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    private String buildTransaction(final String type) {
        // A null type gives the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
    
    @Override
    public Bitmap getBitmap() {
        return bm;
    }
    
    @Override
    public String getAyTitle() {
        return name;
    }
    
    static Long itemId;
    static Long parentId;
    
}
