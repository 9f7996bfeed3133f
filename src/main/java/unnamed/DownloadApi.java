/*
 * Retrofit call that downloads a full URL, streaming the body instead of buffering it.
 */
package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 类说明: 下载API
 */
public interface DownloadApi {

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
