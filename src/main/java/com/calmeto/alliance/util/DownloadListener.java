/*
 * Callbacks reporting a download's start, byte progress, completion with file path, or error
 * message.
 */
package com.calmeto.alliance.util;

public interface DownloadListener {

    void onStart();

    void onFinish(long totalLength, String filePath);

    void onError(String errMsg);

    void onProgress(String fileKey, long currentLength, long totalLength);

}
