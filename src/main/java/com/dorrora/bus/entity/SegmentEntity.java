/*
 * One ride within a transfer plan: the line, the boarding and alighting stations, the stations
 * passed, and the ride and walking distances, all as strings. It is Serializable so it can travel
 * inside a BusEntity extra.
 */
package com.dorrora.bus.entity;

import java.io.Serializable;

/**
 * 换乘方案的一段乘车
 *
 */
public class SegmentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String start_stat;
	private String end_stat;
	private String line_name;
	/**
	 * Stations are separated by ';', and because BusExpandableListAdapter counts stops as parts
	 * minus one, the string holds both end stations.
	 */
	private String stats;
	private String line_dist;
	private String foot_dist;

	public String getStart_stat() {
		return start_stat;
	}

	public void setStart_stat(String start_stat) {
		this.start_stat = start_stat;
	}

	public String getEnd_stat() {
		return end_stat;
	}

	public void setEnd_stat(String end_stat) {
		this.end_stat = end_stat;
	}

	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}

	public String getStats() {
		return stats;
	}

	public void setStats(String stats) {
		this.stats = stats;
	}

	public String getLine_dist() {
		return line_dist;
	}

	public void setLine_dist(String line_dist) {
		this.line_dist = line_dist;
	}

	public void setFoot_dist(String foot_dist) {
		this.foot_dist = foot_dist;
	}
}
