/*
 * Checked exception for URI errors; each constructor passes its message and cause straight to
 * Exception.
 */
package com.wellarix.smartpregnancy.exception;

public class URIException extends Exception {

	public URIException() { }
    public URIException(String message, Throwable cause) {
        super(message, cause);
    }
    public URIException(String message) {
        super(message);
    }
    public URIException(Throwable cause) {
        super(cause);
    }
}
