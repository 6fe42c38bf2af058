/*
 * Builds the bus query URLs for the fixed city.
 */
package com.dorrora.bus.config;

import android.net.Uri;

/**
 * 服务器地址
 *
 */
public class DConfig {

	/** 城市 */
	public static final String CITY = "西宁";

	/** 服务器地址，系统属性 bus.server 可指向别的服务器 */
	public static String getServer() {
		// The property is read on every call, so changing bus.server redirects later requests.
		return System.getProperty("bus.server", "http://203.0.113.10:8080");
	}

	/** 公交查询接口的地址，type: lines、stats、stats_xy、transfer，后面接 &参数 */
	public static String getUrl(String type) {
		return getServer() + "/bus/" + type + "?city=" + Uri.encode(CITY);
	}
}
