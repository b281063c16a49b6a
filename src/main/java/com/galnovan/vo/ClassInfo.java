package com.galnovan.vo;

import java.io.Serializable;

/**
 * A feature class (专题类别) of a map and the layer that holds its features.
 */
public class ClassInfo implements Serializable {
	private int classId;
	private int layerId;
	private String name;

	/**
	 * layerId is not checked against the layers read from geo_feature.
	 */
	public ClassInfo(int classId, int layerId, String name) {
		this.classId = classId;
		this.layerId = layerId;
		this.name = name;
	}

	public int getClassId() {
		return classId;
	}

	public int getLayerId() {
		return layerId;
	}

	public String getName() {
		return name;
	}
}
