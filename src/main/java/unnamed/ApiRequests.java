/*
 * Builds an ApiRequest for each server endpoint. Every public method calls newRequest with a path
 * and either the logged-in access token or null, adds form parameters, and returns the request for
 * the caller to send. Shared helpers supply the fixed version id, the device IMEI from DeviceInfo
 * and member data from UserSession, so the token-bearing methods need a logged-in session first.
 * newRequest also records each path in lastPath, and uploadErrorLog reads it to report the request
 * made just before the error report.
 */
package unnamed;

import android.os.Build;

import com.calmeto.alliance.beans.DateRange;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.CodecUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

/**
 * 生成请求
 */
public class ApiRequests {

    //最近一次发出的请求路径，用于上传请求日志
    private static String lastPath = "null";

    //-------------------------------- 本地请求不发送网络 --------------------------------//
    private static String getVersionId() {
        // A constant that is not read from the package, so version_id stays the same whatever
        // version name DeviceInfo.getVersionName reports.
        return "APA17092652367334";
    }
    private static String getImei() {
        // DeviceInfo.getImei saves its first result in UserSession, so later requests reuse the
        // same identifier instead of querying the device again.
        return DeviceInfo.getImei();
    }

    /**
     * Every request is built here, and each call overwrites lastPath, so code that needs the
     * previous path must read lastPath before building its own request. Callers pass null as the
     * token for login, union login, registration, password recovery, token refresh and error-log
     * paths, and the access token everywhere else.
     */
    private static ApiRequest newRequest(String path, String token) {
        //set last path
        lastPath = path;
        return new ApiRequestImpl(path, token);
    }

    // 仅能在已登录状态下使用
    private static String getAccessToken() {
        return UserSession.getInstance().getUserInfo().getAccessToken();
    }

    // 仅能在已登录状态下使用
    private static String getRefreshToken() {
        return UserSession.getInstance().getUserInfo().getRefreshToken();
    }

    // 仅能在已登录状态下使用
    private static String getMemberNo() {
        // Read from UserSession on each call, so a member change after login shows up in the next
        // request built.
        return UserSession.getInstance().getMemberNo();
    }

    // 添加参数
    private static void addParams(ApiRequest request, Map<String, String> params) {
        // A null map adds nothing. Every space is removed from each value, so "12 34 56" is sent
        // as "123456". Values must be non-null, because replaceAll is called on each one.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                //去掉所有空格
                request.addParam(entry.getKey(), entry.getValue().replaceAll(" ", ""));
            }
        }
    }

    //-------------------------------- APIs --------------------------------//

    public static ApiRequest login(String phoneNo, String pwd, String location) {
        // This call runs before login, so it passes no token; unionLogin builds the same five
        // parameters against a different path.
        ApiRequest request = newRequest("/rest/v1.0/alliance/login", null);
        request.addParam("phone_no", phoneNo);
        request.addParam("pwd", pwd);
        request.addParam("location", location);
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        return request;
    }

    /**
     * 发送注册流程短信验证码
     *
     * @param phoneNo    用户的手机号码
     * @param inviteCode 邀请码
     */
    public static ApiRequest sendRegisterSms(String phoneNo, String inviteCode, String location) {
        // This first registration step has no token yet; the code it asks for comes back through
        // the sms_code parameter of confirmRegister.
        ApiRequest request = newRequest("/rest/v1.0/alliance/user/register/sms/send", null);
        request.addParam("phone_no", phoneNo);
        request.addParam("location", location);
        request.addParam("invite_code", inviteCode);
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        return request;
    }

    /**
     * 确认注册
     *
     * @param phoneNo  手机号码
     * @param pwd      密码
     * @param smsCode  短信验证码
     * @param location 地址
     */
    public static ApiRequest confirmRegister(String phoneNo, String pwd,
                                             String smsCode, String location) {
        // This is the second registration step and is sent without a token. It repeats phone
        // number and location, so the server receives the full registration in a single request.
        ApiRequest request = newRequest("/rest/v1.0/alliance/user/register/sms/confirm", null);
        request.addParam("phone_no", phoneNo);
        request.addParam("location", location);
        request.addParam("pwd", pwd);
        request.addParam("sms_code", smsCode);
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        return request;
    }

    /**
     * 查询系统消息
     *
     * @param pageIndex 当前页
     * @param pageSize  每页消息数量
     * @param msgType   消息类型，仅支持SYS
     */
    public static ApiRequest sysMessages(int pageIndex, int pageSize, String msgType,
                                         String strCreateDateStart, String strCreateDateEnd) {
        ApiRequest request = null;
        // Only msgType "SYS" picks a path. Null, empty or any other type leaves request null, and
        // it reaches Preconditions.checkNotNull before any parameter is added.
        if ((msgType != null) && (!msgType.isEmpty())) {
            if (msgType.equals("SYS")) {
                request = newRequest("/rest/v1.0/alliance/msg/sys", getAccessToken());
            }
        }
        Preconditions.checkNotNull(request);
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        // "" + pageIndex gives the decimal text, so page 2 of size 20 sends page_index "2" and
        // page_size "20"; the date strings are passed through unchanged.
        request.addParam("page_index", "" + pageIndex);
        request.addParam("page_size", "" + pageSize);
        request.addParam("type", msgType);
        request.addParam("end_date", strCreateDateEnd);
        request.addParam("start_date", strCreateDateStart);
        return request;
    }

    /**
     * 修改密码
     *
     * @param oldPass 旧密码
     * @param newPass 新密码
     */
    public static ApiRequest changePassword(String oldPass, String newPass) {
        // The old password goes under pwd, the same key that login uses for the current password,
        // and the new one goes under new_pwd.
        ApiRequest request = newRequest("/rest/v1.0/alliance/user/pwd/change", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("pwd", oldPass);
        request.addParam("new_pwd", newPass);
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 找回密码
     *
     * @param phoneNo 手机号
     */
    public static ApiRequest findPassword(String phoneNo) {
        // This is the first of two password-recovery steps, and both go without a token.
        // confirmFindPassword then sends the SMS code together with the new password.
        ApiRequest request = newRequest("/rest/v1.0/alliance/user/pwd/find", null);
        request.addParam("phone_no", phoneNo);
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 确认找回密码
     *
     * @param phoneNo 手机号
     * @param newPwd  新密码
     * @param smsCode 短信验证码
     */
    public static ApiRequest confirmFindPassword(String phoneNo, String newPwd, String smsCode) {
        // It sends no member_no, because the user is not logged in; the phone number alone
        // identifies the account here.
        ApiRequest request = newRequest("/rest/v1.0/alliance/user/pwd/find/confirm", null);
        request.addParam("phone_no", phoneNo);
        request.addParam("new_pwd", newPwd);
        request.addParam("sms_code", smsCode);
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 检查新版本
     */
    public static ApiRequest checkVersion() {
        // It shares its path with checkVersionManual, and only is_manual differs: "0" here and "1"
        // there.
        ApiRequest request = newRequest("/rest/v1.0/alliance/version/check", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("is_manual", "0");
        return request;
    }

    /**
     * 上传图片，不规划大小
     */
    public static ApiRequest uploadImages(List<String> paths) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/account/upload", getAccessToken());
        request.addParam("fileType", "IMAGE");
        // Each path is added with addHeader under the same "_file" name, once per path, so three
        // paths give three "_file" entries; a null list throws NullPointerException in the loop.
        for (String path : paths) {
            request.addHeader("_file", path);
        }
        request.addParam("version_id", getVersionId());
        request.addParam("member_no", getMemberNo());
        return request;
    }

    /**
     *  上传Base64格式的附件
     * @param attachmentType 附件类型
     * @param path 图片文件路径
     */
    public static ApiRequest uploadImageFile(String attachmentType, String path) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/account/upload", getAccessToken());

        // 获取图片的Base64编码
        String base64ImageStr = "";
        // The whole file is read into memory in 1024-byte chunks before encoding. A 5000-byte file
        // usually takes four full reads and one read of 904 bytes. Try-with-resources closes the
        // stream even when reading fails.
        try (FileInputStream fis = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = fis.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            byte[] byteArrayImage = CodecUtil.encodeBase64(out.toByteArray());
            // Base64 output is plain ASCII, so decoding it with the platform default charset keeps
            // every character unchanged.
            base64ImageStr = new String(byteArrayImage);
        } catch (Exception e) {
            // A missing or unreadable file is only printed, and base64ImageStr stays empty, so the
            // request is still built and returned.
            e.printStackTrace();
        }

        request.addParam("attachment_type_enum", attachmentType);
        request.addParamOption("image_base64", base64ImageStr, true);
        request.addParam("version_id", getVersionId());
        request.addParam("member_no", getMemberNo());
        return request;
    }

    /**
     * 注销
     */
    public static ApiRequest logout() {
        // The access token is sent twice: once as the request token and again as the token
        // parameter, read straight from UserSession.
        ApiRequest request = newRequest("/rest/v1.0/alliance/user/logout", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("imei", getImei());
        request.addParam("token", UserSession.getInstance().getUserInfo().getAccessToken());
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 提交开户
     * @param params 键值对
     */
    public static ApiRequest openAccount(Map<String, String> params) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/account/open", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        // Caller fields are added after member_no and version_id, with their spaces stripped by
        // addParams.
        addParams(request, params);
        return request;
    }

    /**
     * 查询城市列表
     * @param provinceCode 省编码
     */
    public static ApiRequest cityList(String provinceCode) {
        // Unlike most token-bearing requests, cityList and branchList add neither member_no nor
        // version_id, only the codes that narrow the list.
        ApiRequest request = newRequest("/rest/v1.0/alliance/account/bank/city/list", getAccessToken());
        request.addParam("province_code", provinceCode);
        return request;
    }

    /**
     * 查询支行列表
     *
     * @param headBankCode    总行编码
     * @param provinceCode    省份
     * @param cityCode        城市
     */
    public static ApiRequest branchList(String headBankCode, String provinceCode, String cityCode) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/account/bank/branch/list", getAccessToken());
        request.addParam("province_code", provinceCode);
        request.addParam("city_code", cityCode);
        request.addParam("head_bank_code", headBankCode);
        return request;
    }

    /**
     * 查询开户
     */
    public static ApiRequest queryOpenAccount() {
        // Same identity parameters as the other account calls, with no account fields; openAccount
        // is the call that submits them.
        ApiRequest request = newRequest("/rest/v1.0/alliance/account/open/query", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 地址列表
     *
     * @param parentCode 上级编码
     */
    public static ApiRequest regionList(String parentCode) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/regions/list", getAccessToken());
        // The code parameter holds the parent region code; this request adds member_no but, unlike
        // most others, no version_id.
        request.addParam("code", parentCode);
        request.addParam("member_no", getMemberNo());
        return request;
    }

    //-------------------------------- 不需AccessToken的接口（使用Refresh Token） --------------------------------//

    /**
     * 刷新access_token
     */
    public static ApiRequest refreshToken() {
        // It passes null as the token and sends the refresh token as a parameter instead. It still
        // needs the member number and refresh token kept by UserSession.
        ApiRequest request = newRequest("/rest/v1.0/alliance/refreshTK", null);
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("grant_type", "refresh_token");
        request.addParam("refresh_token", getRefreshToken());
        return request;
    }

    /**
     * api接口请求上传错误信息
     * @param logLevel   错误日志级别 FATAL/ERROR/WARN/INFO/DEBUG
     * @param logContent 错误消息
     */
    public static ApiRequest uploadErrorLog(String logLevel, String logContent) {
        //get last request path before this one
        String lastLocPath = lastPath;
        // The copy of lastPath taken above must come first, because this newRequest call
        // overwrites lastPath with the error-log path. For example, after a statistics call,
        // req_interface carries "/rest/v1.0/alliance/statistics".
        ApiRequest request = newRequest("/rest/v1.0/alliance/app/errormsg/upload", null);
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("phone_manufacturer", Build.MANUFACTURER);
        request.addParam("phone_model", Build.MODEL);
        request.addParam("req_interface", lastLocPath);
        request.addParam("log_level", logLevel);
        request.addParam("log_content", logContent);
        // Build.VERSION.SDK_INT is an int, so it is turned into its decimal text, such as "19".
        request.addParam("sdk", "" + Build.VERSION.SDK_INT);//上传sdk版本
        // getTopName returns "null" when no activity is on the stack, so this parameter always
        // gets a string.
        request.addParam("current_activity", ActivityStack.getInstance().getTopName());//上传当前运行界面
        return request;
    }

    /**
     * 支持银行列表
     */
    public static ApiRequest bankList() {
        ApiRequest request = newRequest("/rest/v1.0/alliance/settle/bank/list", getAccessToken());
        // The bank list sends imei and version_id but no member_no.
        request.addParam("imei", getImei());
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 手动检查新版本
     */
    public static ApiRequest checkVersionManual() {
        // Same request as checkVersion except that is_manual is "1".
        ApiRequest request = newRequest("/rest/v1.0/alliance/version/check", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("is_manual", "1");
        return request;
    }

    /**
     * 获取统计界面数据
     * @param location 心跳数据
     */
    public static ApiRequest statistics(String location) {
        // The location string comes from the caller, typically the address that LocationHelper
        // delivers.
        ApiRequest request = newRequest("/rest/v1.0/alliance/statistics", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("location", location);
        return request;
    }

    /**
     * 商户列表
     * @param location    心跳数据
     * @param pageSize    页面大小
     * @param pageIndex   页码
     * @param date 带有日期、审核状态信息
     */
    public static ApiRequest merchantList(String location, int pageSize, int pageIndex, DateRange date) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/merchant/list", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("location", location);
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        // The date filter is optional. A null DateRange sends only paging, location and identity
        // fields; otherwise start_date, end_date and open_status all come from it. memberList
        // follows the same pattern.
        if (date != null) {
            request.addParam("start_date", date.getStartDate());
            request.addParam("end_date", date.getEndDate());
            request.addParam("open_status", date.getOpenStatus());
        }
        return request;
    }

    /**
     * 成员（商务）列表
     * @param location    心跳数据
     * @param pageSize    页面大小
     * @param pageIndex   页码
     * @param date 带有日期、审核状态信息
     */
    public static ApiRequest memberList(String location, int pageSize, int pageIndex, DateRange date) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/member/list", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("location", location);
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        if (date != null) {
            request.addParam("start_date", date.getStartDate());
            request.addParam("end_date", date.getEndDate());
            request.addParam("open_status", date.getOpenStatus());
        }
        return request;
    }

    /**
     * 下级成员列表
     * @param pageSize    页面大小
     * @param pageIndex   页码
     * @param date 带有起止日期
     */
    public static ApiRequest memberChildren(int pageSize, int pageIndex, DateRange date) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/member/child", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        // memberChildren, merchantTrade and memberTrade send no location, and from a DateRange
        // they take only the two dates, not open_status.
        if (date != null) {
            request.addParam("start_date", date.getStartDate());
            request.addParam("end_date", date.getEndDate());
        }
        return request;
    }

    /**
     * 商户交易列表
     * @param pageSize    页面大小
     * @param pageIndex   页码
     * @param date 带有起止日期
     */
    public static ApiRequest merchantTrade(int pageSize, int pageIndex, DateRange date) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/merchant/trade", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        if (date != null) {
            request.addParam("start_date", date.getStartDate());
            request.addParam("end_date", date.getEndDate());
        }
        return request;
    }

    /**
     * 自己的交易列表
     * @param pageSize    页面大小
     * @param pageIndex   页码
     * @param date 带有起止日期
     */
    public static ApiRequest memberTrade(int pageSize, int pageIndex, DateRange date) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/member/trade", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        if (date != null) {
            request.addParam("start_date", date.getStartDate());
            request.addParam("end_date", date.getEndDate());
        }
        return request;
    }

    /**
     * 查询分润
     */
    public static ApiRequest shareQuery() {
        // shareQuery and shareDetailQuery send the same three parameters and differ only in path.
        ApiRequest request = newRequest("/rest/v1.0/alliance/share/query", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        return request;
    }

    /**
     * 查询分润明细
     */
    public static ApiRequest shareDetailQuery() {
        ApiRequest request = newRequest("/rest/v1.0/alliance/share/detail/query", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        return request;
    }

    /**
     * 贷款产品列表
     */
    public static ApiRequest loanList() {
        // Unlike the list calls above, no imei and no paging are sent.
        ApiRequest request = newRequest("/rest/v1.0/alliance/loan/list", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 贷款产品的申请地址
     * @param productId 产品编号
     */
    public static ApiRequest loanUrl(String productId) {
        // product_id is the only caller-specific parameter; the rest come from the session.
        ApiRequest request = newRequest("/rest/v1.0/alliance/loan/url", getAccessToken());
        request.addParam("member_no", getMemberNo());
        request.addParam("product_id", productId);
        request.addParam("version_id", getVersionId());
        return request;
    }

    /**
     * 异业联盟登录
     * @param phoneNo 手机号
     * @param pwd 密码
     * @param location 心跳数据
     */
    public static ApiRequest unionLogin(String phoneNo, String pwd, String location) {
        ApiRequest request = newRequest("/rest/v1.0/alliance/union/login", null);
        request.addParam("phone_no", phoneNo);
        request.addParam("pwd", pwd);
        request.addParam("location", location);
        request.addParam("version_id", getVersionId());
        request.addParam("imei", getImei());
        return request;
    }
}
