/*
 * Unchecked exception for ad errors, either from a plain message or wrapping another throwable
 * whose message it reuses.
 */
package com.welvefen.adlib_android;

public final class AdException extends RuntimeException {
	private Throwable cause;

	@Override
	public final Throwable getCause() {
		return this.cause;
	}

	public AdException(final String msg) {
		super(msg);
	}

	/**
	 * getCause returns this stored field, so it is null for the message-only constructor.
	 */
	public AdException(final Throwable cause) {
		super(cause.getMessage());
		this.cause = cause;
	}

}
