/*
 * Loads every map's classes and features in the constructor through one Statement, classes first
 * and then features, so the model is complete before any getter is called. Maps are created the
 * first time their name is seen and kept in geoMaps, which the finder reads by reference. Each
 * class goes into its map's class list and also into the set keyed by class id across all maps.
 */
package com.galnovan.service.core;

import com.galnovan.model.ClassInfoSet;
import com.galnovan.model.GeoArc;
import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.model.GeoMapFinder;
import com.galnovan.model.GeoPoint;
import com.galnovan.model.GeoPolygon;
import com.galnovan.vo.ClassInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory map model, read once from the tables geo_class and geo_feature of the map
 * database (src/main/resources/jgis.sql). A map's layers are the layer ids that its features have.
 */
public class GeoModelService {
	private Map geoMaps = new HashMap();
	/**
	 * Field initializers run before the constructor body, so the finder gets geoMaps while it is
	 * still empty and sees every map added afterwards.
	 */
	private GeoMapFinder geoMapFinder = new GeoMapFinder(geoMaps);
	private ClassInfoSet classInfoSet = new ClassInfoSet();

	public GeoModelService(Connection connection) throws SQLException {
		Statement st = connection.createStatement();
		try {
			ResultSet rs = st.executeQuery("select map_name, class_id, layer_id, name from geo_class");
			while (rs.next()) {
				ClassInfo classInfo = new ClassInfo(rs.getInt(2), rs.getInt(3), rs.getString(4));
				getGeoMap(rs.getString(1)).getClasses().add(classInfo);
				// A class id found in two maps stays in both maps' lists, but in the set the later
				// row replaces the earlier one.
				classInfoSet.addClassInfo(classInfo);
			}
			// Running a second query on the same Statement closes the first ResultSet; the
			// ordering makes each layer list its features by ascending id and adds a map's layers
			// in ascending id order.
			rs = st.executeQuery("select map_name, layer_id, feature_id, class_id, symbol_id, feature_type, name, coords, mark_loc"
					+ " from geo_feature order by map_name, layer_id, feature_id");
			while (rs.next()) {
				GeoMap geoMap = getGeoMap(rs.getString(1));
				int layerId = rs.getInt(2);
				GeoLayer geoLayer = geoMap.getGeoLayerById(layerId);
				if (geoLayer == null) {
					geoLayer = new GeoLayer(layerId);
					geoMap.getGeoLayers().add(geoLayer);
				}
				long featureId = rs.getLong(3);
				int classId = rs.getInt(4);
				int symbolId = rs.getInt(5);
				int featureType = rs.getInt(6);
				String name = rs.getString(7);
				GeoFeature geoFeature;
				switch (featureType) {
					case 0:
						geoFeature = new GeoPoint(featureId, classId, symbolId, name, parseCoords(rs.getString(8)));
						break;
					case 1:
						geoFeature = new GeoArc(featureId, classId, symbolId, 1, name, parseCoords(rs.getString(8)));
						break;
					case 2:
						geoFeature = new GeoPolygon(featureId, classId, symbolId, name, parseCoords(rs.getString(8)),
								parseCoords(rs.getString(9)));
						break;
					// Any other type keeps no geometry, and its coords and mark_loc columns are
					// never read.
					default:
						geoFeature = new GeoFeature(featureId, classId, symbolId, featureType, name);
				}
				geoLayer.addGeoFeature(geoFeature);
			}
		} finally {
			st.close();
		}
	}

	private GeoMap getGeoMap(String name) {
		GeoMap geoMap = (GeoMap) geoMaps.get(name);
		if (geoMap == null) {
			geoMap = new GeoMap();
			geoMaps.put(name, geoMap);
		}
		return geoMap;
	}

	/**
	 * Reads "x1 y1 x2 y2 ..." as {x1, y1, x2, y2, ...}.
	 */
	private static double[] parseCoords(String text) {
		// Runs of whitespace separate the numbers, e.g. " 0 0  4 -1 " gives {0, 0, 4, -1}; a blank
		// text splits into one empty part and parseDouble throws.
		String[] parts = text.trim().split("\\s+");
		double[] coords = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
			coords[i] = Double.parseDouble(parts[i]);
		return coords;
	}

	public GeoMapFinder getGeoMapFinder() {
		return geoMapFinder;
	}

	public ClassInfoSet getClassInfoSet() {
		return classInfoSet;
	}
}
