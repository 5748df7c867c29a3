/*
 * Checked exception that carries a message and an optional cause; it keeps the cause in its own
 * field, returned by getCause, instead of passing it to Exception.
 */
package cn.com.dalrevex.crypto;

public class CryptoException extends Exception {

	private static final long serialVersionUID = -5478692243351474439L;

	private Throwable cause;

	public CryptoException() {

	}

	public Throwable getCause() {
		return cause;
	}

	public CryptoException(String msg) {

		super(msg);

	}

	public CryptoException(String msg, Throwable cause) {

		super(msg);

		this.cause = cause;

	}

}
