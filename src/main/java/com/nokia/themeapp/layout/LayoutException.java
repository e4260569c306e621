package com.nokia.themeapp.layout;

/**
* Class representing an exception in layout framework.
*/
public class LayoutException extends Exception {

	/**
	 * Constructor.
	 */
	public LayoutException() {
		super();
	}

	/**
	 * Constructor with error message.
	 *
	 * @param message The detail message for this Exception
	 */
	public LayoutException(String message) {
		super(message);
	}

	/**
	 * Constructor with error message and cause.
	 * Cause is the underlying cause of the Exception.
	 *
	 * @param message The detail message for this Exception
	 * @param cause The underlying cause of the Exception.
	 */
	public LayoutException(String message, Throwable cause) {
		// The cause is chained, so it is reported under "Caused by" in stack traces.
		super(message, cause);
	}

	/**
	 * Constructor with cause.
	 * Cause is the underlying cause of the Exception.
	 *
	 * @param cause The underlying cause of the Exception.
	 */
	public LayoutException(Throwable cause) {
		// The message becomes the cause's toString(), or null when the cause is null.
		super(cause);
	}
}
