/*
 * One transfer plan: the total distance, the walking before and after the rides, the time and the
 * ordered ride segments, with every number kept as a string. It is Serializable so a list of plans
 * can travel in an Intent extra.
 */
package com.dorrora.bus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 换乘方案
 *
 */
public class BusEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dist;
	/**
	 * BusExpandableListAdapter parses foot_dist and last_foot_dist with Integer.parseInt and adds
	 * them.
	 */
	private String foot_dist;
	private String last_foot_dist;
	private String time;
	private List<SegmentEntity> segmentList;

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public String getFoot_dist() {
		return foot_dist;
	}

	public void setFoot_dist(String foot_dist) {
		this.foot_dist = foot_dist;
	}

	public String getLast_foot_dist() {
		return last_foot_dist;
	}

	public void setLast_foot_dist(String last_foot_dist) {
		this.last_foot_dist = last_foot_dist;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<SegmentEntity> getSegmentList() {
		return segmentList;
	}

	public void setSegmentList(List<SegmentEntity> segmentList) {
		this.segmentList = segmentList;
	}
}
