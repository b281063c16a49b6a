package com.galnovan.service.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The core service: one instance, holding the connection to the map database named by the system
 * property jgis.db.url and the map model read through it.
 */
public class CoreService {
	private static CoreService instance;
	private Connection connection;
	private GeoModelService geoModelService;

	/**
	 * If the connection fails, instance stays null, so the next getInstance call tries again.
	 */
	private CoreService() throws SQLException {
		connection = DriverManager.getConnection(System.getProperty("jgis.db.url"));
		// The model is read only here, so later changes to the database are not seen.
		geoModelService = new GeoModelService(connection);
	}

	/**
	 * The one instance, connected and loaded on the first call.
	 */
	public static synchronized CoreService getInstance() {
		// Synchronized so that concurrent first calls create only one instance.
		if (instance == null) {
			try {
				instance = new CoreService();
			} catch (SQLException e) {
				throw new RuntimeException("cannot load the map model: " + e.getMessage(), e);
			}
		}
		return instance;
	}

	/**
	 * The map model.
	 */
	public GeoModelService getGeoModelService() {
		return geoModelService;
	}

	public Connection getConnection() {
		return connection;
	}
}
