/*
 * Runs a merchant account-opening form page, as a base that subclasses fill with TextViews, each
 * tagged with an InputRule and registered in textViews. setupFields fills those views from the
 * session's cached merchant JSON, locks some of them according to the open status, and adds format
 * checks when an EditText loses focus. submitIfValid or submitNoChange first throttle taps for 500
 * ms, then run validateInputs, which copies each valid value into the shared params map. They then
 * either send ApiRequests.openAccount at once or, in RETURN status, first show a confirm dialog
 * whose listener sends it. onSuccess caches the response body as the new merchant and calls
 * callback.onRefresh, so setCallback must have been called before any submit succeeds.
 */
package com.calmeto.alliance.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.OperateSelectActivity;
import com.calmeto.alliance.beans.InputRule;
import com.calmeto.alliance.beans.MerchCate;
import com.calmeto.alliance.beans.MerchantInfo;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import unnamed.ApiRequests;
import unnamed.LocationHelper;
import unnamed.MerchantPager;
import unnamed.StringUtils;
import com.google.gson.reflect.TypeToken;

public abstract class BaseFragMerchant extends BaseFrag {

    protected final String className = getClass().getSimpleName();
    public final String inputPrompt = "请输入";
    public final String selectPrompt = "请选择";
    public final String formatErrorMsg = "格式不正确";

    // 常用的正则

    public final String regexAlnum15To18 = "[0-9a-zA-Z]{15,18}";// 15-18位字母和数字
    public final String regexAlnum15To20 = "[0-9a-zA-Z]{15,20}";// 15-20位字母和数字
    /**
     * Matches exactly 10 characters, none of them in the CJK ideograph range.
     */
    public final String regexNonChinese10 = "[^\\u4E00-\\u9FA5]{10}";// 10位非中文
    public final String regexDigits1To20 = "[0-9]{1,20}";// 1-20位数字
    /**
     * In Java the nested class [0-9[Xx]] is a union, so the pattern is 17 digits followed by one
     * digit, X or x.
     */
    public final String regexIdCard = "^[0-9]{17}[0-9[Xx]]$";// 身份证
    /**
     * The nested class is a union, and inside a class "." is a literal dot, so the value is 1 to
     * 10 characters that are CJK ideographs, dots or ASCII letters.
     */
    public final String regexChineseOrAlpha = "[\\u4E00-\\u9FA5[.a-zA-Z]]{1,10}";// 1-10位中文、点或字母
    public final String regexAlnum18 = "[0-9a-zA-Z]{18}";// 18位字母和数字
    /**
     * validateInputs compares rule.regex against this exact text, so a rule is handled as a date
     * only when its regex string is identical to this one.
     */
    public final String regexDate = "[0-9]{4}-[0-9]{2}-[0-9]{2}";// yyyy-MM-dd
    public final String regexBankCard = "[0-9]{15,19}"; // 15-19位数字

    /**
     * For a non-EditText entry, validateInputs casts the tag to InputRule without a null check, so
     * every such view needs a rule before submit.
     */
    protected List<TextView> textViews = new ArrayList<>();
    /**
     * Only disableAll reads this list; Buttons in it are dimmed rather than disabled.
     */
    protected List<View> disableViews = new ArrayList<>();
    /**
     * Request body built by validateInputs, keyed by InputRule.key. It is cleared only when
     * validation fails, so keys left from an earlier successful submit are still there on the next
     * one.
     */
    protected Map<String/* key */, String> params = new HashMap<>();
    protected Context context;

    /**
     * Read once in onAttach and sent as company_type; it stays null if the cached bean could not
     * be read.
     */
    protected String companyType;// 缓存中的开户类型
    /**
     * Holds the first date of a start/end pair until the second date field is reached.
     */
    protected String pendingDate;//因为日期有开始时间和结束时间 会影响判断 先临时存储一下

    /**
     * Links openOperateSelect to the request-code check in onActivityResult.
     */
    private final int operateRequestCode = 81;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // disableNoEditFields loops over this array, so locking by status depends on onAttach
        // having run first.
        this.noEditKeys = getResources().getStringArray(R.array.merch_basic_no_edit);
        this.context = context;
        try {
            // Any exception, for example no cached merchant, is swallowed and leaves companyType
            // null.
            this.companyType = getMerchantBean().getCompanyType();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Used by notifyCallback and onSaveComplete, with no null check in either.
     */
    private MerchantPager.PagerListener callback;

    /**
     * get merchant from session
     * <p>
     * 从缓存拿开户信息
     */
    protected MerchantInfo getMerchantBean() {
        return UserSession.getInstance().getBundleMerchant();
    }


    /**
     * 返回数据存缓存
     *
     * @param merchantJson
     */
    protected void saveMerchant(String merchantJson) {
        UserSession.getInstance().saveBundleMerchant(merchantJson);
    }

    /**
     * 设置监听器
     *
     * @param l
     */
    public void setCallback(MerchantPager.PagerListener l) {
        this.callback = l;
    }

    /**
     * 非驳回状态下提交成功后回调此方法
     */
    protected void onDataChanged() {
    }

    /**
     * 通知监听器切换页面
     *
     * @param position
     */
    protected void notifyCallback(int position) {
        callback.onPageSelected(position);
    }


    /**
     * 弹出日期选择框, 选中的日期以 yyyy-MM-dd 填到view
     *
     * @param view
     */
    public void showDatePicker(final TextView view) {
        // 默认是当天日期
        String nowDate = formatDate(new Date());
        // Formatting today and parsing it back gives a Calendar set to today with the time of day
        // dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(df.parse(nowDate));
            // DatePicker and Calendar both count months from 0, so the picked values are stored
            // directly without adjustment.
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year,
                                      int month, int day) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    view.setText(formatDate(calendar.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        } catch (ParseException e) {
            e.printStackTrace();
            // Only reached if the round-trip parse of today fails, which leaves the dialog
            // unshown.
            showToast("异常");
        }
    }

    /**
     * 把缓存数据填到所有view, 并且绑定失焦校验
     * 不检查格式 提交时候才检查
     */
    protected void setupFields() {
        // fill of textViews from merchant bean
        fillFromBundle();
        // Values are filled before listeners are bound; non-EditText views get no blur check.
        for (TextView field : textViews) {
            bindFocusCheck(field);
        }
    }

    /**
     * 绑定失焦校验 失焦的时候检查输入格式
     *
     * @param field
     */
    private void bindFocusCheck(final TextView field) {
        if (field instanceof EditText) {
            field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs only on blur and with isSubmit false, so an empty field stays silent,
                    // but a format or selfCheck failure still shows its toast.
                    if (!hasFocus) {
                        if (field.getTag() instanceof InputRule) {
                            validateField(field, false);
                        }
                    }
                }
            });
        }

    }

    /**
     * 提交的时候验证
     */
    protected void submitIfValid() {
        // 500ms内防止提交两次
        if (!isThrottled()) {

            // Stops at the first invalid view, which has already shown its own toast.
            if (validateInputs()) {
                // 驳回状态下先确认是否继续修改
                if ("RETURN".equals(getMerchantOpenStatus())) {

                    // In RETURN status nothing is sent yet; continueClickListener adds
                    // company_type and sends the request once a dialog button is pressed.
                    showConfirmDialog(continueClickListener);
                } else {
                    params.put("company_type", companyType);
                    sendRequest(ApiRequests.openAccount(params));
                }
            } else {
                // Drops the values collected before the failing view, so a partial body is never
                // sent later.
                params.clear();
            }
        }
    }

    /**
     * 当用户不修改开户许可证的时候 如果是驳回 问一下是否整个修改完毕了
     */
    protected void submitNoChange() {
        // 500ms内防止提交两次
        if (!isThrottled()) {
            // Same flow as submitIfValid, but company_type is not put into params on either path.
            if (validateInputs()) {
                if ("RETURN".equals(getMerchantOpenStatus())) {
                    // completeClickListener sends params as they are and only records the chosen
                    // button.
                    showConfirmDialog(completeClickListener);
                } else {
                    sendRequest(ApiRequests.openAccount(params));
                }
            } else {
                params.clear();
            }
        }
    }

    /**
     * validate forms
     *
     * @return false if invalid
     */
    private boolean validateInputs() {
        // 上次校验中断时可能残留开始时间
        pendingDate = null;
        // Views are checked in list order, which also decides how date fields pair up.
        for (TextView field : textViews) {
            if (field instanceof EditText) {
                EditText editText = (EditText) field;
                // A non-null key means the value was non-empty, matched the regex and passed
                // selfCheck.
                String key = validateField(editText, true);
                if (key != null) {
                    params.put(key, editText.getText().toString());
                } else {
                    return false;
                }
            } else {
                // Non-EditText views, such as picker-filled fields, get the checks below instead
                // of validateField.
                InputRule rule = (InputRule) field.getTag();
                String value = field.getText().toString();

                // 先判断日期 2个参数不能颠倒!
                if ("[0-9]{4}-[0-9]{2}-[0-9]{2}".equals(rule.regex)) {
                    if (value.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
                        // 第一次判断不作处理
                        if (pendingDate == null) {
                            // The first date of a pair is only stored; it is checked once its
                            // partner arrives.
                            pendingDate = value;
                        } else {
                            // 如果有开始时间 取出来判断 并且 算完就设空
                            String tmpStart = pendingDate;
                            // Cleared before the comparison, so the next date field starts a new
                            // pair.
                            pendingDate = null;
                            boolean ordered = isDateOrdered(tmpStart, value);
                            if (!ordered) {
                                showToast(rule.toast);
                                return false;
                            }
                        }
                    } else {
                        // A date field that is empty or not in yyyy-MM-dd form gets the "select"
                        // prompt, not the "enter" prompt.
                        showToast("请选择" + rule.des);
                        return false;
                    }
                } else {

                    // For non-date views only emptiness is checked here; the regex is not applied.
                    if (value == null || value.isEmpty()) {
                        showToast("请输入" + rule.des);
                        return false;
                    }
                }

                // Date views also reach selfCheck after the pair check. A false result aborts
                // without a toast from this method.
                if (rule.selfCheck()) {
                    params.put(rule.key, value);
                } else {
                    return false;
                }
            }
        }

        // Reached only when every view passed, so params now holds one entry per rule key.
        return true;
    }

    /**
     * 判断 yyyy-MM-dd 字符串顺序正确 tmpStart<=value
     *
     * @param tmpStart
     * @param value
     * @return
     */
    private boolean isDateOrdered(String tmpStart, String value) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate, endDate;
        try {
            startDate = df.parse(tmpStart);
            endDate = df.parse(value);
            // A start equal to the end gives 0 and counts as ordered.
            int ret = startDate.compareTo(endDate);// start-end
            if (ret <= 0) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            // A string that does not parse is treated as out of order, which blocks the submit.
            return false;
        }
    }

    /**
     * 验证单个输入view
     *
     * @return key when valid, otherwise null
     */
    private String validateField(TextView view, boolean isSubmit) {
        // Checks run in order: empty value, then regex, then selfCheck; the first failure returns
        // null.
        String value = view.getText().toString();
        InputRule rule = (InputRule) view.getTag();
        String key = null;


        // An empty value shows a toast only during submit; on blur it fails silently.
        if (value.isEmpty()) {
            if (isSubmit) {
                showToast("请输入" + rule.des);
            }
            return key;
        }
        // String.matches must match the whole value; a null regex skips the format check.
        if (rule.regex != null && !value.matches(rule.regex)) {
            if (rule.toast != null) {
                showToast(rule.toast);
            } else {
                // With no custom toast, the message is the rule's description followed by
                // formatErrorMsg.
                showToast(rule.des + formatErrorMsg);
            }
            return key;
        }
        if (rule.selfCheck()) {
            key = rule.key;
        }
        return key;
    }

    /**
     * A helper for subclasses that checks a chosen value is present and prompts with selectPrompt
     * plus the rule's description.
     */
    protected boolean checkSelected(TextView tv) {
        if (tv.getText().toString().isEmpty()) {
            showToast(selectPrompt + ((InputRule) tv.getTag()).des);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses the bundled asset mercate.txt as a JSON list of MerchCate. On an IOException json
     * stays null and Gson returns null, so callers can get null.
     */
    protected List<MerchCate> loadMerchCates() {
        String json = null;
        try {
            AssetManager am = context.getResources().getAssets();
            InputStream is = am.open("mercate.txt"); // utf-8
            json = ImageFileHelper.readStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The anonymous TypeToken subclass keeps the generic List<MerchCate> type for Gson.
        return new Gson().fromJson(json, new TypeToken<List<MerchCate>>() {}.getType());
    }

    /** 确认框中选择了"全部修改完毕" */
    protected boolean skipConfirm = false;

    @Override
    public void onSuccess(String url, String rbody) {
        super.onSuccess(url, rbody);
        // The status is read from the cached bean before saveMerchant replaces it, so it is the
        // status from before this response.
        if ("RETURN".equals(getMerchantOpenStatus())) {

            // skipConfirm is true only after the "all changes done" button was pressed; that path
            // closes the host activity once OK is pressed.
            if (skipConfirm) {
                new AlertDialog.Builder(context)//
                        .setTitle("提示")//
                        .setMessage("入网信息修改完成")//
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        }).show();
            } else {
                showToast("修改成功");
            }

        } else {
            // Outside RETURN status the subclass hook runs, before the response is cached.
            onDataChanged();
        }
        // 保存到缓存
        saveMerchant(rbody);
        onSaveComplete();
    }

    /**
     * 提交成功后 通知监听器刷新
     */
    private void onSaveComplete() {
        // Needs a listener set through setCallback, as there is no null check.
        callback.onRefresh();
    }

    // 驳回(RETURN)状态提交前的确认 选择"全部修改完毕"时 skipConfirm为true
    final private DialogInterface.OnClickListener continueClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // BUTTON_NEGATIVE is the "all changes done" button in showConfirmDialog, and any other
            // button resets the flag. Cancelling by tapping outside does not call this listener,
            // so nothing is sent.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                skipConfirm = true;
            } else {
                skipConfirm = false;
            }
            // 判断是否改变了开户许可证 子类实现
            if (isKaihuChanged()) {
                // 是的 就是改变了
                AppLogger.logInfo("开户许可证改变了");
                params.put("company_type", companyType);// 改了用缓存的
            } else {
                params.put("company_type", companyType);// 没改 用缓存的
            }
            sendRequest(ApiRequests.openAccount(params));
        }
    };

    /**
     * 判断是否改变了开户许可证 子类实现
     *
     * @return
     */
    protected boolean isKaihuChanged() {
        // Subclasses override this; the base always reports no change.
        return false;
    }

    /**
     * 开户审核修改后不改开户许可证直接提交 确认提交是否修改完成
     */
    final private DialogInterface.OnClickListener completeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                skipConfirm = true;
            } else {
                skipConfirm = false;
            }
            sendRequest(ApiRequests.openAccount(params));
        }
    };

    /**
     * True during the 500 ms after an allowed submit; it is read and written only on the main
     * thread.
     */
    private boolean submitting = false;

    /**
     * 用来控制连续请求 如果在时间内再次请求 返回true 抽取提交判断
     *
     * @return
     */
    protected boolean isThrottled() {
        if (!submitting) {
            submitting = true;
            // getView() must be non-null, so this works only after onCreateView. The reset runs on
            // the view's handler.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitting = false;
                }
            }, 500);
            // Example: a tap at 0 ms is allowed, a tap at 300 ms is blocked, and a tap at 600 ms
            // is allowed again.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 展示缓存到前端 并且根据状态执行editable
     */
    private void fillFromBundle() {
        try {
            String merchantJson = UserSession.getInstance().getBundleMerchantStr();
            JSONObject merchant = new JSONObject(merchantJson);
            for (TextView tv : textViews) {
                if (tv != null && tv.getTag() != null) {
                    String key = ((InputRule) tv.getTag()).key;
                    // Rule keys are snake_case while the cached JSON uses camelCase, so
                    // "merchant_name" is looked up as "merchantName".
                    key = toCamelCase(key);

                    if (merchant.has(key)) {
                        String value = merchant.getString(key);
                        // A missing or empty value leaves whatever text the view already had.
                        if (value != null && !value.isEmpty()) {
                            tv.setText(value);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error is only logged, and editability is still applied below.
            AppLogger.logInfo("展示数据异常 : " + e.toString());
        }

        updateEditability();
    }

    private String[] noEditKeys;

    /**
     * 根据状态设置view是否可编辑 (驳回时禁止修改部分字段)
     */
    private void updateEditability() {

        // 审核中需要能看 不允许编辑
        if ("AUDITING".equals(getMerchantOpenStatus()) || "SUCCESS".equals(getMerchantOpenStatus()) || "PAY_SUCCESS".equals(getMerchantOpenStatus())) {
            // No branch calls setEnabled(true), so views disabled earlier stay disabled when
            // refresh runs again. AUDITING, SUCCESS and PAY_SUCCESS make every field and extra
            // view read-only.
            disableAll();
        } else if ("RETURN".equals(getMerchantOpenStatus())) {
            // RETURN and any unlisted status lock only the fields named in noEditKeys, while
            // INFO_SAVE and INIT leave everything editable.
            disableNoEditFields();
        } else if ("INFO_SAVE".equals(getMerchantOpenStatus()) || "INIT".equals(getMerchantOpenStatus())) {
            // 全部可编辑
        } else {
            disableNoEditFields();
        }

    }

    /**
     * 完全禁止编辑
     */
    private void disableAll() {
        for (TextView tv : textViews) {
            tv.setEnabled(false);
        }
        for (View v : disableViews) {
            if (v instanceof Button) {
                // Buttons keep their enabled state; setButtonEnabled only stops clicks and dims
                // the background.
                setButtonEnabled((Button) v, false);
            } else {
                v.setEnabled(false);
            }
        }
    }

    /**
     * 不允许修改数组内的字段
     */
    private void disableNoEditFields() {
        // Compares the raw snake_case rule key with the array entries, without the camel-case
        // conversion that fillFromBundle uses.
        for (TextView tv : textViews) {

            if (tv.getTag() != null) {
                InputRule rule = (InputRule) tv.getTag();
                for (String key : noEditKeys) {
                    if (key.equals(rule.key)) {
                        tv.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * "abc_def_ghi" -> "abcDefGhi", 不含下划线时返回null
     */
    protected String toCamelCase(String string) {
        // Example: "a_b_c" splits into "a", "b", "c" and gives "aBc". "a__b" gives "aB", and "_x"
        // gives "X". A string without "_" or a null string returns null.
        String result = null;
        if (null != string && string.contains("_")) {
            StringBuilder buff = new StringBuilder();
            boolean first = true;
            for (String word : string.split("_")) {
                if (first) {
                    first = false;
                } else if (word.length() > 0) {
                    // Empty pieces from repeated or leading underscores are appended unchanged,
                    // which avoids substring on an empty word.
                    word = word.substring(0, 1).toUpperCase() + word.substring(1);
                }
                buff.append(word);
            }
            result = buff.toString();
        }
        return result;
    }


    /**
     * 从子类调用 打开省市区选择
     */
    protected void openOperateSelect() {
        Intent intent = new Intent(context, OperateSelectActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, operateRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With RESULT_OK, data is used without a null check.
        if (resultCode == Activity.RESULT_OK && requestCode == operateRequestCode) {
            // Each Pair is (code, name) read from the result extras; a missing extra leaves that
            // member null.
            Pair<String, String> province = new Pair<String, String>(data.getStringExtra("province_operate_key_code"), data.getStringExtra("province_operate_key_name")), //
                    city = new Pair<String, String>(data.getStringExtra("city_operate_key_code"), data.getStringExtra("city_operate_key_name")), //
                    district = new Pair<String, String>(data.getStringExtra("district_operate_key_code"), data.getStringExtra("district_operate_key_name"));
            onOperateSelected(province, city, district);
        }

    }

    /**
     * Subclass hook, empty by default, that gets the picked province, city and district.
     */
    protected void onOperateSelected(Pair<String, String> province, Pair<String, String> city, Pair<String, String> district) {
    }

    /**
     * 获取缓存里开户信息的状态
     *
     * @return
     */
    protected String getMerchantOpenStatus() {
        // Read from the cached bean on every call, so it reflects the latest saveMerchant.
        return getMerchantBean().getOpenStatus();
    }

    /**
     * 添加不需要设置enabled的view, 方便子类使用该父类的方法
     *
     * @param view false的view
     */
    protected void addDisableView(View view) {
        disableViews.add(view);
    }

    /**
     * Sets button background alpha to show disabled state
     *
     * @param button
     * @param enabled
     */
    protected void setButtonEnabled(Button button, boolean enabled) {
        button.setClickable(enabled);
        // 255 is fully opaque; 100 gives about 39% opacity to show the disabled look.
        int alpha = enabled ? 255 : 100;
        button.getBackground().setAlpha(alpha);
    }

    /**
     * 提供给子Fragment在onPause, onResume之类的方法刷新数据
     */
    public void refresh() {
        AppLogger.logInfo("onRefresh " + getClass().getSimpleName());
        // Fills from the cache again and reapplies the status locks; InputRule validation is not
        // run.
        fillFromBundle();
    }

    /**
     * 选择是否继续修改入网信息的dialog
     */
    final protected void showConfirmDialog(DialogInterface.OnClickListener clickListener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        new AlertDialog.Builder(context)//
                .setTitle("是否继续修改入网信息？")//
                .setPositiveButton("是的，继续修改", clickListener)//
                .setNegativeButton("全部修改完毕", clickListener)//
                .setCancelable(true) // 可以点击外部区域取消
                .show();
    }

    /**
     * 自动预填定位到的地址, 并切换到下一栏获取焦点
     * 只有在状态为INIT的时候有用
     *
     * @param province
     * @param city
     */
    protected void prefillAndFocus(EditText province, EditText city) {
        // Prefill only happens in INIT status, so saved data is never overwritten.
        if ("INIT".equals(getMerchantOpenStatus())) {
            String defaultAddress = LocationHelper.getShortAddress();

            // Only the province field is filled, with the short address, and focus then moves to
            // the city field.
            if (!StringUtils.isEmpty(defaultAddress)) {
                // fill default province and city
                province.setText(defaultAddress);

                city.requestFocus();
            }
        }
    }

}
