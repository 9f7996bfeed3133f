/*
 * Implements HttpUtils by POSTing a RequestParams through a supplied OkHttpClient and returning
 * the response text. execute adds identifying headers and sends the parameters as a form, or as a
 * multipart form when file paths are listed under the _file header key. Non-2xx statuses and I/O
 * errors are turned into SdkException subtypes with user-facing messages. The call blocks the
 * calling thread until the response has been read.
 */
package unnamed;

import com.calmeto.alliance.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * YopHttpSender，支持通过自定义HttpClient发送请求
 */
public class YopHttpSender implements HttpUtils{
    private OkHttpClient client;

    public YopHttpSender(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public String execute(String url, RequestParams params) throws SdkException {
        AppLogger.logInfo("http url : " + url);

        try {
            Headers.Builder headersBuilder = new Headers.Builder();
            // Without an appKey parameter, customerNo is sent under the customer-id header
            // instead, matching the fallback in YopClient.signParams.
            String appKeyHeader = "X-YOP-AppKey";
            String appKey = params.getParam("appKey");
            if (StringUtils.isEmpty(appKey)) {
                appKey = params.getParam("customerNo");
                appKeyHeader = "X-YOP-CustomerId";
            }
            // The timestamp is formatted in UTC so that the literal Z suffix is correct; a new
            // formatter is created on each call.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            headersBuilder.add("X-YOP-Request-ID", DeviceInfo.generateUuid());
            headersBuilder.add(appKeyHeader, appKey);
            headersBuilder.add("X-YOP-Date", format.format(new Date()));
            if (params.getAuthorization() != null){
                headersBuilder.add("Authorization", params.getAuthorization());
            }

            Map<String, String> paramMap = params.getParams();
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : paramMap.keySet()) {
                formBuilder.add(key, paramMap.get(key));
            }
            RequestBody requestBody = formBuilder.build();
            // files to upload go with the params as a multipart form
            if (params.getHeaders().containsKey("_file")) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String key : paramMap.keySet()) {
                    multipart.addFormDataPart(key, paramMap.get(key));
                }
                for (String path : params.getHeaders().get("_file")) {
                    File file = new File(path);
                    multipart.addFormDataPart("_file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
                requestBody = multipart.build();
            }

            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .headers(headersBuilder.build())
                    .build();

            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // The body is read in full and closed before the status is checked, so the connection
            // is released on both outcomes.
            String content = body.string();
            body.close();

            if (response.isSuccessful()) {
                AppLogger.logInfo("http success : " + content);
                return content;
            }else {
                int code = response.code();
                String message = response.message();
                // 502 and 504 get localised messages; any other code keeps the server's reason
                // phrase after the numeric code.
                if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    message = "网关超时";
                }  else if (code == HttpURLConnection.HTTP_BAD_GATEWAY) {
                    message = "无效网关";
                }
                AppLogger.logInfo("http fail : " + code + " " + message);
                // This throw is inside the try, so it passes through the catch clauses below
                // rather than leaving execute directly.
                throw new ServerResponseException(code + " " + message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Each I/O failure type maps to its own exception and message: refused connection,
            // connect timeout, read timeout, and anything else as a generic network error.
            if(e instanceof ConnectException){
                throw new ConnectionRefusedException("网络连接失败,请检查网络");
            }else if(e instanceof ConnectTimeoutException){
                throw new ConnectTimeoutError("网络连接超时,请重试");
            }else if(e instanceof SocketTimeoutException){
                throw new ResponseTimeoutException("网络响应超时,请重试");
            }else {
                throw new ServerResponseException("网络连接错误");
            }
        } catch (Exception e){
            e.printStackTrace();
            throw new SdkException(e.getMessage());
        }
    }

}
