/*
 * Serializable holder for one direction of a bus line: its name, info text, stations and two
 * coordinate strings, each kept as a plain string.
 */
package com.dorrora.bus.entity;

import java.io.Serializable;

/**
 * 线路（一个方向）
 *
 */
public class Line implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String info;
	private String stats;
	private String stat_xys;
	private String xys;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStats() {
		return stats;
	}

	public void setStats(String stats) {
		this.stats = stats;
	}

	public void setStat_xys(String stat_xys) {
		this.stat_xys = stat_xys;
	}

	public void setXys(String xys) {
		this.xys = xys;
	}
}
