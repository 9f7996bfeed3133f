/*
 * An SdkException for a problem in the server's response.
 */
package unnamed;

public class ServerResponseException extends SdkException {
    public ServerResponseException(String message) {
        super(message);
    }
}
