// Stand-in for the LitePal library (org.litepal), which no registry serves.
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {
    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
