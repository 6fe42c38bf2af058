/* Stand-in for the map SDK's location record. */
package com.baidu.mapapi.map;

public class MyLocationData {
	public double latitude;
	public double longitude;
}
