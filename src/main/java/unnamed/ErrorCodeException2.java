/*
 * Checked exception that carries an integer error code with either a message or a cause, so
 * callers can branch on the code.
 */
package unnamed;

public final class ErrorCodeException2 extends Exception
{
    public final int errorCode;
    
    public ErrorCodeException2(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }
    
    public ErrorCodeException2(final int errorCode, final Throwable t) {
        super(t);
        this.errorCode = errorCode;
    }
}
