/*
 * Holds an email account and an IMEI as strings; only the email can be read back.
 */
package com.dalrator.sdk.handler;

/**
 * The device's email account and IMEI, read once at start.
 */
public class DeviceInformation {

    private String gmail;
    private String imei;

    public String getGmail() {
        return gmail;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
