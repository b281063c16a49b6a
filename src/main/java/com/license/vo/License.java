package com.license.vo;

import java.io.Serializable;

/**
 * The licence, as deserialized from the decrypted licence file.
 */
public class License implements Serializable {
	/**
	 * There are no setters, so these fields are set only by deserialization.
	 */
	private String expiresDate;
	private String macAddr;

	public String getExpiresDate() {
		return expiresDate;
	}

	public String getMacAddr() {
		return macAddr;
	}
}
