/*
 * Runs ApiRequests through YopClient on a background executor and delivers each outcome on the
 * main thread through RequestCallback. The first send lazily builds a shared OkHttpClient and
 * initialises YopClient with it. sendRequest records the request by id so that cancelRequest can
 * suppress its callback, while sendRequestDirect always reports back. dispatchResult turns an
 * ApiResult into onSuccess with the raw text or onFailure with a (code, message) pair.
 */
package unnamed;

import android.util.Pair;

import com.calmeto.alliance.activity.MyApplication;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.DownloadListener;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestSender {
    private static OkHttpClient httpClient;
    /**
     * Requests sent by sendRequest that have not yet finished or been cancelled, keyed by id; a
     * later send with the same id replaces the earlier entry.
     */
    private static LinkedHashMap<String, ApiRequest> pendingRequests = new LinkedHashMap<>();

    private static void initClient() {
        // YopHttpSender sends every YopClient call through this client, so these limits (10 s to
        // connect, 40 s to read) govern those calls; execute reads no timeout from RequestParams.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(40 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Null or empty ids are ignored. Marking the request cancelled makes the background task in
     * sendRequest drop its result, so neither onSuccess nor onFailure fires, but the HTTP call
     * itself still runs to completion.
     */
    public static void cancelRequest(String id) {
        if (id == null || id.isEmpty()) {
            return;
        }

        if (pendingRequests.containsKey(id)) {
            ApiRequest request = pendingRequests.get(id);
            if (request != null) {
                request.setCancelled(true);
            }

            pendingRequests.remove(id);
        }
    }

    public static void sendRequest(final ApiRequest request, final RequestCallback callback) {
        final String id = request.getId();
        // Registering before onStart and before the background task lets cancelRequest find the
        // request at any time until its result arrives.
        pendingRequests.put(id, request);

        callback.onStart(id);

        // One-time lazy setup, shared with sendRequestDirect; without YopClient.init,
        // YopClient.request fails with a configuration error.
        if (httpClient == null) {
            initClient();
            YopClient.init(new YopHttpSender(httpClient), new GsonJsonConvertor());
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResult result = YopClient.request(request.getMethod(), request.getParams());
                // The flag is checked only after the blocking call returns, so cancelling never
                // shortens the network call; it only suppresses delivery.
                if (!request.isCancelled()) {
                    AppLogger.logInfo("#### request  #### " + request.toString());
                    MyApplication.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //请求完成后，不是被取消掉的，才移除
                            if (pendingRequests.containsKey(id)) {
                                pendingRequests.remove(id);
                            }

                            dispatchResult(id, result, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Success at the HTTP layer is not enough. The text must be a JSON object whose status field,
     * or its message field when status is absent, equals SUCCESS ignoring case. For example,
     * {"status":"success"} goes to onSuccess with the whole text, while
     * {"status":"FAIL","errCode":"E1"} goes to onFailure with code E1 and the default message,
     * because errMsg is missing.
     */
    private static void dispatchResult(String id, ApiResult result, RequestCallback callback) {
        if (result.isSuccess()) {
            AppLogger.logInfo("http result plain : " + result.getStringResult());
            if (result.getStringResult() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getStringResult());
                    boolean success = false;
                    if (jsonObject.has("status")) {
                        success = "SUCCESS".equalsIgnoreCase(jsonObject.getString("status"));
                    } else if (jsonObject.has("message")) {
                        success = "SUCCESS".equalsIgnoreCase(jsonObject.getString("message"));
                    }

                    if (success) {
                        callback.onSuccess(id, result.getStringResult());
                    } else {
                        String errCode = jsonObject.has("errCode") ? jsonObject.getString("errCode") : "";
                        String errMsg = jsonObject.has("errMsg") ? jsonObject.getString("errMsg") : "未知错误";
                        Pair<String, String> failResult = new Pair<String, String>(errCode, errMsg);
                        callback.onFailure(id, failResult);
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON object, like a null string result below, is reported
                    // with code 999000.
                    Pair<String, String> failResult = new Pair<String, String>("999000", "解析异常");
                    callback.onFailure(id, failResult);
                    e.printStackTrace();
                }
            } else {
                Pair<String, String> failResult = new Pair<String, String>("999000", "解析异常");
                callback.onFailure(id, failResult);
            }
        } else {
            // For a failed SDK result, the first sub-error's code and message take precedence,
            // then the top-level error's. With no error object, or a null first sub-error, the
            // 999000 defaults remain.
            String errCode = "999000";
            String errMsg = "默认错误";
            ApiError error = result.getError();
            if (error != null) {
                if (error.getSubErrors() != null && error.getSubErrors().size() > 0) {
                    if (error.getSubErrors().get(0) != null) {
                        errMsg = error.getSubErrors().get(0).getMessage();
                        errCode = error.getSubErrors().get(0).getCode();
                    }
                } else {
                    errMsg = error.getMessage();
                    errCode = error.getCode();
                }
            }
            Pair<String, String> failResult = new Pair<String, String>(errCode, errMsg);
            AppLogger.logInfo("http result plain : " + failResult.first + failResult.second);

            callback.onFailure(id, failResult);
        }

    }

    /**
     * Fetches a file with Retrofit and writes it, on the background executor, into a file created
     * by ImageFileHelper.createApkFile; start and network-failure notices are skipped when
     * listener is null.
     */
    public static void downloadFile(String url, final DownloadListener listener) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.paygate.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DownloadApi downloadApi = retrofit.create(DownloadApi.class);

        if (listener != null) {
            listener.onStart();
        }

        try {
            Call<ResponseBody> filesCall = downloadApi.downloadFile(url);
            filesCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // The response body is handed to downloadToFile on the background executor, so
                    // the write happens off the callback thread.
                    final File file = ImageFileHelper.createApkFile(DeviceInfo.getContext());

                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ImageFileHelper.downloadToFile(response, file, listener);
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (listener != null) {
                        listener.onError(t.toString());
                    }
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            AppLogger.logInfo(e.toString());
        }
    }

    /**
     * Same flow as sendRequest, except the request never enters pendingRequests, so cancelRequest
     * cannot stop it and its result is always dispatched; it also logs before the call rather than
     * after.
     */
    public static void sendRequestDirect(final ApiRequest request, final RequestCallback callback) {
        final String id = request.getId();

        callback.onStart(id);

        if (httpClient == null) {
            initClient();
            YopClient.init(new YopHttpSender(httpClient), new GsonJsonConvertor());
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogger.logInfo("#### request  #### " + request.toString());
                final ApiResult result = YopClient.request(request.getMethod(), request.getParams());

                MyApplication.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchResult(id, result, callback);
                    }
                });
            }
        });
    }

}
