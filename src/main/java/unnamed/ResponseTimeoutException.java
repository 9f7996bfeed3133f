/*
 * An SdkException for a response that took too long, carrying only its message.
 */
package unnamed;

public class ResponseTimeoutException extends SdkException {
    public ResponseTimeoutException(String message) {
        super(message);
    }
}
