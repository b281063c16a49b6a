package com.galnovan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: its layers and its feature classes (ClassInfo).
 */
public class GeoMap {
	private List geoLayers = new ArrayList();
	private List classes = new ArrayList();

	/**
	 * These are the live lists, not copies; GeoModelService adds layers and classes through them.
	 */
	public List getGeoLayers() {
		return geoLayers;
	}

	public List getClasses() {
		return classes;
	}

	/**
	 * The layer with that id, or null.
	 */
	public GeoLayer getGeoLayerById(int layerId) {
		// A linear scan. If ids repeat, the first layer added wins.
		for (int i = 0; i < geoLayers.size(); i++) {
			GeoLayer geoLayer = (GeoLayer) geoLayers.get(i);
			if (geoLayer.getLayerId() == layerId)
				return geoLayer;
		}
		return null;
	}
}
