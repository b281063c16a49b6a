package com.galnovan.model;

import com.galnovan.JGISException;

import java.util.Map;

/**
 * Finds a loaded map by its name.
 */
public class GeoMapFinder {
	private Map geoMaps;

	/**
	 * @param geoMaps the loaded maps by name
	 */
	public GeoMapFinder(Map geoMaps) {
		// Kept by reference, so maps put into geoMaps later are found too.
		this.geoMaps = geoMaps;
	}

	public GeoMap findGeoMap(String name) throws JGISException {
		GeoMap geoMap = (GeoMap) geoMaps.get(name);
		if (geoMap == null)
			throw new JGISException("no map named " + name);
		return geoMap;
	}
}
