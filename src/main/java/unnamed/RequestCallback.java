/*
 * Start, success text or a (code, message) failure, each keyed by request id.
 */
package unnamed;

import android.util.Pair;

public interface RequestCallback {
    void onStart(String id);
    void onSuccess(String id, String content);
    void onFailure(String id, Pair<String, String> failResult);
}
