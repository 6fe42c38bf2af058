/* Stand-in for the map SDK's coordinate converter: the stand-in map draws in the coordinates it is given,
 * so convert() returns the point unchanged. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		COMMON
	}

	private LatLng source;

	/**
	 * Ignores the type, unlike the Baidu SDK.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		source = latLng;
		return this;
	}

	public LatLng convert() {
		return source;
	}
}
