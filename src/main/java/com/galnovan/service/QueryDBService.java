/*
 * Declares the five query operations, each throwing JGISException when it cannot answer; the row
 * queries return one Attrib array per row and the others return ClassInfo or TableStruct arrays.
 */
package com.galnovan.service;

import com.galnovan.JGISException;
import com.galnovan.vo.Attrib;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Feature;
import com.galnovan.vo.TableStruct;

import java.util.ArrayList;

/**
 * The map queries that QueryDBServiceMBean offers.
 */
public interface QueryDBService {
	/**
	 * The list holds Feature objects, as its callers cast them.
	 */
	ArrayList dimSearch(String dbName, String layerVersion, String searchString) throws JGISException;

	ClassInfo[] getClassInfos(String dbName, String suiteName) throws JGISException;

	Attrib[][] getFeatureAttribs(String dbName, String layerVersion, Feature feature) throws JGISException;

	Attrib[][] getFeatureInfoBySQL(String user, String sql) throws JGISException;

	TableStruct[] getTableStruct(String dbName, String suiteName, short suiteId) throws JGISException;
}
