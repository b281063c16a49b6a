/*
 * Holds a point feature whose type is fixed at 0 and whose one x,y pair is stored as passed.
 */
package com.galnovan.model;

/**
 * A point feature: one x,y pair.
 */
public class GeoPoint extends GeoFeature {
	private double[] coord;

	public GeoPoint(long featureId, int classId, int symbolId, String name, double[] coord) {
		super(featureId, classId, symbolId, 0, name);
		this.coord = coord;
	}

	public double[] getCoord() {
		return coord;
	}
}
