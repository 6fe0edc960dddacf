/*
 * One order line: a product id, its name, the unit price as a double and the count goodsNum.
 */
package com.dalrator.sdk.pay;

/**
 * A product put in an order, with how many of it.
 */
public class Goods {
    public int productId;
    public String name;
    public double price;
    public int goodsNum;

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
}
