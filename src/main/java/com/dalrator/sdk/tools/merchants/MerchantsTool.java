/*
 * Measures the straight-line distance from the phone to a merchant address with the engine's last
 * known location and AMapUtils. The result is truncated to whole metres so distances can be
 * compared as ints.
 */
package com.dalrator.sdk.tools.merchants;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.handler.GpsLocation;

public class MerchantsTool {

	/**
	 * Whole metres from the phone's last known location to the address; a merchant without an
	 * address (null) counts as farther than any.
	 */
	public static int getIntDistanceToSaleAddress(MerchantsAddress address) {
		if (address == null)
			return Integer.MAX_VALUE;
		GpsLocation location = SpotLiveEngine.instance.readLastKnownLocation();
		// The location's coordinates arrive as text and are parsed here, so text that is not a
		// number throws NumberFormatException.
		LatLng phone = new LatLng(Double.parseDouble(location.getLatitude()),
				Double.parseDouble(location.getLongitude()));
		LatLng sale = new LatLng(address.latitude, address.longitude);
		// The cast drops the fraction, so 12.9 metres becomes 12.
		return (int) AMapUtils.calculateLineDistance(phone, sale);
	}
}
