package com.galnovan.vo;

import java.io.Serializable;

/**
 * A feature's geometry type: 0 point, 1 arc, 2 polygon.
 */
public class FeatureType implements Serializable {
	/**
	 * There is no accessor, so the type only travels with the serialized Feature.
	 */
	private int type;

	public FeatureType(int type) {
		this.type = type;
	}
}
