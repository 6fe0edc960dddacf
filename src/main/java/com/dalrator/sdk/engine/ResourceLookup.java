/*
 * mountResources fills one static map from an R class. The three lookups read the same map under
 * different names and give 0 for any name not mounted.
 */
package com.dalrator.sdk.engine;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The resource registry: the app's R class read by reflection into "R.type.name" → id, looked up
 * under the names the callers use.
 */
public class ResourceLookup {

	private static final Map<String, Integer> resources = new HashMap<String, Integer>();

	/**
	 * Only int fields of R's nested classes are taken, so int[] styleable entries are skipped;
	 * field xing_nearby_item of R.layout becomes key "R.layout.xing_nearby_item". Any failure is
	 * logged, and whatever was read before it stays.
	 */
	public static void mountResources(String rClassName) {
		try {
			for (Class<?> type : Class.forName(rClassName).getClasses()) {
				for (Field field : type.getFields()) {
					if (field.getType() == int.class) {
						resources.put("R." + type.getSimpleName() + "." + field.getName(), field.getInt(null));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int size() {
		return resources.size();
	}

	public static int getResourceId(String name) {
		Integer id = resources.get(name);
		return id == null ? 0 : id;
	}

	public static int getResId(String name) {
		return getResourceId(name);
	}

	public static int find(String name) {
		return getResourceId(name);
	}
}
