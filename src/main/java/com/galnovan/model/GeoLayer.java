package com.galnovan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a map and the features it holds.
 */
public class GeoLayer {
	private int layerId;
	private List geoFeatures = new ArrayList();

	public GeoLayer(int layerId) {
		this.layerId = layerId;
	}

	public int getLayerId() {
		return layerId;
	}

	public void addGeoFeature(GeoFeature geoFeature) {
		geoFeatures.add(geoFeature);
	}

	public GeoFeature[] getGeoFeatures() {
		// A new array on each call, so adding to or replacing its elements does not change the
		// layer.
		return (GeoFeature[]) geoFeatures.toArray(new GeoFeature[geoFeatures.size()]);
	}

	/**
	 * The feature with that id, or null.
	 */
	public GeoFeature getGeoFeature(long featureId) {
		// A linear scan. If ids repeat, the first feature added wins.
		for (int i = 0; i < geoFeatures.size(); i++) {
			GeoFeature geoFeature = (GeoFeature) geoFeatures.get(i);
			if (geoFeature.getFeatureId() == featureId)
				return geoFeature;
		}
		return null;
	}
}
