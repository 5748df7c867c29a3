/*
 * Checked exception for failed network requests, built through the standard Exception message and
 * cause constructors.
 */
package com.wellarix.smartpregnancy.exception;

/**
 * 网络请求相关的错误
 * 
 */
public class NetReqException extends Exception {

	public NetReqException() { }
    public NetReqException(String message, Throwable cause) {
        super(message, cause);
    }
    public NetReqException(String message) {
        super(message);
    }
    public NetReqException(Throwable cause) {
        super(cause);
    }
}
