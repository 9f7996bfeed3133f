/*
 * An SdkException for a refused connection, so catching SdkException also catches it.
 */
package unnamed;

public class ConnectionRefusedException extends SdkException {
    public ConnectionRefusedException(String message) {
        super(message);
    }
}
