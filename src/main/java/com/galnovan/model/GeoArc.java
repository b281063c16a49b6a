package com.galnovan.model;

/**
 * An arc feature: a line through x,y pairs.
 */
public class GeoArc extends GeoFeature {
	private double[] coords;

	public GeoArc(long featureId, int classId, int symbolId, int featureType, String name, double[] coords) {
		super(featureId, classId, symbolId, featureType, name);
		this.coords = coords;
	}

	public double[] getCoords() {
		return coords;
	}

	/**
	 * The bounding box of the coordinates: {minx, miny, maxx, maxy}.
	 */
	public double[] getBox() {
		// Starts from the first pair, so coords needs at least two values, and an odd trailing
		// value is ignored. For example {0, 0, 4, -1, 2, 3} gives {0, -1, 4, 3}.
		double[] box = {coords[0], coords[1], coords[0], coords[1]};
		for (int i = 2; i + 1 < coords.length; i += 2) {
			box[0] = Math.min(box[0], coords[i]);
			box[1] = Math.min(box[1], coords[i + 1]);
			box[2] = Math.max(box[2], coords[i]);
			box[3] = Math.max(box[3], coords[i + 1]);
		}
		return box;
	}
}
