/*
 * A station with the lines that stop there, its coordinate string and a distance, Serializable so
 * it can be passed in the lineList extra.
 */
package com.dorrora.bus.entity;

import java.io.Serializable;

/**
 * 站点
 *
 */
public class StatsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Line numbers separated by ';', which StatsActivity splits.
	 */
	private String line_names;
	private String xy;
	private String dist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLine_names() {
		return line_names;
	}

	public void setLine_names(String line_names) {
		this.line_names = line_names;
	}

	public void setXy(String xy) {
		this.xy = xy;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}
}
