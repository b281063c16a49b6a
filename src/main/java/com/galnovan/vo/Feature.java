/*
 * Carries one feature to clients as plain bean properties that store values, arrays included, as
 * passed and without checks. Only classId, id, name, markLoc, coords and box can be read back;
 * symbolId, layerId and featureType have setters only.
 */
package com.galnovan.vo;

import java.io.Serializable;

/**
 * A map feature as sent to clients. Coordinates are x,y pairs; a box is {minx, miny, maxx, maxy}.
 */
public class Feature implements Serializable {
	private long classId;
	private int symbolId;
	private long id;
	private short layerId;
	private String name;
	private FeatureType featureType;
	/**
	 * In the tests' dimSearch results a point sets only markLoc, an arc only coords and box, and a
	 * polygon all three.
	 */
	private double[] markLoc;
	private double[] coords;
	private double[] box;

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setSymbolId(int symbolId) {
		this.symbolId = symbolId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLayerId(short layerId) {
		this.layerId = layerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFeatureType(FeatureType featureType) {
		this.featureType = featureType;
	}

	public double[] getMarkLoc() {
		return markLoc;
	}

	public void setMarkLoc(double[] markLoc) {
		this.markLoc = markLoc;
	}

	public double[] getCoords() {
		return coords;
	}

	public void setCoords(double[] coords) {
		this.coords = coords;
	}

	public double[] getBox() {
		return box;
	}

	public void setBox(double[] box) {
		this.box = box;
	}
}
