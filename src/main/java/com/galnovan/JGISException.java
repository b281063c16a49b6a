package com.galnovan;

/**
 * A query that the map service could not answer.
 */
public class JGISException extends Exception {
	/**
	 * Thrown for an unknown map name and for SQL that the database rejects.
	 */
	public JGISException(String message) {
		super(message);
	}
}
