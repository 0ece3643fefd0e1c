/*
 * A final ErrorCodeException that passes its cause and integer code straight to the superclass.
 */
package unnamed;

public final class CodedException extends ErrorCodeException {
   public CodedException(Throwable cause, int code) {
      super(cause, code);
   }
}
