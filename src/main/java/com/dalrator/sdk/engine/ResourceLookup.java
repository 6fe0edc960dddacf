package com.dalrator.sdk.engine;

/**
 * Resource ids by "R.type.name", under the names the callers use.
 */
public class ResourceLookup {

	public static int getResourceId(String name) {
		return A.Y(name);
	}

	public static int getResId(String name) {
		return getResourceId(name);
	}

	public static int find(String name) {
		return getResourceId(name);
	}
}
