/*
 * Unchecked exception type the program can throw, with or without a message text.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException {
  public AppRuntimeException() {
  }

  public AppRuntimeException(String s) {
    super(s);
  }
}
