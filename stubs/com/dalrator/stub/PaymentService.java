package com.dalrator.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Alipay billing service, which this machine does not have. It records each
 * payment request and answers with Alipay's result status: "9000" (paid) only for an order that a
 * caller has declared paid with setPaid, otherwise "4000" (not paid). It never pays on its own.
 */
public class PaymentService {

    /** Order numbers handed to the service, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

    public static void setPaid(String orderNumber) {
        paidOrders.add(orderNumber);
    }

    public static String pay(String orderNumber, String productName, double price) {
        requests.add(orderNumber);
        return paidOrders.contains(orderNumber) ? "9000" : "4000";
    }
}
