/*
 * Five public strings that callers set directly, with no defaults or checks; UserInfo gets one
 * from MousekeTools.getImagePis.
 */
package com.dalrator.sdk.helpers;

/**
 * Which image of the server is meant: the owner's id, its item type, the wanted size, the image
 * kind (mosaic, explorer, transitionicon …) and the crop.
 */
public class PostImageState {

    public String id;
    public String itemType;
    public String size;
    public String kind;
    public String crop;
}
