/*
 * Unchecked exception for a configuration problem, carrying only a message.
 */
package unnamed;

public class ConfigurationException extends RuntimeException {
    public ConfigurationException(String message) {
        super(message);
    }
}
