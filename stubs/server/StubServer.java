// Stand-in for the app's server: an HTTP server on loopback that keeps its state in memory, seeded from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the app's requests at {@code <base>/rest/v1.0/alliance/<x>}. Every answer is computed from the state and the
 * request. Days in the seed are written relative to the day the server starts: "today-N" is N days before it,
 * "month-N" the first day of the N-th month before it.
 */
public class StubServer {
    private static final String PREFIX = "/yop-center/rest/v1.0/alliance/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> STATUSES = List.of("INIT", "BIZ_SUBMIT", "SETTLE_SUBMIT", "AUDITING");
    private static final Pattern RELATIVE_DAY = Pattern.compile("(today|month)-(\\d+)(.*)");

    private final HttpServer http;
    private final JsonObject data;
    private final Gateway gateway;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Codes "sent" by SMS, by purpose and phone: {code, inviterNo}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    /** Uploaded files, by the path they are served at. */
    private final Map<String, byte[]> stored = new HashMap<>();
    private final Random random = new Random();

    public static StubServer start(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            return new StubServer(port, new Gson().fromJson(reader, JsonObject.class));
        }
    }

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        resolveDays(data);
        gateway = new Gateway(data.get("appSecret").getAsString());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/yop-center";
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's state, as seeded from data.json and changed since. */
    public JsonObject data() {
        return data;
    }

    /** Lines the server logged: the SMS it "sent", the reports it stored. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body;
        if (exchange.getRequestURI().getPath().startsWith("/download/")) {
            download(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/icons/")) {
            stored.putIfAbsent(exchange.getRequestURI().getPath(),
                    Files.readAllBytes(Paths.get("stubs/server", exchange.getRequestURI().getPath().substring(7))));
        }
        if (stored.containsKey(exchange.getRequestURI().getPath())) {
            byte[] bytes = stored.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> form = Gateway.readForm(exchange, files);
            String method = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
            boolean encrypted = form.containsKey("encrypt");
            Map<String, String> params = gateway.open(path.substring("/yop-center".length()), form);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject member = auth == null ? null : memberOfToken(auth.replace("Bearer ", ""));
            if (params == null) {
                body = failure("99001002", "签名校验失败");
            } else if (auth != null && member == null) {
                body = failure("99001023", "token无效或已过期");
            } else {
                JsonObject result = "account/upload".equals(method) ? upload(member, params, files) : answer(method, params, member);
                if (!result.has("status")) {
                    result.addProperty("status", "SUCCESS");
                }
                body = gateway.seal(result.toString(), encrypted);
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            body = failure("99001001", "请求无法解析: " + e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String method, Map<String, String> params, JsonObject member) throws GeneralSecurityException {
        switch (method) {
            case "login":
            case "union/login":
                return login(params);
            case "user/logout":
                tokens.remove(params.get("token"));
                return new JsonObject();
            case "refreshTK":
                return refresh(params);
            case "statistics":
                return statistics(member);
            case "account/open/query":
                return member.has("merchant") ? member.getAsJsonObject("merchant").deepCopy()
                        : error("L10024", "尚未开户");
            case "version/check":
                return versionCheck(params);
            case "user/register/sms/send":
                if (find("members", "inviteCode", params.get("invite_code")) == null) {
                    return error("L10010", "邀请码不存在");
                }
                if (find("members", "phoneNo", params.get("phone_no")) != null) {
                    return error("L10011", "该手机号已注册");
                }
                return sendCode("register", params.get("phone_no"),
                        find("members", "inviteCode", params.get("invite_code")).get("memberNo").getAsString());
            case "user/register/sms/confirm":
                return register(params);
            case "user/pwd/find":
                if (find("members", "phoneNo", params.get("phone_no")) == null) {
                    return error("L10013", "该手机号未注册");
                }
                return sendCode("reset", params.get("phone_no"), null);
            case "user/pwd/find/confirm":
                if (!useCode("reset", params.get("phone_no"), params.get("sms_code"))) {
                    return error("L10012", "验证码错误");
                }
                return setPassword(find("members", "phoneNo", params.get("phone_no")), params.get("new_pwd"));
            case "user/pwd/change":
                if (!member.get("password").getAsString().equals(openPassword(params.get("pwd")))) {
                    return error("L10014", "原密码错误");
                }
                return setPassword(member, params.get("new_pwd"));
            case "account/open":
                return openAccount(member, params);
            case "regions/list":
                return list("resultList", data.getAsJsonObject("regions").get(params.get("code")));
            case "account/bank/city/list":
                return list("resultMap", data.getAsJsonObject("bankCities").get(params.get("province_code")));
            case "settle/bank/list":
                return list("resultList", data.get("banks"));
            case "account/bank/branch/list":
                return branches(params);
            case "member/list":
                return page(rows(opened(allies(member), params)), params);
            case "merchant/list":
                return page(rows(opened(merchantsOf(List.of(member)), params)), params);
            case "member/child":
                return children(opened(allies(member), params), params);
            case "member/trade":
                return trades(merchantsOf(allies(member)), params);
            case "merchant/trade":
                return trades(merchantsOf(List.of(member)), params);
            case "share/query":
                return shares(member);
            case "share/detail/query":
                return shareDetails(member);
            case "loan/list":
                JsonArray products = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("loanProducts")) {
                    JsonObject product = e.getAsJsonObject().deepCopy();
                    product.remove("url");
                    product.addProperty("icon", "http://127.0.0.1:" + http.getAddress().getPort() + product.get("icon").getAsString());
                    products.add(product);
                }
                return list("productInfoList", products);
            case "loan/url":
                JsonObject product = find("loanProducts", "id", params.get("product_id"));
                if (product == null) {
                    return error("L30001", "贷款产品不存在");
                }
                JsonObject loan = new JsonObject();
                loan.add("loanUrl", product.get("url"));
                return loan;
            case "msg/sys":
                return messages(params);
            case "app/errormsg/upload":
                log("report " + new Gson().toJson(params));
                return new JsonObject();
            default:
                return error("L40004", "未知接口: " + method);
        }
    }

    /**
     * Stores the files sent with the request, or the base64 image of an attachment, and answers where each is
     * served.
     */
    private JsonObject upload(JsonObject member, Map<String, String> params, Map<String, byte[]> files) {
        if (params.containsKey("image_base64")) {
            files.put(params.get("attachment_type_enum").toLowerCase() + ".jpeg", Base64.getDecoder().decode(params.get("image_base64")));
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String path = "/files/" + member.get("memberNo").getAsString() + "/" + UUID.randomUUID() + "/" + file.getKey();
            stored.put(path, file.getValue());
            JsonObject info = new JsonObject();
            info.addProperty("fileName", file.getKey());
            info.addProperty("fileSize", file.getValue().length);
            info.addProperty("fileLocation", "http://127.0.0.1:" + http.getAddress().getPort() + path);
            answer.add(info);
            log("stored " + path + " " + file.getValue().length + " bytes");
        }
        JsonObject result = new JsonObject();
        result.add("files", answer);
        return result;
    }

    private static JsonObject list(String name, JsonElement items) {
        JsonObject result = new JsonObject();
        result.add(name, items == null ? new JsonArray() : items.deepCopy());
        return result;
    }

    /** The bank's branches in the city, by code; no resultMap when it has none there. */
    private JsonObject branches(Map<String, String> params) {
        JsonObject map = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("branches")) {
            JsonObject branch = e.getAsJsonObject();
            if (branch.get("bankCode").getAsString().equals(params.get("head_bank_code"))
                    && branch.get("cityCode").getAsString().equals(params.get("city_code"))) {
                map.add(branch.get("code").getAsString(), branch.get("name"));
            }
        }
        JsonObject result = new JsonObject();
        if (map.size() > 0) {
            result.add("resultMap", map);
        }
        return result;
    }

    /**
     * Without a record this opens the member's merchant service (with the invite or table-sign code when given).
     * The fields sent are stored under their camelCase names; on a record that was there, openStatus moves on to the
     * furthest page the fields reach (basic info, settlement, photos), and a returned or just opened record stays as
     * it is until its photos come.
     */
    private JsonObject openAccount(JsonObject member, Map<String, String> params) {
        JsonObject record = member.getAsJsonObject("merchant");
        boolean opening = record == null;
        if (opening) {
            String code = params.containsKey("invite_code") ? params.get("invite_code") : params.get("qr_code");
            JsonObject openCode = code == null ? null : find("openCodes", "code", code);
            if (code != null && openCode == null) {
                return error("L10030", "邀请码无效");
            }
            record = new JsonObject();
            record.addProperty("merchantNo", "MER" + member.get("memberNo").getAsString().substring(1));
            record.addProperty("openStatus", "INIT");
            record.addProperty("inviteType", openCode == null ? "STRAIGHT" : openCode.get("inviteType").getAsString());
            member.add("merchant", record);
        }
        String page = "BIZ_SUBMIT";
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!List.of("appKey", "method", "v", "member_no", "version_id").contains(param.getKey())) {
                record.addProperty(camelCase(param.getKey()), param.getValue());
                String reached = param.getKey().endsWith("_img") ? "AUDITING"
                        : param.getKey().startsWith("settle_") ? "SETTLE_SUBMIT" : "BIZ_SUBMIT";
                page = STATUSES.indexOf(reached) > STATUSES.indexOf(page) ? reached : page;
            }
        }
        String status = record.get("openStatus").getAsString();
        if ((opening || "RETURN".equals(status)) ? "AUDITING".equals(page) : STATUSES.indexOf(page) > STATUSES.indexOf(status)) {
            record.addProperty("openStatus", page);
        }
        record.add("lolOpenStatus", record.get("openStatus"));
        return record.deepCopy();
    }

    private static String camelCase(String key) {
        StringBuilder out = new StringBuilder();
        for (String part : key.split("_")) {
            out.append(out.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return out.toString();
    }

    private List<JsonObject> allies(JsonObject member) {
        List<JsonObject> allies = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("members")) {
            if (e.getAsJsonObject().has("inviterNo")
                    && e.getAsJsonObject().get("inviterNo").getAsString().equals(member.get("memberNo").getAsString())) {
                allies.add(e.getAsJsonObject());
            }
        }
        return allies;
    }

    private List<JsonObject> merchantsOf(List<JsonObject> owners) {
        List<String> numbers = new ArrayList<>();
        owners.forEach(owner -> numbers.add(owner.get("memberNo").getAsString()));
        List<JsonObject> merchants = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            if (numbers.contains(e.getAsJsonObject().get("memberNo").getAsString())) {
                merchants.add(e.getAsJsonObject());
            }
        }
        return merchants;
    }

    private static boolean inRange(String day, Map<String, String> params) {
        return (!params.containsKey("start_date") || day.compareTo(params.get("start_date")) >= 0)
                && (!params.containsKey("end_date") || day.compareTo(params.get("end_date")) <= 0);
    }

    /** Those opened in the range with the open_status asked for, newest first. */
    private static List<JsonObject> opened(List<JsonObject> items, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (inRange(item.get("openDate").getAsString(), params)
                    && (!params.containsKey("open_status") || params.get("open_status").equals(item.get("openStatus").getAsString()))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> b.get("openDate").getAsString().compareTo(a.get("openDate").getAsString()));
        return found;
    }

    private static List<JsonObject> rows(List<JsonObject> items) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject row = new JsonObject();
            row.add("name", item.get("name"));
            row.add("phone", item.has("phone") ? item.get("phone") : item.get("phoneNo"));
            row.addProperty("status", "TRUE".equals(item.get("openStatus").getAsString()) ? "已开通" : "未开通");
            rows.add(row);
        }
        return rows;
    }

    /** The allies with the number of merchants each brought, and that number summed over all of them. */
    private JsonObject children(List<JsonObject> allies, Map<String, String> params) {
        List<JsonObject> rows = rows(allies);
        long sum = 0;
        for (int i = 0; i < allies.size(); i++) {
            long childnum = merchantsOf(List.of(allies.get(i))).size();
            rows.get(i).addProperty("childnum", childnum);
            sum += childnum;
        }
        JsonObject result = page(rows, params);
        result.addProperty("sum", sum);
        return result;
    }

    /** A row a merchant with its trades in the range summed, and the total of them all. */
    private JsonObject trades(List<JsonObject> merchants, Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject merchant : merchants) {
            BigDecimal sum = null;
            for (JsonElement e : data.getAsJsonArray("trades")) {
                JsonObject trade = e.getAsJsonObject();
                if (trade.get("merchantId").getAsString().equals(merchant.get("id").getAsString())
                        && inRange(trade.get("date").getAsString(), params)) {
                    sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(trade.get("amount").getAsString()));
                }
            }
            if (sum != null) {
                JsonObject row = new JsonObject();
                row.add("name", merchant.get("name"));
                row.add("phone", merchant.get("phone"));
                row.addProperty("sum", sum.toPlainString());
                rows.add(row);
                total = total.add(sum);
            }
        }
        JsonObject result = page(rows, params);
        result.addProperty("sum", total.setScale(2).toPlainString());
        return result;
    }

    private List<JsonObject> sharesOf(JsonObject member) {
        List<JsonObject> shares = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shares")) {
            if (e.getAsJsonObject().get("memberNo").getAsString().equals(member.get("memberNo").getAsString())) {
                shares.add(e.getAsJsonObject());
            }
        }
        shares.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return shares;
    }

    /** This month's and last month's shares, each award's and the total. */
    private JsonObject shares(JsonObject member) {
        Map<String, BigDecimal> sums = new HashMap<>();
        String thisMonth = today().toString().substring(0, 7);
        String lastMonth = today().minusMonths(1).toString().substring(0, 7);
        for (JsonObject share : sharesOf(member)) {
            BigDecimal amount = new BigDecimal(share.get("share").getAsString());
            String month = share.get("date").getAsString().substring(0, 7);
            for (String key : new String[]{share.get("kind").getAsString() + "Award", "totalShare",
                    month.equals(thisMonth) ? "currentMonth" : month.equals(lastMonth) ? "preMonth" : ""}) {
                sums.merge(key, amount, BigDecimal::add);
            }
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"currentMonth", "preMonth", "expandAward", "friendAward", "spreadAward",
                "teacherAward", "encourageAward", "totalShare"}) {
            result.addProperty(key, sums.getOrDefault(key, BigDecimal.ZERO));
        }
        return result;
    }

    private JsonObject shareDetails(JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonObject share : sharesOf(member)) {
            JsonObject item = new JsonObject();
            item.add("share", share.get("share"));
            item.add("date", share.get("date"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", list.size());
        result.add("list", list);
        return result;
    }

    /** The page asked for of the SYS messages pushed between start_date and end_date, newest first. */
    private JsonObject messages(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            String day = message.get("pushtime").getAsString().substring(0, 10);
            if (message.get("type").getAsString().equals(params.get("type"))
                    && day.compareTo(params.get("start_date")) >= 0 && day.compareTo(params.get("end_date")) <= 0) {
                found.add(message);
            }
        }
        found.sort((a, b) -> (b.get("pushtime").getAsString() + b.get("msgno").getAsString())
                .compareTo(a.get("pushtime").getAsString() + a.get("msgno").getAsString()));
        return page(found, params);
    }

    /** {count, list} with the page_index-th (from 1) page of page_size items. */
    private static JsonObject page(List<JsonObject> items, Map<String, String> params) {
        int size = Integer.parseInt(params.get("page_size"));
        int from = (Integer.parseInt(params.get("page_index")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", items.size());
        result.add("list", list);
        return result;
    }

    private JsonObject sendCode(String purpose, String phone, String inviterNo) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + phone, new String[]{code, inviterNo});
        log("SMS to " + phone + ": " + code);
        return new JsonObject();
    }

    /** True once for the code last sent to this phone for this purpose. */
    private boolean useCode(String purpose, String phone, String code) {
        String[] sent = codes.get(purpose + phone);
        if (sent == null || !sent[0].equals(code)) {
            return false;
        }
        codes.remove(purpose + phone);
        return true;
    }

    private JsonObject register(Map<String, String> params) throws GeneralSecurityException {
        String[] sent = codes.get("register" + params.get("phone_no"));
        if (!useCode("register", params.get("phone_no"), params.get("sms_code"))) {
            return error("L10012", "验证码错误");
        }
        JsonObject member = new JsonObject();
        member.addProperty("memberNo", String.format("M%04d", data.getAsJsonArray("members").size() + 1));
        member.addProperty("phoneNo", params.get("phone_no"));
        member.addProperty("name", params.get("phone_no"));
        member.addProperty("inviterNo", sent[1]);
        member.addProperty("inviteCode", Long.toString(Math.abs(random.nextLong()), 36).toUpperCase().substring(0, 6));
        data.getAsJsonArray("members").add(member);
        return setPassword(member, params.get("pwd"));
    }

    private JsonObject setPassword(JsonObject member, String pwd) throws GeneralSecurityException {
        String password = openPassword(pwd);
        if (password == null) {
            return error("L10015", "密码无法解析");
        }
        member.addProperty("password", password);
        return new JsonObject();
    }

    /** The update file named in newestVersion: bytes made from the version, with their length. */
    private synchronized void download(HttpExchange exchange) throws IOException {
        JsonObject newest = data.getAsJsonObject("newestVersion");
        if (!exchange.getRequestURI().getPath().equals(newest.get("fileUrl").getAsString())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = ("alliance " + newest.get("versionCode").getAsString() + "\n").repeat(20000).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        log("download " + newest.get("fileUrl").getAsString() + " " + bytes.length + " bytes");
    }

    private JsonObject login(Map<String, String> params) throws GeneralSecurityException {
        JsonObject member = find("members", "phoneNo", params.get("phone_no"));
        String pwd = params.get("pwd");
        if (member == null || pwd == null || !member.get("password").getAsString().equals(openPassword(pwd))) {
            return error("L10002", "登录名或密码错误");
        }
        JsonObject result = newTokens(member);
        result.addProperty("phoneNo", member.get("phoneNo").getAsString());
        result.add("userGuideUrl", data.get("userGuideUrl"));
        result.addProperty("memberNo", member.get("memberNo").getAsString());
        return result;
    }

    /** A member has one session: new tokens end the ones given before. */
    private JsonObject newTokens(JsonObject member) {
        String memberNo = member.get("memberNo").getAsString();
        tokens.values().removeIf(token -> token.get("memberNo").getAsString().equals(memberNo));
        JsonObject token = new JsonObject();
        token.addProperty("memberNo", memberNo);
        token.addProperty("accessToken", UUID.randomUUID().toString());
        token.addProperty("refreshToken", UUID.randomUUID().toString());
        token.addProperty("expiration", LocalDateTime.now().plusDays(data.get("tokenDays").getAsLong()).format(TIME));
        tokens.put(token.get("accessToken").getAsString(), token);
        return token.deepCopy();
    }

    private JsonObject memberOfToken(String accessToken) {
        JsonObject token = tokens.get(accessToken);
        if (token == null || LocalDateTime.parse(token.get("expiration").getAsString(), TIME).isBefore(LocalDateTime.now())) {
            return null;
        }
        return find("members", "memberNo", token.get("memberNo").getAsString());
    }

    private JsonObject refresh(Map<String, String> params) {
        for (JsonObject token : tokens.values()) {
            if (token.get("memberNo").getAsString().equals(params.get("member_no"))
                    && token.get("refreshToken").getAsString().equals(params.get("refresh_token"))) {
                return newTokens(find("members", "memberNo", params.get("member_no")));
            }
        }
        return error("L10045", "您的账号已在其他设备登录");
    }

    private JsonObject statistics(JsonObject member) {
        String memberNo = member.get("memberNo").getAsString();
        JsonObject result = new JsonObject();
        JsonObject lord = member.has("inviterNo") ? find("members", "memberNo", member.get("inviterNo").getAsString()) : null;
        if (lord != null) {
            result.addProperty("lordName", lord.get("name").getAsString());
            result.addProperty("lordTel", lord.get("phoneNo").getAsString());
        }
        long childMerchant = 0, lolMerchant = 0, lolChildMerchant = 0;
        BigDecimal childMonth = BigDecimal.ZERO, lolMonth = BigDecimal.ZERO;
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().has("inviterNo") && m.getAsJsonObject().get("inviterNo").getAsString().equals(memberNo)) {
                lolMerchant++;
            }
        }
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            JsonObject merchant = e.getAsJsonObject();
            String owner = merchant.get("memberNo").getAsString();
            boolean mine = owner.equals(memberNo);
            JsonObject ownerMember = find("members", "memberNo", owner);
            boolean ally = ownerMember != null && ownerMember.has("inviterNo")
                    && ownerMember.get("inviterNo").getAsString().equals(memberNo);
            if (!mine && !ally) {
                continue;
            }
            BigDecimal month = monthSum(merchant.get("id").getAsString());
            if (mine) {
                childMerchant++;
                childMonth = childMonth.add(month);
            } else {
                lolChildMerchant++;
                lolMonth = lolMonth.add(month);
            }
        }
        result.addProperty("childMerchant", childMerchant);
        result.addProperty("lolMerchant", lolMerchant);
        result.addProperty("lolChildMerchant", lolChildMerchant);
        result.addProperty("childMonth", childMonth.toPlainString());
        result.addProperty("lolMonth", lolMonth.toPlainString());
        return result;
    }

    /** The merchant's trades in the server's current month. */
    private BigDecimal monthSum(String merchantId) {
        LocalDate today = today();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : data.getAsJsonArray("trades")) {
            JsonObject trade = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(trade.get("date").getAsString());
            if (trade.get("merchantId").getAsString().equals(merchantId)
                    && date.getYear() == today.getYear() && date.getMonth() == today.getMonth() && !date.isAfter(today)) {
                sum = sum.add(new BigDecimal(trade.get("amount").getAsString()));
            }
        }
        return sum;
    }

    private JsonObject versionCheck(Map<String, String> params) {
        JsonObject newest = data.getAsJsonObject("newestVersion");
        if (newest.get("versionId").getAsString().equals(params.get("version_id"))) {
            return error("L20016", "当前已是最新版本");
        }
        JsonObject result = new JsonObject();
        result.add("versionCode", newest.get("versionCode"));
        result.add("description", newest.get("description"));
        result.addProperty("fileUrl", "http://127.0.0.1:" + http.getAddress().getPort() + newest.get("fileUrl").getAsString());
        result.add("forceUpdate", newest.get("forceUpdate"));
        return result;
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static void resolveDays(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(StubServer::resolveDays);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Matcher day = RELATIVE_DAY.matcher(entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : "");
                if (day.matches()) {
                    int n = Integer.parseInt(day.group(2));
                    LocalDate date = day.group(1).equals("today") ? today().minusDays(n) : today().minusMonths(n).withDayOfMonth(1);
                    entry.setValue(new JsonPrimitive(date + day.group(3)));
                } else {
                    resolveDays(entry.getValue());
                }
            }
        }
    }

    /** The password the app sends is AES-encrypted with the key it derives from its seed; this opens it. */
    private String openPassword(String pwd) throws GeneralSecurityException {
        String seed = new String(Base64.getUrlDecoder().decode(data.get("passwordSeed").getAsString()));
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        try {
            return new String(cipher.doFinal(Base64.getDecoder().decode(pwd)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject error(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "FAIL");
        result.addProperty("errCode", code);
        result.addProperty("errMsg", message);
        return result;
    }

    private static String failure(String code, String message) {
        return "{\"state\":\"FAILURE\",\"ts\":" + System.currentTimeMillis() + ",\"error\":{\"code\":\"" + code
                + "\",\"message\":" + Gateway.quote(message) + "}}";
    }
}
