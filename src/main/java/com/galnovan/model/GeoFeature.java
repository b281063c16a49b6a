package com.galnovan.model;

/**
 * A feature of the in-memory map model. featureType is 0 for a point, 1 for an arc and 2 for a
 * polygon, each of which has its own subclass; any other type has no geometry.
 */
public class GeoFeature {
	private long featureId;
	private int classId;
	private int symbolId;
	private int featureType;
	private String name;

	/**
	 * featureType is stored as given. GeoPoint and GeoPolygon pass 0 and 2 themselves, while
	 * GeoArc takes it from its caller.
	 */
	public GeoFeature(long featureId, int classId, int symbolId, int featureType, String name) {
		this.featureId = featureId;
		this.classId = classId;
		this.symbolId = symbolId;
		this.featureType = featureType;
		this.name = name;
	}

	public long getFeatureId() {
		return featureId;
	}

	public int getClassId() {
		return classId;
	}

	public int getSymbolId() {
		return symbolId;
	}

	public int getFeatureType() {
		return featureType;
	}

	public String getName() {
		return name;
	}
}
