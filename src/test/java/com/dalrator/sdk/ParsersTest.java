/*
 * Checks three JSON parsers and a serializer on hand-written input: nearby entries split into
 * drivers and friends, two-level filter groups, and a product that writes only the fields that
 * were set.
 */
package com.dalrator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalrator.sdk.tools.ayfo.AyfoBoothKeys;
import com.dalrator.sdk.tools.ayfo.AyfoBoothKeysL1;
import com.dalrator.sdk.tools.ayfo.AyfoBoothKeysL2;
import com.dalrator.sdk.ui.module.sape.SapeCustomProduct;
import com.dalrator.sdk.ui.module.wuliushijie.release.WLSJ_DriverNearBy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Three entries: u1 with sijiInWLSJ true, u2 with it false, and one with no user and no
     * longitude.
     */
    private static final String POI = "{\"poi\":["
            + "{\"user\":{\"userId\":\"u1\",\"sijiInWLSJ\":true},\"latitude\":39.9,\"longitude\":116.4},"
            + "{\"user\":{\"userId\":\"u2\",\"sijiInWLSJ\":false},\"latitude\":31.2,\"longitude\":121.5},"
            + "{\"latitude\":22.5}]}";

    @Test
    public void nearbyDriversKeepOnlyDriversFriendsKeepAll() {
        List drivers = WLSJ_DriverNearBy.getWLSJ_DriversNearBy(POI);
        // Only u1 passes the driver filter; its lon comes from longitude and is compared with
        // delta 0, as an exact value.
        assertEquals(1, drivers.size());
        assertEquals(116.4, ((WLSJ_DriverNearBy) drivers.get(0)).lon, 0);

        List friends = WLSJ_DriverNearBy.getFriendsNearBy(POI);
        // Friends keep all three in input order, and the entry without a user parses with user
        // null rather than failing.
        assertEquals(3, friends.size());
        assertEquals("u2", ((WLSJ_DriverNearBy) friends.get(1)).user.getUserId());
        assertNull(((WLSJ_DriverNearBy) friends.get(2)).user);
    }

    @Test
    public void boothKeysParseBothLevels() {
        String json = "[{\"classifyTitle\":\"品牌\",\"classifyType\":\"LevelTwoSingle\",\"classifyData\":"
                + "[{\"showTitle\":\"国产\",\"nextNevelArray\":[{\"showTitle\":\"红旗\",\"actionField\":\"brand\","
                + "\"actionValue\":\"7\"}]}]},"
                + "{\"classifyTitle\":\"价格\",\"classifyType\":\"LevelOneSingle\",\"classifyData\":"
                + "[{\"showTitle\":\"100以下\",\"actionField\":\"price\"}]}]";
        List groups = AyfoBoothKeys.getBoothKeysList(json);
        assertEquals(2, groups.size());

        AyfoBoothKeys two = (AyfoBoothKeys) groups.get(0);
        // A LevelTwoSingle group fills l1List, each item with its own l2List read from
        // nextNevelArray as the key is spelled, and leaves l2List null.
        assertNull(two.l2List);
        AyfoBoothKeysL1 l1 = (AyfoBoothKeysL1) two.l1List.get(0);
        assertEquals("国产", l1.showTitle);
        assertEquals("7", ((AyfoBoothKeysL2) l1.l2List.get(0)).actionValue);

        AyfoBoothKeys one = (AyfoBoothKeys) groups.get(1);
        // A LevelOneSingle group is the reverse: its items go straight into l2List, and l1List
        // stays null.
        assertNull(one.l1List);
        assertEquals("price", ((AyfoBoothKeysL2) one.l2List.get(0)).actionField);
    }

    @Test
    public void customProductToJsonLeavesUnsetFieldsOut() throws Exception {
        SapeCustomProduct product = new SapeCustomProduct();
        product.setLabel("洗车");
        product.setImageList(new JSONArray().put("a.png"));
        JSONObject json = product.toJson();
        assertEquals("洗车", json.getString("label"));
        assertEquals("a.png", json.getJSONArray("imageList").getString(0));
        // Unset fields are left out of the object, not written as null.
        assertFalse(json.has("options"));
        assertFalse(json.has("description"));
    }
}
