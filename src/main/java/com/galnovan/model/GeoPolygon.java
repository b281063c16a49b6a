package com.galnovan.model;

/**
 * A polygon feature: its outline as x,y pairs, and the point where its mark is placed.
 */
public class GeoPolygon extends GeoArc {
	private double[] markLoc;

	public GeoPolygon(long featureId, int classId, int symbolId, String name, double[] coords, double[] markLoc) {
		// Always type 2. The outline and its box come from GeoArc.
		super(featureId, classId, symbolId, 2, name, coords);
		this.markLoc = markLoc;
	}

	public double[] getMarkLoc() {
		return markLoc;
	}
}
