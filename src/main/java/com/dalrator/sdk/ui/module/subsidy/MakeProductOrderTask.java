/*
 * Converts raw lists of Goods and address infos into an OrderSubmitItem. It appends one JSON
 * object per product to its products array and each address's own JSON to its addresses array.
 */
package com.dalrator.sdk.ui.module.subsidy;

import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.ui.module.suyun.order.OrderSubmitItem;
import com.dalrator.sdk.ui.module.suyun.order.SuyunSingleAddressInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * 生成商品订单
 */
public class MakeProductOrderTask {

    /**
     * An order of the goods (List of Goods) to the addresses (List of SuyunSingleAddressInfo).
     */
    public static OrderSubmitItem getOrderSubmitItem(List goods, List addresses) {
        OrderSubmitItem item = new OrderSubmitItem();
        // One try covers both loops. A wrong element type, a JSON error or a null list stops
        // filling at that point, and the partly filled item is still returned.
        try {
            for (Object object : goods) {
                Goods g = (Goods) object;
                // Each product is sent as productId, name, price and quantity, with quantity taken
                // from goodsNum.
                item.products.put(new JSONObject().put("productId", g.productId).put("name", g.name)
                        .put("price", g.price).put("quantity", g.goodsNum));
            }
            for (Object object : addresses) {
                item.addresses.put(((SuyunSingleAddressInfo) object).toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
