/*
 * Holds one merchant parsed from JSON and offers static helpers for lists of merchants: parsing,
 * dropping merchants whose first address has closed, shuffling, and sorting by distance. Both list
 * parsers pass each JSON object to getMerchants(JSONObject), the one place where fields are filled
 * in. The sort helpers reorder the list they are given in place and return that same list. Random
 * ordering depends on randomPriority being assigned before the sort runs, and
 * getMerchantsByRandomPriority does both steps in that order.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.tools.AyLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Merchants implements Serializable {
	/**
	 * hasCloudCategory compares each category's tag against this value using exact, case-sensitive
	 * equality.
	 */
	private static final String cloudTag = "CLOUD";
	/**
	 * Club tiers that can be stored in club; of these, only DIAMOND changes behaviour in this
	 * class, through addV.
	 */
	public static final int IVORY = 100;
	public static final int SILVER = 110;
	public static final int GOLD = 120;
	public static final int PLATINIUM = 130;
	public static final int DIAMOND = 140;

	String id;
	int priority;
	String name;
	String kind;
	/**
	 * Kept exactly as the JSON string; no parsing to a boolean happens here.
	 */
	String disabled;
	/**
	 * 备注字段
	 */
	String description;
	/**
	 * 备注字段
	 */
	String shortDesc;
	String metaKeywords;
	List images;
	/**
	 * 菜单分类
	 */
	List categories = new ArrayList();

	/**
	 * 商店地址
	 */
	List addressesList = new ArrayList();

	/**
	 * 热销分类
	 */
	MerchantsCategory hotCategory;

	/**
	 * 商家的推荐标签产品
	 */
	List taggedProducts;

	String htmlPageUID;

	String lable;

	String contactTelephone;

	/**
	 * The default of 0 matches none of the tier constants, so a merchant whose JSON has no "club"
	 * key is never treated as DIAMOND.
	 */
	int club = 0;

	public int getClub() {
		return club;
	}

	public void setClub(int club) {
		this.club = club;
	}

	/**
	 * Returns true only when club is exactly DIAMOND (140); any other value, including 0, gives
	 * false.
	 */
	public boolean addV() {
		boolean addV = false;
		switch (club) {
		case DIAMOND:
			addV = true;
			break;
		}
		return addV;
	}

	/**
	 * Stops at the first category whose tag matches. A null tag counts as no match, but a null
	 * categories list would throw here.
	 */
	public boolean hasCloudCategory() {
		boolean hasCronud = false;
		List<MerchantsCategory> categories = getCategories();
		for (MerchantsCategory category : categories) {
			String tag = category.getTag();
			if (tag != null && tag.equals(cloudTag)) {
				hasCronud = true;
				break;
			}
		}
		return hasCronud;
	}

	/**
	 * Goes through the categories in order and, for each one, appends its cloud products followed
	 * by its regular products, so output order follows category order.
	 */
	public List getAllCloudProducts() {
		List allCloudProducts = new ArrayList();
		List categories = getCategories();
		int categoryCount = categories.size();
		// With no categories the method returns null rather than an empty list, so callers need to
		// check for null.
		if (categoryCount == 0)
			return null;
		for (int i = 0; i < categoryCount; i++) {
			List cloudPro = ((MerchantsCategory) categories.get(i)).getCloudProducts();
			int cloudCount = cloudPro.size();
			for (int j = 0; j < cloudCount; j++)
				allCloudProducts.add((MerchantsProduct) cloudPro.get(j));

			List products = ((MerchantsCategory) categories.get(i)).getProducts();
			int productCount = products.size();
			for (int j = 0; j < productCount; j++)
				allCloudProducts.add((MerchantsProduct) products.get(j));

		}
		return allCloudProducts;
	}

	/**
	 * Returns null when the address list is null or empty; in every other case it returns index 0
	 * unchanged, without any distance check.
	 */
	public MerchantsAddress getFirstAddress() {
		MerchantsAddress firstAddress = null;
		List addresses = getAddressesList();
		if ((addresses != null) && (addresses.size() > 0))
			firstAddress = (MerchantsAddress) addresses.get(0);
		return firstAddress;
	}

	/**
	 * Works like getFirstAddress but on images, which getMerchants leaves null when the JSON has
	 * no "images" key.
	 */
	public MerchantsImage getFirstImg() {
		MerchantsImage img = null;
		List imglist = getImages();
		if ((imglist != null) && (imglist.size() > 0))
			img = (MerchantsImage) imglist.get(0);
		return img;
	}

	/**
	 * Removes merchants whose first address has a closing date (in seconds) that has already passed.
	 */
	public static List removeOverdueBooth(List merchantsList) {
		// Seconds since the epoch. The closing date is compared on this same scale after its
		// digits are extracted.
		int nowTime = (int) (System.currentTimeMillis() / 1000L);
		int length = merchantsList.size();
		if (length == 0)
			return merchantsList;
		// Walking from the end means each remove(i) shifts only entries that have already been
		// visited, so no merchant gets skipped.
		for (int i = length - 1; 0 <= i; i--) {
			MerchantsAddress mad = ((Merchants) merchantsList.get(i)).getFirstAddress();
			if (mad != null) {
				String closingDate = mad.closingDate;
				try {
					// If the date is missing or unparseable, the exception is swallowed and that
					// merchant stays in the list.
					int target = Integer.parseInt(MousekeTools.getNumFromString(closingDate));
					if (target <= nowTime) {
						merchantsList.remove(i);
					}
				} catch (Exception e) {
				}
			}
		}
		return merchantsList;
	}

	/**
	 * Gives every merchant a fresh randomPriority and then sorts ascending by it, which produces a
	 * shuffled order that changes on every call.
	 */
	public static List getMerchantsByRandomPriority(List oldList) {
		insertSortWithRandomPriority(setRandomPriority(oldList), false);
		return oldList;
	}

	private static List setRandomPriority(List oldList) {
		if (oldList != null)
			for (Iterator iterator = oldList.iterator(); iterator.hasNext();) {
				Merchants tmp = (Merchants) iterator.next();
				Random random = new Random();
				int randomPriority = 0;
				// Values fall in the range 0 to 9999, so two merchants can receive the same value.
				// The sort keeps such ties in their existing relative order.
				randomPriority = random.nextInt(10000);
				tmp.randomPriority = randomPriority;
			}
		else
			oldList = null;
		return oldList;
	}

	/**
	 * Insertion sort by randomPriority, ascending when reversed is false. For example, priorities
	 * [5, 2, 8] give these steps: at i=1, 2<5 so they swap to [2, 5, 8]; at i=2, 8<5 is false, so
	 * the inner loop stops.
	 */
	private static void insertSortWithRandomPriority(List a, boolean reversed) {
		for (int i = 1, N = a.size(); i < N; i++) {
			for (int j = i; (j > 0); j--) {
				Merchants ele_0 = (Merchants) a.get(j);
				Merchants ele_1 = (Merchants) a.get(j - 1);
				// Strict comparison, so equal values are never swapped. A null element on either
				// side also stops the inner loop.
				boolean comparisonResult = (!reversed ? ((ele_0 != null) && (ele_1 != null) ? ele_0.randomPriority < ele_1.randomPriority
						: false)
						: ((ele_0 != null) && (ele_1 != null) ? ele_0.randomPriority > ele_1.randomPriority
								: false));
				if (comparisonResult) {
					Merchants tmp = (Merchants) a.get(j);
					a.set(j, (Merchants) a.get(j - 1));
					a.set(j - 1, tmp);
				} else {
					// Everything before position j is already sorted, so the first comparison that
					// does not need a swap ends this pass.
					break;
				}
			}
		}
	}

	/**
	 * Sorts in place by the distance of each merchant's closest address, nearest first, and
	 * returns the same list.
	 */
	public static List getMerchantsByOrder(List a) {
		insertSort(a, false);
		return a;
	}

	/**
	 * Chooses the address with the smallest value from MerchantsTool.getIntDistanceToSaleAddress.
	 * If two are equal, the earlier one is kept.
	 */
	private static MerchantsAddress getClosestAddress(Merchants m) {
		List add = m.addressesList;
		int length = add.size();
		// A single address is returned right away without measuring it. An empty list falls
		// through the loop and returns null.
		if (length == 1) {
			MerchantsAddress ma = (MerchantsAddress) add.get(0);
			return ma;
		}
		MerchantsAddress result = null;
		for (int i = 0; i < length; i++) {
			MerchantsAddress ma = (MerchantsAddress) add.get(i);
			if (result != null) {
				int oldDis = MerchantsTool.getIntDistanceToSaleAddress(result);
				int newDis = MerchantsTool.getIntDistanceToSaleAddress(ma);
				// Strict greater-than, so a later address replaces the current pick only when it
				// is strictly closer.
				if (oldDis > newDis)
					result = ma;
			} else {
				result = ma;
			}
		}
		return result;
	}

	/**
	 * Insertion sort comparing the distances of each merchant's closest address. For example,
	 * distances [300, 120] swap to [120, 300] because 120<300.
	 */
	private static void insertSort(List merchantList, boolean reversed) {
		for (int i = 1, N = merchantList.size(); i < N; i++) {
			for (int j = i; (j > 0); j--) {
				Merchants ele_0 = (Merchants) merchantList.get(j);
				Merchants ele_1 = (Merchants) merchantList.get(j - 1);
				// The closest address is worked out again for both merchants at every comparison,
				// so the cost grows with the number of comparisons times the number of addresses.
				MerchantsAddress closest0 = getClosestAddress(ele_0);
				MerchantsAddress closest1 = getClosestAddress(ele_1);
				boolean comparisonResult = (!reversed ? ((ele_0 != null) && (ele_1 != null) ? MerchantsTool
						.getIntDistanceToSaleAddress(closest0) < MerchantsTool
						.getIntDistanceToSaleAddress(closest1) : false)
						: ((ele_0 != null) && (ele_1 != null) ? MerchantsTool
								.getIntDistanceToSaleAddress(closest0) > MerchantsTool
								.getIntDistanceToSaleAddress(closest1) : false));
				if (comparisonResult) {
					Merchants tmp = (Merchants) merchantList.get(j);
					merchantList.set(j, (Merchants) merchantList.get(j - 1));
					merchantList.set(j - 1, tmp);
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Parses a JSON array of merchant objects. Null or empty input gives an empty list. If a
	 * JSONException occurs, it is logged and the merchants added before the failure are still
	 * returned.
	 */
	public static List getMerchantsFromJsonArray(String jsonContent) {
		List merchantList = new ArrayList();
		if ((jsonContent == null) || ((jsonContent != null) && ("".equals(jsonContent))))
			return merchantList;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonContent);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// opt returns null when the index is out of range. Each element is expected to be
				// a JSON object.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				merchantList.add(getMerchants(jsonObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AyLog.d("Merchants", "Merchants  => " + e.getMessage());
		}
		return merchantList;
	}

	/**
	 * Splits the content into segments using MerStringOperator and parses each segment as a single
	 * merchant object. A segment that throws a JSONException is logged and left out, and the loop
	 * moves on to the next segment.
	 */
	public static List getMerchants(String content) {
		List merchantList = new ArrayList();
		if ((content == null) || ((content != null) && ("".equals(content))))
			return merchantList;

		MerStringOperator segments = new MerStringOperator(content);
		while (segments.hasNext()) {
			try {
				String jsonStringFromHtml = segments.getStringBetweenTag();
				JSONObject jsonObject = new JSONObject(jsonStringFromHtml);
				merchantList.add(getMerchants(jsonObject));
			} catch (JSONException e) {
				e.printStackTrace();
				AyLog.d("Merchants", "Merchants  => " + e.getMessage());
			}
		}
		return merchantList;
	}

	/**
	 * Fills in only the keys that are present, so any absent key leaves the field at its default.
	 * Any exception stops the filling, and the merchant is returned with whatever was set up to
	 * that point.
	 */
	public static Merchants getMerchants(JSONObject jsonObject) {
		Merchants merchants = new Merchants();
		try {
			if (jsonObject.has("htmlPageUID"))
				merchants.setHtmlPageUID(jsonObject.getString("htmlPageUID"));
			if (jsonObject.has("club"))
				merchants.setClub(jsonObject.getInt("club"));
			if (jsonObject.has("id"))
				merchants.setId(jsonObject.getString("id"));
			if (jsonObject.has("priority"))
				merchants.setPriority(jsonObject.getInt("priority"));
			if (jsonObject.has("name"))
				merchants.setName(jsonObject.getString("name"));
			if (jsonObject.has("contactTelephone"))
				merchants.contactTelephone = jsonObject.getString("contactTelephone");
			if (jsonObject.has("kind"))
				merchants.setKind(jsonObject.getString("kind"));
			if (jsonObject.has("disabled"))
				merchants.setDisabled(jsonObject.getString("disabled"));
			if (jsonObject.has("description"))
				merchants.setDescription(jsonObject.getString("description"));
			if (jsonObject.has("shortDescription"))
				merchants.setShortDesc(jsonObject.getString("shortDescription"));
			// Nested values are read as strings and handed to each item class's own parser.
			// "hotCategory" is first wrapped in a JSONObject before being parsed.
			if (jsonObject.has("images"))
				merchants.setImages(MerchantsImage.getMerchantsImages(jsonObject.getString("images")));
			if (jsonObject.has("categories"))
				merchants.setCategories(MerchantsCategory.getMerchantsCategoriesFromJsonArray(jsonObject
						.getString("categories")));
			if (jsonObject.has("addresses"))
				merchants.setAddressesList(MerchantsAddress.getMerchantsAddress(jsonObject.getString("addresses")));
			if (jsonObject.has("hotCategory"))
				merchants.setHotCategory(MerchantsCategory.getMerchantsCategory(new JSONObject(jsonObject
						.getString("hotCategory"))));
			if (jsonObject.has("taggedProducts"))
				merchants.setTaggedProducts(MerchantsProduct.getMerchantsProductsFromJsonArray(jsonObject
						.getString("taggedProducts")));

			// The JSON key is "label" but it is stored through setLable. The literal text "null"
			// is turned into an empty string so that the word is not shown.
			if (jsonObject.has("label")) {
				String tmpLab = jsonObject.getString("label");
				if (tmpLab == null || "null".equals(tmpLab)) {
					tmpLab = "";
				}
				merchants.setLable(tmpLab);
			}

			if (jsonObject.has("metaKeywords")) {
				String tmpLab = jsonObject.getString("metaKeywords");
				merchants.setMetaKeywords(tmpLab);
			}

		} catch (Exception e) {
		}
		return merchants;
	}

	public String getMetaKeywords() {
		return metaKeywords;
	}

	public void setMetaKeywords(String metaKeywords) {
		this.metaKeywords = metaKeywords;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public MerchantsCategory getHotCategory() {
		return hotCategory;
	}

	public void setHotCategory(MerchantsCategory hotCategory) {
		this.hotCategory = hotCategory;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getImages() {
		return images;
	}

	public void setImages(List images) {
		this.images = images;
	}

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public List getAddressesList() {
		return addressesList;
	}

	public void setAddressesList(List addressesList) {
		this.addressesList = addressesList;
	}

	public List getTaggedProducts() {
		return taggedProducts;
	}

	public void setTaggedProducts(List taggedProducts) {
		this.taggedProducts = taggedProducts;
	}

	public String getHtmlPageUID() {
		return htmlPageUID;
	}

	public void setHtmlPageUID(String htmlPageUID) {
		this.htmlPageUID = htmlPageUID;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getContactTelephone() {
		return contactTelephone;
	}

	/**
	 * Written by setRandomPriority and read only by insertSortWithRandomPriority; it stays 0 until
	 * a random ordering is requested.
	 */
	public int randomPriority;

}
