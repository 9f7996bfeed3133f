/*
 * Unchecked base exception for these SDK classes, carrying only a message.
 */
package unnamed;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
