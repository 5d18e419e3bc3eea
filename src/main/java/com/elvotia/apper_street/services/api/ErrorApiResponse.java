/*
 * Exposes the reply's error key as its message, null when absent.
 */
package com.elvotia.apper_street.services.api;

public class ErrorApiResponse {

	private String error;
	public String getMessage() {
		return error;
	}
}
