package fm.qingting.qtsdk;

/**
 * Stand-in for the QingTing FM SDK's error (vendor SDK): a server error code with its message, or a
 * wrapped local failure (code -1).
 */
public class QTException extends Exception {
    private final int errorCode;

    public QTException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public QTException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = -1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
