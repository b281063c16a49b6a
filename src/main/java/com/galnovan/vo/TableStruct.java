package com.galnovan.vo;

import java.io.Serializable;

/**
 * One column of a table: its name and its type name.
 */
public class TableStruct implements Serializable {
	private String name;
	private String typeName;

	/**
	 * typeName is given as the database reports it, for example BIGINT or CHARACTER VARYING.
	 */
	public TableStruct(String name, String typeName) {
		this.name = name;
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}
}
