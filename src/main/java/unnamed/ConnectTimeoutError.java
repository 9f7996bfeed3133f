/*
 * An SdkException for a connection timeout, so catching SdkException also covers it.
 */
package unnamed;

public class ConnectTimeoutError extends SdkException {
    public ConnectTimeoutError(String message) {
        super(message);
    }
}
