/*
 * Maps a merchant product to a Goods entry by copying its id, name and price.
 */
package com.dalrator.sdk.ui.module.subsidy;

import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.tools.merchants.MerchantsProduct;

/**
 * 商品详情
 */
public class MerchantsGoodsDetailsModule {

    /**
     * The goods for a merchant's product, one unit of it; the second argument is not used here.
     */
    public static Goods getGoodsFromMerchantsGoods(MerchantsProduct product, Object object) {
        Goods goods = new Goods();
        goods.productId = product.getId();
        goods.name = product.getName();
        goods.price = product.getPrice();
        // Every product becomes one unit; MakeProductOrderTask later sends goodsNum as the
        // quantity.
        goods.goodsNum = 1;
        return goods;
    }
}
