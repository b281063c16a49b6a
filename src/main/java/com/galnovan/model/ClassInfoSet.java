package com.galnovan.model;

import com.galnovan.vo.ClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The feature classes of all maps, by class id.
 */
public class ClassInfoSet {
	private Map classInfos = new HashMap();

	/**
	 * Keyed by class id alone, so a later class with the same id replaces the earlier one, even
	 * from another map.
	 */
	public void addClassInfo(ClassInfo classInfo) {
		classInfos.put(Integer.valueOf(classInfo.getClassId()), classInfo);
	}

	/**
	 * The class with that id, or null.
	 */
	public ClassInfo getClassInfo(int classId) {
		return (ClassInfo) classInfos.get(Integer.valueOf(classId));
	}
}
