/*
 * Three public strings that ShoppingPeople fills from the saved contact JSON.
 */
package com.dalrator.sdk.pay;

/**
 * A shopping contact: name, phone and address.
 */
public class AddressInfo {
    public String username;
    public String phone;
    public String address;
}
