/*
 * Tests model parsing with no UI. It covers Merchants read from JSON arrays or from json-tagged
 * text, their overdue, distance and random orderings, and OrderResponseItem parsing, states,
 * sorting, instalments, booth filters and Java serialization. j turns single quotes into double
 * quotes so fixtures stay readable, m parses one merchant, and ids reduces mixed lists to string
 * ids so whole orderings compare in one assertion. The distance test sets the engine's GPS
 * location to 39.9, 116.4 before ordering.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import static com.dalrator.sdk.ui.module.suyun.order.OrderResponseItem.*;
import static org.junit.Assert.*;

import com.dalrator.sdk.adapter.DalratorGpsAdapter;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.tools.merchants.Merchants;
import com.dalrator.sdk.tools.merchants.MerchantsProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderModelsTest {

    private static String j(String s) {
        // Every single quote becomes a double quote, so fixture values must not contain
        // apostrophes.
        return s.replace('\'', '"');
    }

    private static Merchants m(String json) {
        return (Merchants) Merchants.getMerchantsFromJsonArray(j("[" + json + "]")).get(0);
    }

    private static List<String> ids(List list) {
        List<String> ids = new ArrayList<>();
        for (Object o : list) {
            // Merchants keep string ids and products have numeric ids turned into strings;
            // anything else is taken as an order and reduced to its serial number.
            ids.add(o instanceof Merchants ? ((Merchants) o).getId() : o instanceof MerchantsProduct
                    ? "" + ((MerchantsProduct) o).getId() : ((OrderResponseItem) o).orderSerialNumber);
        }
        return ids;
    }

    @Test
    public void merchantsParseFilterAndOrder() {
        Merchants shop = m("{'id':'a','name':'店','label':null,'contactTelephone':'010','categories':[{'tag':'cloud',"
                + "'products':[{'id':2}],'cloudProducts':[{'id':1}]},{'tag':'CLOUD','products':[{'id':3}]}]}");
        // A null label reads back as an empty string.
        assertEquals(Arrays.asList("店", "", "010"), Arrays.asList(shop.getName(), shop.getLable(), shop.getContactTelephone()));
        assertTrue(shop.hasCloudCategory());
        // Both categories match despite the case difference, and both products and cloudProducts
        // lists contribute, giving ids 1, 2, 3.
        assertEquals(Arrays.asList("1", "2", "3"), ids(shop.getAllCloudProducts()));
        // A cloud tag with no products does not count, and an empty or missing category list gives
        // null rather than an empty list.
        assertFalse(m("{'categories':[{'tag':'cloud'}]}").hasCloudCategory());
        assertNull(m("{'categories':[]}").getAllCloudProducts());
        assertFalse(m("{'id':'bare'}").hasCloudCategory());
        assertNull(m("{'id':'bare'}").getAllCloudProducts());
        // Only text between json tags is parsed, text outside them is ignored, and a malformed
        // block is skipped without losing the blocks after it.
        assertEquals(Arrays.asList("x", "z"), ids(Merchants.getMerchants(j("<json>{'id':'x'}</json>ab<json>{bad</json><json>{'id':'z'}</json>"))));

        // Epoch seconds: a closing date now or earlier is overdue, a later one stays, and an
        // address with no closingDate stays.
        long now = System.currentTimeMillis() / 1000;
        List booths = Merchants.getMerchantsFromJsonArray(j("[{'id':'old','addresses':[{'closingDate':'" + (now - 5)
                + "'}]},{'id':'now','addresses':[{'closingDate':'" + now + "'}]},{'id':'open','addresses':[{'closingDate':'"
                + (now + 999) + "'}]},{'id':'none','addresses':[{}]}]"));
        assertEquals(Arrays.asList("open", "none"), ids(Merchants.removeOverdueBooth(booths)));

        SpotLiveEngine.instance.gpsAdapter = new DalratorGpsAdapter();
        SpotLiveEngine.instance.gpsAdapter.currentLocation.setLatitude("39.9");
        SpotLiveEngine.instance.gpsAdapter.currentLocation.setLongitude("116.4");
        List near = Merchants.getMerchantsFromJsonArray(j("[{'id':'far','addresses':[{'latitude':31.2,'longitude':121.5}]},"
                + "{'id':'two','addresses':[{'latitude':22.5,'longitude':114},{'latitude':39.91,'longitude':116.4}]},"
                + "{'id':'mid','addresses':[{'latitude':38,'longitude':116.4}]}]"));
        // Nearest address to 39.9, 116.4 wins: two by its second address at 39.91, then mid at 38,
        // then far.
        assertEquals(Arrays.asList("two", "mid", "far"), ids(Merchants.getMerchantsByOrder(near)));
        // a booth without an address goes after those that have one
        near.add(0, m("{'id':'nowhere'}"));
        near.add(0, m("{'id':'empty','addresses':[]}"));
        // The address-less merchants keep their list order: empty was inserted ahead of nowhere.
        assertEquals(Arrays.asList("two", "mid", "far", "empty", "nowhere"), ids(Merchants.getMerchantsByOrder(near)));
        // Only the ascending randomPriority order is checked, because the values themselves vary.
        List random = Merchants.getMerchantsByRandomPriority(near);
        for (int i = 1; i < random.size(); i++) {
            assertTrue(((Merchants) random.get(i - 1)).randomPriority <= ((Merchants) random.get(i)).randomPriority);
        }
    }

    @Test
    public void ordersParseStatesAndSort() {
        // Entry e is not an object and is dropped, leaving four orders.
        List orders = getResponseOrders(j("{'a':{'orderSerialNumber':'a','orderDate':'5','paymentStatus':200},"
                + "'b':{'orderSerialNumber':'b','orderDate':'9','paymentStatus':220,'shippingStatus':15,'supportDate':1},"
                + "'c':{'orderSerialNumber':'c','orderDate':'7','paymentStatus':220,'supportDate':'x','shippingStatus':26},"
                + "'d':{'orderSerialNumber':'d','orderDate':'1','serviceStatus':30,'paymentStatus':200},'e':'bad'}"));
        // true sorts by orderDate newest first (9, 7, 5, 1); false sorts oldest first.
        insertOrderByCreatTime(orders, true);
        assertEquals(Arrays.asList("b", "c", "a", "d"), ids(orders));
        insertOrderByCreatTime(orders, false);
        assertEquals(Arrays.asList("d", "a", "c", "b"), ids(orders));
        // For this data each order lands in exactly one list: a unpaid, c paid, b in transit, and
        // d complete through serviceStatus 30.
        assertEquals("[a][c][b][d]", "" + ids(getOrderItemsNotPay(orders)) + ids(getOrderItemsHasPay(orders))
                + ids(getOrderItemsTransing(orders)) + ids(getOrderItemsHasComplete(orders)));
        String names = "";
        for (Object o : orders) {
            names += getOrderStateName((OrderResponseItem) o) + "/";
        }
        // Names follow the oldest-first order d, a, c, b; b's state has no name and gives an empty
        // string.
        assertEquals("已完成/未支付/分配中//", names);
        // cashTraded with supportDate 3 and shippingStatus 24 maps to 取货中.
        assertEquals("取货中", getOrderStateName(getOrderResponseItem(j("{'cashTraded':100,'supportDate':3,'shippingStatus':24}"))));

        UserInfo driver = UserInfo.getUserInfo(j("{'imageId':'d1'}"));
        // The driver counts as rated only when an opinion's ratedUserId equals the driver's
        // imageId; no opinions means not rated.
        assertTrue(getOrderResponseItem(j("{'opinions':[{'userId':'u1'},{'userId':'u1','ratedUserId':'d1'}]}")).hasRateTheDriver(driver));
        assertFalse(getOrderResponseItem(j("{'opinions':[{'userId':'u1'}]}")).hasRateTheDriver(driver));
        assertFalse(getOrderResponseItem("{}").hasRateTheDriver(driver));
    }

    @Test
    public void instalmentsAndBoothFilters() throws Exception {
        // Three down payments of 100, 200 and 300; the history has n1 fully paid at 100 and n2
        // paid 150 of 200.
        OrderResponseItem o = getOrderResponseItem(j("{'subTotal':600,'downPayments':'[100,200,300]',"
                + "'downPaymentHistoric':[{'installmentNumber':'n1','paidSubtotal':100,'subTotal':100},"
                + "{'installmentNumber':'n2','paidSubtotal':150,'subTotal':200}],"
                + "'itemsJson':[{'product':{'id':1}},{'product':{'id':2}}],"
                + "'cloudDirectory':{'byProduct':[{},{'cloudBooth':{'id':'s2'}}],'byBooth':[{'boothProducts':[{'id':2}]}]},"
                + "'sellers':{'s2':{'userId':'s2'}}}"));
        // Two of the three instalments have history, so this is not the last payment; paid so far
        // is 100 + 150 = 250, and no number is due yet.
        assertFalse(o.lastPay());
        assertTrue(o.hasPayPart() && !o.payNone());
        assertEquals(250, o.getHasPayMoney(), 0);
        assertNull(o.getNeedPayOrderNumber());
        // n2 is raised to 200 paid and n3 added with 0, so the third instalment is the last, n3 is
        // due, and the paid total is 100 + 200 + 0 = 300.
        o.writeHisInfo2Order("n2", 200);
        o.writeHisInfo2Order("n3", 0);
        assertTrue(o.lastPay());
        // 600 is the sum of the down payments; for none below, with no subTotal, it is the single
        // 80.
        assertEquals(600, o.getSapeNeedPayMoney(), 0);
        assertEquals("n3", o.getNeedPayOrderNumber());
        assertEquals(300, o.getHasPayMoney(), 0);
        // A history given as the string null counts as nothing paid.
        OrderResponseItem none = getOrderResponseItem(j("{'downPayments':'[80]','downPaymentHistoric':'null'}"));
        assertTrue(none.payNone());
        assertEquals(80, none.getSapeNeedPayMoney(), 0);

        // Booths are found by id through sellers; an unknown id gives null.
        assertEquals("s2", o.getBoothInfoById("s2").getId());
        assertNull(o.getBoothInfoById("s9"));
        // true returns both products; false keeps only the one whose byProduct entry names a
        // cloudBooth, which is product 2.
        assertEquals(2, o.getCurrentBoothProduct(true).size());
        assertEquals(2, ((ResponseProduct) o.getCurrentBoothProduct(false).get(0)).product.getId());
        o.setRole(isBooth);
        // As a booth, products are matched against byBooth's boothProducts, which name only id 2.
        assertEquals(1, o.getResponseProductsByboothProducts(o.getByBoothProducts()).size());

        // passed on serialized, the order keeps its instalments, products, booths and seller
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A Java serialization round trip must keep the due number, the total, the products, the
        // booth and the seller s2.
        new ObjectOutputStream(bytes).writeObject(o);
        OrderResponseItem copy = (OrderResponseItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("n3/600.0/2/s2/s2", copy.getNeedPayOrderNumber() + "/" + copy.getSapeNeedPayMoney() + "/"
                + copy.getCurrentBoothProduct(true).size() + "/" + copy.getBoothInfoById("s2").getId() + "/" + copy.seller.getUserId());
    }
}
