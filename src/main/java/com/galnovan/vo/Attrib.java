package com.galnovan.vo;

import java.io.Serializable;

/**
 * One column of a result row: its name and its value as text.
 */
public class Attrib implements Serializable {
	/**
	 * Serializable because it is sent to clients with each answer.
	 */
	private String name;
	private String value;

	public Attrib(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
