/*
 * Parses a user from JSON text into public fields and shows that user's picture in a
 * SpotliveImageView. The picture goes through the shared image loader, with a default person icon
 * as the fallback.
 */
package com.dalrator.sdk.helpers;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user as the server describes one: {"userId","imageId","showName","phone","huiyuanOfXing",
 * "sijiInWLSJ","followerUserId","iFollowHim","totalFollowers","totalPosts","totalUserFollowed",...}.
 */
public class UserInfo implements Serializable {

    public String userId;
    public String imageId;
    public String showName;
    public String phone;
    public boolean huiyuanOfXing;
    public boolean sijiInWLSJ;
    public String followerUserId;
    public boolean iFollowHim;
    public int totalFollowers;
    public int totalPosts;
    public int totalUserFollowed;

    /** null when json is not a user. */
    public static UserInfo getUserInfo(String json) {
        try {
            // Throws for text that is not a JSON object; the catch turns that, and any other
            // exception, into null.
            JSONObject object = new JSONObject(json);
            UserInfo info = new UserInfo();
            // Missing keys never fail: optString gives "", optBoolean false and optInt 0, so "{}"
            // yields a user with an empty id.
            info.userId = object.optString("userId");
            info.imageId = object.optString("imageId");
            info.showName = object.optString("showName");
            info.phone = object.optString("phone");
            info.huiyuanOfXing = object.optBoolean("huiyuanOfXing");
            info.sijiInWLSJ = object.optBoolean("sijiInWLSJ");
            info.followerUserId = object.optString("followerUserId");
            info.iFollowHim = object.optBoolean("iFollowHim");
            info.totalFollowers = object.optInt("totalFollowers");
            info.totalPosts = object.optInt("totalPosts");
            info.totalUserFollowed = object.optInt("totalUserFollowed");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getShowName() {
        return showName;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHuiyuanOfXing() {
        return huiyuanOfXing;
    }

    public boolean isSijiInWLSJ() {
        return sijiInWLSJ;
    }

    public boolean theSameUserInfo(UserInfo other) {
        // A null or empty id never matches, not even the same object, so users without an id are
        // never taken for one another.
        return other != null && userId != null && !userId.equals("") && userId.equals(other.userId);
    }

    /** The user's own image from the server by imageId; default_person_icon until it comes, or when there is none. */
    public void showPersonImg(SpotliveImageView imageView, boolean round, boolean small) {
        // Person images are requested at DalratorConfSetting.backGroundImageSize.
        PostImageState pis = MousekeTools.getImagePis(imageId, "0", DalratorConfSetting.backGroundImageSize, "person", "0_0");
        // keepByItemId is false, so the image is cached by URL only; an empty imageId leaves the
        // fallback icon in place.
        imageView.setImageUrl(imageId, MousekeTools.makeImageUrl(null, "0", pis), pis, null,
                ResourceLookup.getResourceId("R.drawable.default_person_icon"), false);
    }
}
