package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.OkHttpClient;
import unnamed.ApiResult;
import unnamed.GsonJsonConvertor;
import unnamed.RequestParams;
import unnamed.YopClient;
import unnamed.YopHttpSender;

public class ServerProtocolTest extends ServerTest {

    @Test
    public void requestSignedWithAnotherSecretIsRefused() {
        YopClient.init(new YopHttpSender(new OkHttpClient()), new GsonJsonConvertor());
        RequestParams params = new RequestParams("YOUR_APP_KEY", "not the app secret", "");
        params.setSignAlgorithm("SHA-256");
        params.setAuthorization("Bearer none");
        params.putParam("member_no", "M0001");

        ApiResult result = YopClient.request("/rest/v1.0/alliance/statistics", params);

        assertEquals("FAILURE", result.getState());
        assertEquals("99001002", result.getError().getCode());
    }
}
