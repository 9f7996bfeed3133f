/*
 * Drives RequestSender against a local HTTP server on a loopback port, whose handler parses each
 * posted form with Gateway.readForm, keeps it in `form`, and replies with whatever the current
 * `answer` function builds. Each test sets `answer` first; `send` then posts one login request and
 * pumps the main looper until a callback fires. This lets a test check both the form the client
 * posted and the outcome the callback reports. startServer points the client at this server
 * through the `yop.baseUrl` system property, and stopServer shuts the server down after every
 * test.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

import server.Gateway;
import unnamed.ApiRequest;
import unnamed.ApiRequests;
import unnamed.RequestCallback;
import unnamed.RequestSender;

/** The YOP client's rules, through RequestSender, against the server stand-in's side of the protocol. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    /**
     * Key for the Gateway below, which seals the answers the tests send back.
     */
    private static final String SECRET =
            "!%0%16&1134#$\"5&#\"%#!$92382\"33$74$\"0!898$8!&89%3091$&4&!2016526\"";
    private final Gateway gateway = new Gateway(SECRET);
    private HttpServer http;
    private Map<String, String> form;
    /**
     * Set by each test before it sends; turns the parsed request form into the raw response body.
     */
    private Function<Map<String, String>, String> answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // base URL is built.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The form is kept in a field so the test can inspect what the client posted once the
            // callback has answered.
            form = Gateway.readForm(exchange, new java.util.HashMap<>());
            byte[] body = answer.apply(form).getBytes(StandardCharsets.UTF_8);
            // The length must be a byte count, not a character count, because each Chinese
            // character in the answers takes three bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        System.setProperty("yop.baseUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/yop-center");
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    @Test
    public void tokenLessRequestIsSignedAndEncryptedAndItsSignedAnswerAccepted() throws Exception {
        answer = f -> seal("{\"status\":\"SUCCESS\",\"memberNo\":\"M1\"}", true);

        String[] result = send(ApiRequests.login("13800000001", "secret-pwd", "init"));

        // The plain phone and password fields are absent while an encrypt field is present, so
        // these parameters travel only inside the encrypted payload.
        assertFalse(form.containsKey("phone_no"));
        assertFalse(form.containsKey("pwd"));
        assertTrue(form.containsKey("encrypt"));
        assertEquals("success", result[0]);
        assertEquals("{\"status\":\"SUCCESS\",\"memberNo\":\"M1\"}", result[2]);
    }

    @Test
    public void answerWithAWrongSignIsRefused() throws Exception {
        // Replaces the first hex character of the sign value with x, which is not a hex digit, so
        // the signature can no longer match.
        answer = f -> seal("{\"status\":\"SUCCESS\"}", true).replaceAll("\"sign\":\"[0-9a-f]", "\"sign\":\"x");

        String[] result = send(ApiRequests.login("13800000001", "pwd", "init"));

        assertEquals("failure", result[0]);
        assertEquals("99999999", result[1]);
        assertEquals("响应签名校验失败", result[2]);
    }

    @Test
    public void businessAndGatewayErrorsReachOnFailure() throws Exception {
        answer = f -> seal("{\"status\":\"FAIL\",\"errCode\":\"L20016\",\"errMsg\":\"已是最新版本\"}", true);
        String[] result = send(ApiRequests.login("13800000001", "pwd", "init"));
        assertEquals("L20016", result[1]);
        assertEquals("已是最新版本", result[2]);

        // An unsealed gateway-level failure: onFailure receives the first sub-error's code and
        // message, not the outer 40044 error.
        answer = f -> "{\"state\":\"FAILURE\",\"ts\":1,\"error\":{\"code\":\"40044\",\"message\":\"outer\","
                + "\"subErrors\":[{\"code\":\"isv.phone\",\"message\":\"手机号错误\"}]}}";
        result = send(ApiRequests.login("13800000001", "pwd", "init"));
        assertEquals("failure", result[0]);
        assertEquals("isv.phone", result[1]);
        assertEquals("手机号错误", result[2]);
    }

    /**
     * Lets the answer lambdas call Gateway.seal without declaring its checked exception; any
     * failure ends the test as an AssertionError.
     */
    private String seal(String json, boolean encrypted) {
        try {
            return gateway.seal(json, encrypted);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sends through RequestSender and runs the main looper until the callback answers: {kind, code, content}. */
    private static String[] send(ApiRequest request) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[][] result = new String[1][];
        RequestSender.sendRequest(request, new RequestCallback() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onSuccess(String id, String content) {
                result[0] = new String[]{"success", null, content};
            }

            @Override
            public void onFailure(String id, Pair<String, String> failResult) {
                result[0] = new String[]{"failure", failResult.first, failResult.second};
            }
        });
        // Polls up to 500 times at 10 ms, about five seconds in all, idling the Robolectric main
        // looper each time so that callbacks posted to it get to run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("callback answered", result[0]);
        return result[0];
    }
}
