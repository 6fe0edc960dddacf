/*
 * Adds two doubles through BigDecimal.
 */
package com.dalrator.sdk.tools;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles.
 */
public class DoubleOperationUtil {
	public static double add(double a, double b) {
		// Double.toString keeps the short decimal form, so add(0.1, 0.2) gives 0.3, not
		// 0.30000000000000004.
		return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
	}
}
