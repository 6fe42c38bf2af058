/* Stand-in for the map SDK's view options: the stand-in map has no zoom controls. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
