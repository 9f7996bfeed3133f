/*
 * Holds one gateway error's code and message, plus a list of nested sub-errors of the same type.
 * The constructor leaves subErrors null.
 */
package unnamed;

import java.util.List;

/**
 * 网关返回的错误，可带子错误
 */
public class ApiError {
    private String code;
    private String message;
    private List<ApiError> subErrors;

    public ApiError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ApiError> getSubErrors() {
        return subErrors;
    }
}
