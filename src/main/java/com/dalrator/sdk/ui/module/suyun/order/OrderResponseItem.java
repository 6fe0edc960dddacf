/*
 * Holds one order decoded from server JSON, together with static helpers that parse responses,
 * sort orders into status groups and order them by creation time. getOrderResponseItem fills the
 * public fields from one order object, and getResponseOrders applies it to every value of a keyed
 * response. The installment methods reparse downPaymentHistoric on each call, so a record that
 * writeHisInfo2Order adds or updates is seen by the next call to lastPay, getSapeNeedPayMoney and
 * the others. The role field decides whether product lookups return every product or only the ones
 * belonging to the current booth.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.tools.DoubleOperationUtil;
import com.dalrator.sdk.tools.merchants.Merchants;
import com.dalrator.sdk.tools.merchants.MerchantsProduct;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new instance has every numeric field at 0 and every object field null; getOrderResponseItem
 * assigns only the keys that are present, so absent keys keep these defaults.
 */
public class OrderResponseItem implements Serializable {
	public UserInfo seller;

	private static final long serialVersionUID = 1L;
	public String buyerComment;
	public String deliveryInformation;
	/**
	 * cashTraded：现金支付状态： 100：未开始 101：司机已收款，未结账 110：货主已付款 111：货主已对司机结账
	 * */
	public int cashTraded;
	public static final int cashTradedState = 100;// 未开始
	public static final int cashTradedState_siji_ok = 101;// 司机已收款，未结账
	public static final int cashTradedState_user_ok = 110;// 货主已付款
	public static final int cashTradedState_all_ok = 111;// 货主已付款，司机已结帐
	public int id;
	public int supportDate;// 大于零就是有配送日期
	public static final int complete = 30;// 完成

	public String invoiceNumber;
	public String invoicedDate;
	public String options;
	public String orderDate;
	public String orderSerialNumber;
	public int orderStatus;
	public int pathStep;
	public String paymentDate;
	public String paymentInformation;
	public String paymentMode;
	public String paymentProvider;
	public int paymentStatus;
	public String purchasedFrom;
	public String serviceEnd;
	public String serviceStart;
	public int serviceStatus;
	public double shipping;
	public int shippingStatus;
	public double subTotal;
	public double totalDue;
	public String opinions;
	// JSONArray is not Serializable: writeObject and readObject carry these two as their text.
	public transient JSONArray downPayments;
	public transient JSONArray downPaymentHistoric;// installmentNumber, paidSubtotal,
	// step, subTotal
	public Merchants merchants;

	/**
	 * Holds ResponseProduct entries parsed from itemsJson; it stays null when that key was absent.
	 */
	public List products;

	private List addresses;// 地址的集合
	/**
	 * Holds OrderByBooth entries from cloudDirectory.byBooth; byProducts holds OrderByProduct
	 * entries, and byBoothProducts holds the MerchantsProduct items flattened from every booth.
	 */
	private List byBooths;
	private List byProducts;
	private List byBoothProducts;

	/**
	 * Starts as isBuyer. Any value other than the three role constants makes isBuyer, isBooth and
	 * isLogistics all return false.
	 */
	private int role = isBuyer;

	/**
	 * Typed copy of one downPaymentHistoric record; a field whose key is absent keeps 0 or null.
	 */
	static class DownPaymentHistoric {
		public String installmentNumber;
		public double paidSubtotal;
		public double subTotal;
		public int step;
	}

	public static final int isBuyer = 1;// 买家
	public static final int isBooth = 2;// 摊主
	public static final int isLogistics = 3;// 物流

	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Both strings are written in this order after the default fields, and readObject reads
		// them back in the same order, so the two methods must change together. A null array is
		// written as null and restored as null.
		out.writeObject(null == downPayments ? null : downPayments.toString());
		out.writeObject(null == downPaymentHistoric ? null : downPaymentHistoric.toString());
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		final String payments = (String) in.readObject();
		final String historic = (String) in.readObject();
		try {
			downPayments = null == payments ? null : new JSONArray(payments);
			downPaymentHistoric = null == historic ? null : new JSONArray(historic);
		} catch (final JSONException e) {
			// Text that no longer parses as a JSON array aborts deserialization with an
			// IOException that wraps the JSONException.
			throw new IOException(e);
		}
	}

	/**
	 * The logistics role counts as a buyer here, so a logistics user gets the full product list
	 * from getCurrentBoothProduct through getResponseProductsByboothProducts.
	 */
	public boolean isBuyer() {
		switch (role) {
		case isBuyer:
			return true;
		case isBooth:
			return false;
		case isLogistics:// 物流
			return true;
		default:
			return false;
		}
	}

	/**
	 * Only the booth role returns true. isBuyer is false for that role, so product lookups then
	 * use the booth-filtered list.
	 */
	public boolean isBooth() {
		switch (role) {
		case isBuyer:
			return false;
		case isBooth:
			return true;
		case isLogistics:// 物流
			return false;
		default:
			return false;
		}
	}

	public boolean isLogistics() {
		switch (role) {
		case isBuyer:
			return false;
		case isBooth:
			return false;
		case isLogistics:// 物流
			return true;
		default:
			return false;
		}
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * 判断评价列表中是否已有被评价者为该用户的记录
	 */
	public boolean hasRateTheDriver(UserInfo driver) {

		// Collects the rater and rated ids of every opinion, then returns true when any rated id
		// equals driver.getImageId(). A null opinions string is treated as an empty array. A parse
		// error keeps the records read before it and still checks them. driver must not be null.
		List<RateState> rlt = new ArrayList<RateState>();
		try {
			final JSONArray opinionArray = new JSONArray(null == opinions ? "[]" : opinions);
			final int size = opinionArray.length();
			for (int i = 0; i < size; i++) {
				final RateState rs = new RateState();
				final JSONObject opinion = opinionArray.getJSONObject(i);
				if (opinion.has("userId")) {
					rs.userId = opinion.getString("userId");
				}
				if (opinion.has("ratedUserId")) {
					rs.ratedUserId = opinion.getString("ratedUserId");
				}
				rlt.add(rs);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		if (rlt.size() != 0) {
			final String driverId = driver.getImageId();
			for (final RateState s : rlt) {
				if (driverId.equals(s.ratedUserId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * One parsed opinion; hasRateTheDriver compares only ratedUserId.
	 */
	class RateState {
		String ratedUserId;
		String userId;
	}

	// 通过各种逻辑流程，查明商品的支付状态。
	public static List getOrderItemsNotPay(final List orderResponses) {
		// Keeps orders whose serviceStatus is not complete and whose paymentStatus is 200. This
		// method and the next three split orders into disjoint groups, and an unfinished order
		// with any other paymentStatus appears in none of them. Every element must be an
		// OrderResponseItem, or the cast throws ClassCastException.
		final List rlt = new ArrayList();
		for (final Object object : orderResponses) {
			final OrderResponseItem order = (OrderResponseItem) object;
			final int paymentStatus = order.paymentStatus;
			final int cashTraded = order.cashTraded;
			final int supportDate = order.supportDate;
			final int shippingStatus = order.shippingStatus;
			if (order.serviceStatus == OrderResponseItem.complete) {
			} else {
				if (paymentStatus == 200) {
					// 未付款
					rlt.add(order);
				}
			}
		}
		return rlt;
	}

	/**
	 * Keeps unfinished orders with paymentStatus 220 whose shippingStatus is anything but 15.
	 */
	public static List getOrderItemsHasPay(final List orderResponses) {
		final List rlt = new ArrayList();
		for (final Object object : orderResponses) {
			final OrderResponseItem order = (OrderResponseItem) object;
			final int paymentStatus = order.paymentStatus;
			final int cashTraded = order.cashTraded;
			final int supportDate = order.supportDate;
			final int shippingStatus = order.shippingStatus;
			if (order.serviceStatus == OrderResponseItem.complete) {
			} else {
				if (paymentStatus == 220) {
					if (shippingStatus == 15) {
						// 运送中
					} else {
						// 已支付
						rlt.add(order);
					}
				}
			}
		}
		return rlt;
	}

	/**
	 * Covers the rest of paymentStatus 220 that getOrderItemsHasPay leaves out: only unfinished
	 * orders with shippingStatus exactly 15.
	 */
	public static List getOrderItemsTransing(final List orderResponses) {
		final List rlt = new ArrayList();
		for (final Object object : orderResponses) {
			final OrderResponseItem order = (OrderResponseItem) object;
			final int paymentStatus = order.paymentStatus;
			final int cashTraded = order.cashTraded;
			final int supportDate = order.supportDate;
			final int shippingStatus = order.shippingStatus;
			if (order.serviceStatus == OrderResponseItem.complete) {
			} else {
				if (paymentStatus == 220) {
					if (shippingStatus == 15) {
						// 运送中
						rlt.add(order);
					} else {
						// 已支付
					}
				}
			}
		}
		return rlt;
	}

	/**
	 * Keeps exactly the orders with serviceStatus 30, whatever their payment or shipping state.
	 */
	public static List getOrderItemsHasComplete(final List orderResponses) {
		final List rlt = new ArrayList();
		for (final Object object : orderResponses) {
			final OrderResponseItem order = (OrderResponseItem) object;
			final int paymentStatus = order.paymentStatus;
			final int cashTraded = order.cashTraded;
			final int supportDate = order.supportDate;
			final int shippingStatus = order.shippingStatus;
			if (order.serviceStatus == OrderResponseItem.complete) {// 完成
				// 已结单
				rlt.add(order);
			} else {
			}
		}
		return rlt;
	}

	// 获取订单的流程的名称
	public static String getOrderStateName(final OrderResponseItem order) {
		// Chooses a display label in this order: completion first, then one of the four cashTraded
		// codes, and paymentStatus only for any other cashTraded value, including 0 when the key
		// was absent. For example, serviceStatus 20, cashTraded 100, supportDate 3 and
		// shippingStatus 26 reach the 25..28 branch and return 运输中. Shipping codes outside 0, 14,
		// 24 and 25..28, and payment codes other than 200 and 220, return the empty string.
		String orderStateName = "";
		final int paymentStatus = order.paymentStatus;
		final int cashTraded = order.cashTraded;
		final int supportDate = order.supportDate;
		final int shippingStatus = order.shippingStatus;
		if (order.serviceStatus == OrderResponseItem.complete) {
			orderStateName = "已完成";
		} else {
			// Cash orders that have not started go through the same supportDate and shippingStatus
			// ladder as the paid orders handled further down.
			if (cashTraded == OrderResponseItem.cashTradedState) {// 现金支付没有开始时
				if (supportDate > 0) {
					// 已有送货日期
					if (shippingStatus == 0) {
						// 已分配
						orderStateName = "已分配";
					} else if (shippingStatus == 24) {
						// 取货中
						orderStateName = "取货中";
					} else if (shippingStatus > 24
							&& shippingStatus <= 28) {
						// 运输中
						orderStateName = "运输中";
					} else if (shippingStatus == 14) {
						// 确认中
						orderStateName = "确认中";
					}
				} else {// 分配中
					orderStateName = "分配中";
				}
			} else if (cashTraded == OrderResponseItem.cashTradedState_user_ok) {
				// 货主已付款
				orderStateName = "货主已付款";
			} else if (cashTraded == OrderResponseItem.cashTradedState_siji_ok) {
				// 司机已收款，未结帐
				orderStateName = "司机已收款";
			} else if (cashTraded == OrderResponseItem.cashTradedState_all_ok) {
				// 货主已对司机结账
				orderStateName = "收款完成";
			} else {
				if (paymentStatus == 200) {
					// 未付款
					orderStateName = "未支付";
				} else if (paymentStatus == 220) {
					// 已支付
					if (supportDate > 0) {
						// 已有送货日期
						if (shippingStatus == 0) {
							// 已分配
							orderStateName = "已分配";
						} else if (shippingStatus == 24) {
							// 取货中
							orderStateName = "取货中";
						} else if (shippingStatus > 24
								&& shippingStatus <= 28) {
							// 运输中
							orderStateName = "运输中";
						} else if (shippingStatus == 14) {
							// 确认中
							orderStateName = "确认中";
						}
					} else {// 分配中
						orderStateName = "分配中";
					}
				}
			}
		}
		return orderStateName;
	}

	// 从接口响应，解析获取的包含订单信息的响应内容
	public static List getResponseOrders(final String jsonString) {
		// Treats each top-level value as one order and ignores the keys. A value for which
		// getOrderResponseItem returns null is skipped. Any exception, such as text that is not a
		// JSON object, ends the loop and returns the orders collected so far, possibly none.
		final List orders = new ArrayList();
		try {
			final JSONObject all = new JSONObject(jsonString);
			final Iterator keys = all.keys();
			while (keys.hasNext()) {
				final String key = keys.next().toString();
				final String next = all.getString(key);
				final OrderResponseItem order = getOrderResponseItem(next);
				if (null != order) {
					orders.add(order);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return orders;
	}

	// 最后一次付款了，返回true
	public boolean lastPay() {
		// Counts the fully paid records (paidSubtotal above 0 and equal to subTotal) and returns
		// true when exactly one entry of downPayments remains. For example, three amounts in
		// downPayments and two fully paid records give 2 + 1 == 3, so the result is true.
		// downPayments must be non-null, because its length is read outside any try.
		boolean isLastPay = false;
		final List<DownPaymentHistoric> downPayments = this.getDownPaymentHistorics(downPaymentHistoric);
		final int totalSlPayCount = this.downPayments.length();
		int count = 0;
		for (final DownPaymentHistoric dp : downPayments) {
			if (dp.paidSubtotal > 0) {// 付过钱了
				if (dp.paidSubtotal == dp.subTotal) {
					count++;
				}
			}

		}
		if ((count + 1) == totalSlPayCount) {
			isLastPay = true;
		}
		return isLastPay;
	}

	// 证明付过钱了,付过一次或者多次了。
	public boolean hasPayPart() {
		// Returns true as soon as one record is fully paid; a partly paid record, with
		// paidSubtotal below subTotal, does not count. The result is always the opposite of
		// payNone.
		boolean paidOnece = false;// 前提没有付款呢。
		final List<DownPaymentHistoric> downPayments = this.getDownPaymentHistorics(downPaymentHistoric);
		for (final DownPaymentHistoric dp : downPayments) {
			if (dp.paidSubtotal > 0) {// 付过钱了
				if (dp.paidSubtotal == dp.subTotal) {
					paidOnece = true;// 至少付过一次钱了。
					break;
				}
			}

		}
		return paidOnece;
	}

	// 证明一分钱都没有付过。
	public boolean payNone() {
		// Uses the same fully paid test as hasPayPart and returns its negation, so an order whose
		// records are all only partly paid still counts as paying none.
		boolean payedNone = true;// 前提没有付款呢。
		final List<DownPaymentHistoric> downPayments = this.getDownPaymentHistorics(downPaymentHistoric);
		for (final DownPaymentHistoric dp : downPayments) {
			if (dp.paidSubtotal > 0) {// 付过钱了
				if (dp.paidSubtotal == dp.subTotal) {
					payedNone = false;// 至少付过一次钱了。
					break;
				}
			}

		}
		return payedNone;
	}

	// 获取已经支付的钱。
	public double getHasPayMoney() {
		// Adds up paidSubtotal over every record, partly paid ones included, using
		// DoubleOperationUtil.add. An exception keeps the sum reached so far, and an order with no
		// history returns 0.
		final List<DownPaymentHistoric> downPayments = this.getDownPaymentHistorics(downPaymentHistoric);
		double paidMoney = 0;
		final int size = downPayments.size();
		try {
			for (int i = 0; i < size; i++) {
				final DownPaymentHistoric dp = downPayments.get(i);
				paidMoney = DoubleOperationUtil.add(paidMoney, dp.paidSubtotal);// 付过的钱。
			}
		} catch (final Exception e) {
		}

		return paidMoney;

	}

	/**
	 * Works out the amount due next. With no records it is the first downPayments entry. Otherwise
	 * it is the subTotal of the first record whose paidSubtotal is exactly 0. If every record has
	 * a non-zero payment, it is the downPayments entry just past the last record. For example,
	 * amounts [100, 200, 300] with two paid records give getDouble(2), which is 300. Any failure,
	 * such as a missing index or a null array, yields 0.
	 */
	public double getSapeNeedPayMoney() {
		double needPayMoney = 0;
		final List<DownPaymentHistoric> downPayments = this.getDownPaymentHistorics(downPaymentHistoric);
		final int size = downPayments.size();
		try {
			if (size == 0) {
				needPayMoney = this.downPayments.getDouble(0);
			} else {
				for (int i = 0; i < size; i++) {
					final DownPaymentHistoric dp = downPayments.get(i);
					if (dp.paidSubtotal == 0) {// 这一期还没有付
						needPayMoney = dp.subTotal;
						break;// 后面没必要循环了。
					} else {
						// Reached only when no earlier record had paidSubtotal 0, because the loop
						// breaks on the first unpaid record.
						if (i == (size - 1)) {
							// 已记录的各期都已付清，取下一期的金额
							needPayMoney = this.downPayments.getDouble(i + 1);
						}

					}
				}
			}
		} catch (final Exception e) {
			needPayMoney = 0;
		}
		return needPayMoney;

	}

	// 需要支付的那一次的编号。
	public String getNeedPayOrderNumber() {
		// Returns the installmentNumber of the first record whose paidSubtotal is exactly 0. It
		// returns null when there is no such record, including when the history is empty or
		// missing. Records before the one returned may be only partly paid.
		final List<DownPaymentHistoric> downPayments = this.getDownPaymentHistorics(downPaymentHistoric);
		String orderNumberTemp = null;
		final int size = downPayments.size();
		for (int i = 0; i < size; i++) {
			final DownPaymentHistoric dp = downPayments.get(i);
			if (dp.paidSubtotal == 0) {// 这一期还没有付
				orderNumberTemp = dp.installmentNumber;
				break;// 后面没必要循环了。
			}
		}
		return orderNumberTemp;
	}

	/**
	 * 将支付的信息写入到订单信息里面。
	 *
	 * @param orderNumberTemp
	 *            付款记录的编号
	 * @param useThisMoney
	 *            本次支付的金额
	 */
	public void writeHisInfo2Order(final String orderNumberTemp,
			final double useThisMoney) {
		// installmentNumber
		boolean isExsit = false;
		// Overwrites paidSubtotal on every record whose installmentNumber equals orderNumberTemp,
		// not only the first one, and appends a new record when none matches. downPaymentHistoric
		// must be non-null. The array is changed in place, so later calls to the payment readers
		// see the change.
		final int size = downPaymentHistoric.length();
		for (int i = 0; i < size; i++) {
			try {
				final JSONObject record = downPaymentHistoric
						.getJSONObject(i);
				if (record.has("installmentNumber")) {
					final String installmentNumber = record.getString("installmentNumber");
					if (installmentNumber.equals(orderNumberTemp)) {// 找到编号相同的付款记录
						isExsit = true;
						record.put("paidSubtotal", useThisMoney);// 存储最新支付的付款钱。
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
				// A read error stops the scan. If no match was found before the error, a new
				// record is still appended below.
				break;
			}
		}
		if (!isExsit) {// 原订单里面没有存储过，这里添加存储一下。
			final JSONObject newRecord = new JSONObject();
			try {
				newRecord.put("installmentNumber", orderNumberTemp);
				newRecord.put("paidSubtotal", useThisMoney);// paidSub
				// The new record's subTotal is the subTotal of the whole order, and that is the
				// value lastPay and hasPayPart compare paidSubtotal against.
				newRecord.put("subTotal", subTotal);// 总付款
			} catch (final JSONException e) {
				e.printStackTrace();
			}

			downPaymentHistoric.put(newRecord);
		}

	}

	/**
	 * Converts the JSON records to DownPaymentHistoric objects; each element is turned into text
	 * with optString and parsed again. A null array or a bad element ends parsing without an error
	 * and returns the records converted so far.
	 */
	private List<DownPaymentHistoric> getDownPaymentHistorics(
			final JSONArray down) {
		final List<DownPaymentHistoric> rlt = new ArrayList<DownPaymentHistoric>();
		try {
			int size = down.length();
			for (int i = 0; i < size; i++) {
				// 每一项都是一条付款记录的json
				final String str = down.optString(i);
				final JSONObject object = new JSONObject(str);
				final DownPaymentHistoric historic = new DownPaymentHistoric();
				if (object.has("step")) {
					historic.step = object.getInt("step");
				}
				if (object.has("installmentNumber")) {
					historic.installmentNumber = object
							.getString("installmentNumber");
				}
				if (object.has("paidSubtotal")) {
					historic.paidSubtotal = object
							.getDouble("paidSubtotal");
				}
				if (object.has("subTotal")) {
					historic.subTotal = object.getDouble("subTotal");
				}
				rlt.add(historic);
			}
		} catch (final Exception e) {

		}
		return rlt;
	}

	// 解析获取订单详情
	public static OrderResponseItem getOrderResponseItem(final String orderInfo) {
		// Fills a new item from one order object. A JSONException in the main body discards
		// everything and returns null. Errors inside supportOptions and cloudDirectory are caught
		// there, so the rest of the order is kept.
		final OrderResponseItem responseItem = new OrderResponseItem();
		try {
			final JSONObject order = new JSONObject(orderInfo);

			if (order.has("addressJson")) {
				final String string = order.getString("addressJson");
				final List addressList = SuyunSingleAddressInfo
						.getAddressList(string);
				responseItem.setAddresses(addressList);
			}

			if (order.has("downPaymentHistoric")) {
				final String downPaymentHistoric = order
						.getString("downPaymentHistoric");
				// An empty string or the text null becomes an empty array. A missing key leaves
				// the field null.
				if (null != downPaymentHistoric
						&& !"".equals(downPaymentHistoric)
						&& !"null".equals(downPaymentHistoric)) {
					responseItem.downPaymentHistoric = new JSONArray(
							downPaymentHistoric);
				} else {
					responseItem.downPaymentHistoric = new JSONArray();
				}
			}

			if (order.has("downPayments")) {
				final String downPayments = order.getString("downPayments");
				if (null != downPayments && !"".equals(downPayments)
						&& !"null".equals(downPayments)) {
					responseItem.downPayments = new JSONArray(downPayments);
				} else {
					responseItem.downPayments = new JSONArray();
				}
			}

			if (order.has("itemsJson")) {
				final String itemsJson = order.getString("itemsJson");
				final List rps = ResponseProduct
						.getResponseProducts(itemsJson);
				responseItem.products = rps;
			}

			if (order.has("buyerComment")) {
				responseItem.buyerComment = order.getString("buyerComment");
			}
			if (order.has("deliveryInformation")) {
				responseItem.deliveryInformation = order
						.getString("deliveryInformation");
			}
			if (order.has("cashTraded")) {
				responseItem.cashTraded = order.getInt("cashTraded");// 现金结账状态
			}
			if (order.has("id")) {
				responseItem.id = order.getInt("id");// 订单id
			}
			if (order.has("supportDate")) {
				int supportDateInt = 0;
				// 该字段可能不是整数（例如json的null），此时按0处理
				try {
					supportDateInt = order.getInt("supportDate");
				} catch (final Exception e) {
					supportDateInt = 0;
				}
				responseItem.supportDate = supportDateInt;
			}
			if (order.has("opinions")) {
				responseItem.opinions = order.getString("opinions");
			}

			if (order.has("invoiceNumber")) {
				responseItem.invoiceNumber = order.getString("invoiceNumber");
			}
			if (order.has("invoicedDate")) {
				responseItem.invoicedDate = order.getString("invoicedDate");
			}
			if (order.has("options")) {
				responseItem.options = order.getString("options");// 一些信息
			}
			if (order.has("orderDate")) {
				responseItem.orderDate = order.getString("orderDate");// 订单创建时间
			}
			if (order.has("orderSerialNumber")) {
				responseItem.orderSerialNumber = order
						.getString("orderSerialNumber");// 订单序列号
			}
			if (order.has("orderStatus")) {
				responseItem.orderStatus = order.getInt("orderStatus");// 订单状态，总体状态
			}
			if (order.has("pathStep")) {

				// pathStep is read as a string and then parsed. A value of 0 or text that does not
				// parse leaves the field at its default.
				final String pathStep = order.getString("pathStep");
				int pathStepInt = 0;
				try {
					pathStepInt = Integer.parseInt(pathStep);
				} catch (final Exception e) {
					pathStepInt = 0;
				}
				if (pathStepInt != 0) {
					responseItem.pathStep = pathStepInt;// 送货流程状态
				}
			}
			if (order.has("paymentDate")) {
				responseItem.paymentDate = order.getString("paymentDate");// 付款时间
			}
			if (order.has("paymentInformation")) {
				responseItem.paymentInformation = order
						.getString("paymentInformation");
			}
			if (order.has("paymentMode")) {
				responseItem.paymentMode = order.getString("paymentMode");
			}
			if (order.has("paymentProvider")) {
				responseItem.paymentProvider = order
						.getString("paymentProvider");
			}
			if (order.has("paymentStatus")) {
				responseItem.paymentStatus = order.getInt("paymentStatus");// 支付状态
			}
			if (order.has("purchasedFrom")) {
				responseItem.purchasedFrom = order.getString("purchasedFrom");
			}
			if (order.has("serviceEnd")) {
				responseItem.serviceEnd = order.getString("serviceEnd");
			}
			if (order.has("serviceStart")) {
				responseItem.serviceStart = order.getString("serviceStart");
			}
			if (order.has("serviceStatus")) {
				int serviceStatusInt = 0;
				try {
					serviceStatusInt = order.getInt("serviceStatus");
				} catch (final Exception e) {
					serviceStatusInt = 0;
				}
				responseItem.serviceStatus = serviceStatusInt;
			}
			if (order.has("shipping")) {
				responseItem.shipping = order.getDouble("shipping");// 运费
			}
			if (order.has("shippingStatus")) {
				int shippingStatusInt = 0;
				try {
					shippingStatusInt = order.getInt("shippingStatus");
				} catch (final Exception e) {
					shippingStatusInt = 0;
				}
				responseItem.shippingStatus = shippingStatusInt;// 送货状态
			}
			if (order.has("subTotal")) {
				responseItem.subTotal = order.getDouble("subTotal");
			}

			// Both supportOptions and its booth entry are JSON stored as strings, so each is
			// parsed again. A failure here is only logged.
			if (order.has("supportOptions")) {// 从这里面取出订单所属的摊位
				try {
					final JSONObject supportOptions = new JSONObject(
							order.getString("supportOptions"));
					if (supportOptions.has("booth")) {
						final String boothString = supportOptions
								.getString("booth");
						final JSONObject jsonObject = new JSONObject(
								boothString);
						final Merchants merchants = Merchants
								.getMerchants(jsonObject);
						responseItem.merchants = merchants;
						AyLog.d("TotalDue",
								"id => " + responseItem.merchants.getId());
					}
				} catch (final Exception e) {
					AyLog.d("TotalDue", e.getMessage());
				}

			}

			if (order.has("totalDue")) {
				double totalDue = 0;
				try {
					totalDue = order.getDouble("totalDue");
				} catch (final Exception e) {
				}
				responseItem.totalDue = totalDue;
			}
			// Only the first key of sellers is used. sellers must be a JSON object and not a
			// string; otherwise getJSONObject throws and the whole order comes back as null.
			if (order.has("sellers")) {
				final JSONObject sellers = order.getJSONObject("sellers");
				final Iterator uids = sellers.keys();
				if (uids.hasNext()) {
					// 当前商品所有者的id
					final String uid = uids.next().toString();
					final String sellerInfo = sellers.getString(uid);
					final UserInfo seller = UserInfo.getUserInfo(sellerInfo);
					responseItem.seller = seller;
				}
			}

			// byProduct is stored before byBooth is parsed, so a failure in byBooth keeps
			// byProducts but leaves byBooths and byBoothProducts unset.
			if (order.has("cloudDirectory")) {
				try {
					final JSONObject cloudDirectory = new JSONObject(
							order.getString("cloudDirectory"));
					if (cloudDirectory.has("byProduct")) {
						final String byProductString = cloudDirectory
								.getString("byProduct");
						final List orderByProducts = OrderByProduct
								.getOrderByProducts(byProductString);
						responseItem.setByProducts(orderByProducts);// 根据产品区分的摊位
					}
					if (cloudDirectory.has("byBooth")) {
						final String byBoothString = cloudDirectory
								.getString("byBooth");
						final List orderByBooths = OrderByBooth
								.getOrderByBooths(byBoothString);// 根据摊位区分的产品
						responseItem.setByBooths(orderByBooths);
						// 通过解析byBooth中的数据，生成摊位的商品
						final List<MerchantsProduct> byBoothProducts = new ArrayList<MerchantsProduct>();
						for (final Object object : orderByBooths) {
							final OrderByBooth orderByBooth = (OrderByBooth) object;
							final List<MerchantsProduct> boothProducts = orderByBooth.boothProducts;
							for (final MerchantsProduct merchantsProduct : boothProducts) {
								byBoothProducts.add(merchantsProduct);
							}
						}
						responseItem.setByBoothProducts(byBoothProducts);
					}
				} catch (final Exception e) {
				}

			}
		} catch (final JSONException e) {
			e.printStackTrace();
			AyLog.d("TotalDue", e.getMessage());
			// 解析失败时返回null
			return null;
		}
		return responseItem;
	}

	/**
	 * Searches byProducts in order for the first entry whose cloudBooth id equals merchantsId.
	 * Entries without a cloudBooth are skipped, and null is returned when nothing matches.
	 * byProducts is set only when cloudDirectory had a byProduct entry, and iterating a null list
	 * throws.
	 */
	public Merchants getBoothInfoById(final String merchantsId) {
		Merchants merchants = null;
		final List byProducts = this.getByProducts();
		AyLog.d("懒掌柜商家", "boothId => " + merchantsId);
		for (final Object object : byProducts) {
			final OrderByProduct orderByProduct = (OrderByProduct) object;
			final Merchants boothInfo = orderByProduct.cloudBooth;
			final String boothId = null == boothInfo ? null : boothInfo.getId();
			AyLog.d("懒掌柜商家", "merchantsId => " + boothId);
			if (null != boothInfo) {
				if (boothId.equals(merchantsId)) {
					return boothInfo;// 直接返回，一个摊位即可。不需要全遍历完。
				}
			}
		}

		return merchants;
	}

	/*
	 * 通过byBoothProduct内的数据，筛选原始ResponseProducts内的数据。
	 */
	public List getResponseProductsByboothProducts(
			final List byBoothProuctList) {
		// Starts from the role-dependent list returned by getCurrentBoothProduct. Each response
		// product is added once for every matching entry in byBoothProuctList, so duplicate ids in
		// the argument give duplicates in the result. The result follows the order of the response
		// products.
		final List descList = new ArrayList();
		final List resProducts = getCurrentBoothProduct(this.isBuyer());
		for (final Object object : resProducts) {
			final ResponseProduct responseProduct = (ResponseProduct) object;
			for (final Object product : byBoothProuctList) {
				final MerchantsProduct merchantsProduct = (MerchantsProduct) product;
				if (merchantsProduct.getId() == responseProduct.product.getId()) {
					descList.add(responseProduct);
				}
			}
		}
		return descList;
	}

	// 获取涉及当前自身摊位相关产品的数据。
	public List getCurrentBoothProduct(final boolean isBuyer) {
		// For buyers and logistics users this returns the products field itself, so changes to the
		// result change the order. For other roles it builds a new list of the products whose id
		// appears in byBoothProducts, each at most once and in products order. If byBoothProducts
		// was never set, the result is empty.
		if (isBuyer) {
			return products;// 这个是买家。
		} else {
			final List descList = new ArrayList();
			final List bbp = this.getByBoothProducts();// 产品组装的这个数据
			if (null == byBoothProducts) {
				return descList;
			}
			for (final Object object : products) {
				final ResponseProduct product = (ResponseProduct) object;
				boolean isConitue = false;// 只保留属于当前摊位的产品
				for (final Object om : bbp) {
					final MerchantsProduct merchantsProduct = (MerchantsProduct) om;
					if (product.product.getId() == merchantsProduct.getId()) {
						isConitue = true;
						break;
					}
				}
				if (isConitue) {
					descList.add(product);
				}
			}
			return descList;
		}
	}

	/*
	 * 第一个订单的创建时间大于第二个时返回true
	 */
	private static boolean firstDayuSecond(final OrderResponseItem orderA,
			final OrderResponseItem orderB) {
		// Compares orderDate values as ints parsed from what MousekeTools.getNumFromString
		// returns. When an exception occurs, values parsed before it are kept and the others stay
		// 0. A digit string beyond the int range makes parseInt throw.
		int timeA = 0;
		int timeB = 0;
		try {
			final String orderDateA = orderA.orderDate;
			final String intOrderDateA = MousekeTools
					.getNumFromString(orderDateA);
			final String orderDateB = orderB.orderDate;
			final String intOrderDateB = MousekeTools
					.getNumFromString(orderDateB);
			timeA = Integer.parseInt(intOrderDateA);
			timeB = Integer.parseInt(intOrderDateB);
		} catch (final Exception e) {
		}
		if (timeA > timeB) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Insertion sort done in place. With isTrue, an element moves ahead when its date is later,
	 * giving newest first. Otherwise it moves ahead whenever its date is not later, giving oldest
	 * first, and elements with equal dates are swapped past each other. For example, isTrue with
	 * dates parsed as [5, 9, 7] becomes [9, 5, 7], then [9, 7, 5], and the pass stops because 7 is
	 * not after 9. A null element ends the inner pass at that position. Non-null elements must be
	 * OrderResponseItem.
	 */
	public static void insertOrderByCreatTime(final List list,
			final boolean isTrue) {
		final int len = list.size();
		for (int i = 1; i < len; i++) {
			for (int j = i; j > 0; j--) {
				final Object object = list.get(j);
				final Object object2 = list.get(j - 1);
				boolean isGreat = false;
				if (null != object && null != object2) {
					isGreat = isTrue ? firstDayuSecond(
							(OrderResponseItem) object,
							(OrderResponseItem) object2) : !firstDayuSecond(
							(OrderResponseItem) object,
							(OrderResponseItem) object2);
				}
				if (!isGreat) {
					// 外层循环依然要处理的。
					break;
				} else {
					final Object obT = list.get(j);
					list.set(j, list.get(j - 1));
					list.set(j - 1, obT);
				}
			}
		}

	}

	public List getByBooths() {
		return byBooths;
	}

	public void setByBooths(final List byBooths) {
		this.byBooths = byBooths;
	}

	public List getByProducts() {
		return byProducts;
	}

	public void setByProducts(final List byProducts) {
		this.byProducts = byProducts;
	}

	public List getAddresses() {
		return addresses;
	}

	public void setAddresses(final List addresses) {
		this.addresses = addresses;
	}

	public List getByBoothProducts() {
		return byBoothProducts;
	}

	public void setByBoothProducts(final List byBoothProducts) {
		this.byBoothProducts = byBoothProducts;
	}

}
