package com.nokia.themeapp.browserarea.utils;

public class BrowserException extends Exception {
	/**
	 * Member holds the error message.
	 */
	private String errorMessage = "";
	
	/**
	 * Constructor of this class.
	 * 
	 * @param errorMessage String which contains the message.
	 */
	public BrowserException(String errorMessage) {
		// Throwable gets no message, so getMessage is overridden to return the stored one;
		// toString goes through it too.
		super();
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Method which gets the message of this exception.
	 * 
	 * @return String Message of this exception.
	 */
	@Override
	public String getMessage() {
		return errorMessage;
	}
}
