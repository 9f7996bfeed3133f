/*
 * Collects and submits a merchant's basic account-opening form: legal name, ID number, settlement
 * card, bank, bank branch and area, operating area and address. onCreate binds the views, tags
 * each input with an InputRule, registers them in fieldViews and then prefills them from the
 * session's stored merchant JSON and merchant object. Picker screens return through
 * onActivityResult, which puts names into visible views and codes into hidden views that are also
 * in fieldViews; the bank list is fetched once and shown in a cached dialog. On save,
 * collectFormData validates fieldViews in order into formData, which is merged with image entries
 * from the launching intent and sent.
 */
package com.calmeto.alliance.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.InputRule;
import com.calmeto.alliance.beans.BankListResponse;
import com.calmeto.alliance.beans.MerchantInfo;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.RequestSender;
import unnamed.RequestCallback;
import unnamed.StringUtils;

public class BasicInfoActivity extends BaseAbActivity {

    @BindView(R.id.cb_basic_pro_agree)
    CheckBox cb_basic_pro_agree;
    @BindView(R.id.et_basic_info_name)
    TextInputEditText et_basic_info_name;
    @BindView(R.id.et_basic_info_id)
    TextInputEditText et_basic_info_id;
    @BindView(R.id.et_basic_info_card)
    TextInputEditText et_basic_info_card;
    @BindView(R.id.tv_basic_info_bank)
    TextView tv_basic_info_bank;
    @BindView(R.id.tv_baisc_bank_arrow)
    TextView tv_baisc_bank_arrow;
    @BindView(R.id.tv_basic_info_branch)
    TextView tv_basic_info_branch;
    @BindView(R.id.tv_branch_arrow)
    TextView tv_branch_arrow;
    @BindView(R.id.tv_basic_op_arrow)
    TextView tv_basic_op_arrow;
    @BindView(R.id.tv_bank_area_arrow)
    TextView tv_bank_area_arrow;
    @BindView(R.id.tv_bank_area_pro)
    TextView tv_bank_area_pro;
    @BindView(R.id.tv_bank_area_city)
    TextView tv_bank_area_city;

    @BindView(R.id.tv_basic_op_city)
    TextView tv_basic_op_city;
    @BindView(R.id.tv_basic_op_dis)
    TextView tv_basic_op_dis;
    @BindView(R.id.tv_basic_op_pro)
    TextView tv_basic_op_pro;

    @BindView(R.id.tv_basic_read_pro)
    TextView tv_basic_read_pro;
    @BindView(R.id.btn_basic_info_save)
    Button btn_basic_info_save;
    @BindView(R.id.tv_gone_bank_code)
    TextView tv_gone_bank_code;
    @BindView(R.id.tv_gone_branch_code)
    TextView tv_gone_branch_code;
    @BindView(R.id.tv_gone_br_pro_code)
    TextView tv_gone_br_pro_code;
    @BindView(R.id.tv_gone_br_city_code)
    TextView tv_gone_br_city_code;
    @BindView(R.id.tv_gone_city_code)
    TextView tv_gone_city_code;
    @BindView(R.id.tv_gone_pro_code)
    TextView tv_gone_pro_code;
    @BindView(R.id.tv_gone_dis_code)
    TextView tv_gone_dis_code;
    @BindView(R.id.et_basic_info_add)
    TextInputEditText et_basic_info_add;


    /**
     * Request codes tell onActivityResult which screen a result came from, so the four values must
     * stay distinct.
     */
    private final int requestCodeProtocol = 18;
    private final int requestCodeArea = 65;
    private final int requestCodeBranch = 66;
    private final int requestCodeOperate = 81;
    /**
     * Hint prefixes are joined with InputRule.des in toasts, e.g. requiredHint + des for an empty
     * field or des + formatHint for a pattern mismatch.
     */
    public final String requiredHint = "请输入";
    public final String selectHint = "请选择";
    public final String formatHint = "格式不正确";
    /**
     * Holds the last text the card formatter wrote; its own setText fires onTextChanged again, and
     * matching this value ends that second pass.
     */
    private String lastCardText;
    /**
     * Set when the protocol screen returns OK or the stored merchant already has a sign image;
     * openProtocol resets the checkbox to it, because a checkbox click toggles it before
     * onAgreeClick runs.
     */
    private boolean protocolAgreed;
    private boolean protocolEditable = true;

    /**
     * bankNames and bankCodes are parallel arrays filled by parseBankList, so index i of one
     * matches index i of the other; a non-null bankNames means the list is already loaded.
     */
    String[] bankNames;
    String[] bankCodes;
    /**
     * Built on the first showBankDialog call and reused for later selections.
     */
    AlertDialog bankDialog;
    /**
     * Order here is both the validation order on submit and the restore order in
     * restoreMerchantInfo.
     */
    private List<TextView> fieldViews = new ArrayList<>();
    /**
     * Maps each InputRule.key to its field text for the open-account request; onSubmit clears it
     * whenever a check fails.
     */
    protected Map<String, String> formData = new HashMap<>();
    /**
     * The character class [0-9[Xx]] is a union: a digit, X or x, so the total length is 15 to 18,
     * e.g. 17 digits followed by X.
     */
    public final String idCardRegex = "^[0-9]{14,17}[0-9[Xx]]$";
    /**
     * String.matches tests the whole value, so this needs two or more characters, each a CJK
     * ideograph in U+4E00 to U+9FA5 or a dot.
     */
    public final String nameRegex = "[\\u4E00-\\u9FA5.]{2,}";
    public final String bankCardRegex = "[0-9]{15,19}";
    /**
     * These three patterns only decide which stored merchant values fillFromMerchant copies into
     * the form.
     */
    public final String legalIdRegex = "[0-9a-zA-Z]{15,18}";
    public final String legalNameRegex = "[\\u4E00-\\u9FA5.]{2,}";
    public final String settleCardRegex = "[0-9]{15,22}";
    private String ocrLegalId;
    private String ocrSettleCard;
    /**
     * Signature value returned by the protocol screen; added to formData as sign_img only when
     * non-empty.
     */
    private String signImg;

    /**
     * Views must be bound before initFieldTags sets their tags, and the tags must exist before
     * restoreMerchantInfo, which reads each rule's key to find stored values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_basic_info);
        initFieldTags();
        ocrLegalId = getIntent().getStringExtra("ocr_legal_id");
        ocrSettleCard = getIntent().getStringExtra("ocr_settle_card");
        restoreMerchantInfo();
    }

    /**
     * Attaches an InputRule to every form view, installs the card-number formatter and fills
     * fieldViews; rules built with two arguments carry no regex, so validation of those fields
     * relies on the empty check and selfCheck.
     */
    private void initFieldTags() {
        IconFontUtil.applyIconFont(this, tv_basic_op_arrow);
        IconFontUtil.applyIconFont(this, tv_baisc_bank_arrow);
        IconFontUtil.applyIconFont(this, tv_branch_arrow);
        IconFontUtil.applyIconFont(this, tv_bank_area_arrow);
        et_basic_info_name.setTag(new InputRule(getString(R.string.ni_key_name),
                getString(R.string.ni_val_name), nameRegex));
        et_basic_info_id.setTag(new InputRule(getString(R.string.ni_key_id),
                getString(R.string.ni_val_id), idCardRegex));
        et_basic_info_card.setTag(new InputRule(getString(R.string.ni_key_bankcard),
                getString(R.string.ni_val_bankcard), null) {
            @Override
            public boolean selfCheck() {
                // The field shows spaces from the formatter, so they are stripped before matching
                // the 15 to 19 digit pattern. Its regex is null, so validateField skips the regex
                // step and relies on this check alone.
                String s = et_basic_info_card.getText().toString().replaceAll(" ", "");
                if (s.matches(bankCardRegex)) {
                    return true;
                } else {
                    showToast(des + formatHint);
                    return false;
                }

            }
        });
        // Reformats the card number on every change; any exception from the formatter is caught
        // and dropped so typing carries on.
        et_basic_info_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    formatBankCard(s, start, before);
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each visible name view and its hidden code view share the same des string, so a missing
        // selection gives the same message whichever of the two is checked first.
        tv_basic_info_bank.setTag(new InputRule(getString(R.string.ni_key_bank),
                getString(R.string.ni_val_bank)));
        tv_gone_bank_code.setTag(new InputRule(getString(R.string.ni_key_bank_code),
                getString(R.string.ni_val_bank)));
        tv_bank_area_pro.setTag(new InputRule(getString(R.string.ni_key_bank_pro),
                getString(R.string.ni_val_bank_area)));
        tv_gone_br_pro_code.setTag(new InputRule(getString(R.string.ni_key_bank_pro_code),
                getString(R.string.ni_val_bank_area)));
        tv_bank_area_city.setTag(new InputRule(getString(R.string.ni_key_bank_city),
                getString(R.string.ni_val_bank_area)));
        tv_gone_br_city_code.setTag(new InputRule(getString(R.string.ni_key_bank_city_code),
                getString(R.string.ni_val_bank_area)));
        tv_basic_info_branch.setTag(new InputRule(getString(R.string.ni_key_branch),
                getString(R.string.ni_val_branch)));
        tv_gone_branch_code.setTag(new InputRule(getString(R.string.ni_key_branch_code),
                getString(R.string.ni_val_branch)));
        tv_basic_op_pro.setTag(new InputRule(getString(R.string.ni_key_op_pro),
                getString(R.string.ni_val_op_area)));
        tv_gone_pro_code.setTag(new InputRule(getString(R.string.ni_key_op_pro_code),
                getString(R.string.ni_val_op_area)));
        tv_basic_op_city.setTag(new InputRule(getString(R.string.ni_key_op_city),
                getString(R.string.ni_val_op_area)));
        tv_gone_city_code.setTag(new InputRule(getString(R.string.ni_key_op_city_code),
                getString(R.string.ni_val_op_area)));
        tv_basic_op_dis.setTag(new InputRule(getString(R.string.ni_key_op_dis),
                getString(R.string.ni_val_op_area)));
        tv_gone_dis_code.setTag(new InputRule(getString(R.string.ni_key_op_dis_code),
                getString(R.string.ni_val_op_area)));
        et_basic_info_add.setTag(new InputRule(getString(R.string.ni_key_address),
                getString(R.string.ni_val_address)));

        // Validation stops at the first failure, so the user is told about the earliest empty or
        // malformed field in this order.
        fieldViews.add(et_basic_info_name);
        fieldViews.add(et_basic_info_id);
        fieldViews.add(et_basic_info_card);
        fieldViews.add(tv_basic_info_bank);
        fieldViews.add(tv_gone_bank_code);
        fieldViews.add(tv_bank_area_pro);
        fieldViews.add(tv_gone_br_pro_code);
        fieldViews.add(tv_bank_area_city);
        fieldViews.add(tv_gone_br_city_code);
        fieldViews.add(tv_basic_info_branch);
        fieldViews.add(tv_gone_branch_code);
        fieldViews.add(tv_basic_op_pro);
        fieldViews.add(tv_gone_pro_code);
        fieldViews.add(tv_basic_op_city);
        fieldViews.add(tv_gone_city_code);
        fieldViews.add(tv_basic_op_dis);
        fieldViews.add(tv_gone_dis_code);
        fieldViews.add(et_basic_info_add);
    }

    @OnClick(R.id.tv_baisc_bank_arrow)
    void onBankSelectClick(View v) {
        selectBank();
    }

    @OnClick(R.id.tv_bank_area_arrow)
    void onSettleAreaClick(View v) {
        startActivityForResult(new Intent(this, AreaSelectActivity.class), requestCodeArea);
    }

    @OnClick(R.id.tv_basic_op_arrow)
    void onOperateAreaClick(View v) {
        startActivityForResult(new Intent(this, OperateSelectActivity.class), requestCodeOperate);
    }

    /**
     * Branch lookup needs a bank and a bank-area province; only the visible names are checked for
     * emptiness, while the request carries the codes from the hidden views.
     */
    @OnClick(R.id.tv_branch_arrow)
    void onBranchSelectClick(View v) {
        if (!checkFieldFilled(tv_basic_info_bank)) return;
        if (!checkFieldFilled(tv_bank_area_pro)) return;

        Intent intent = new Intent(this, BranchSelectActivity.class);
        intent.putExtra("province_key_code", tv_gone_br_pro_code.getText().toString());
        intent.putExtra("city_key_code", tv_gone_br_city_code.getText().toString());
        intent.putExtra("bank_key_code", tv_gone_bank_code.getText().toString());
        startActivityForResult(intent, requestCodeBranch);
    }

    /**
     * Both the checkbox and the read link open the protocol screen, so agreement only changes
     * through that screen's result.
     */
    @OnClick(R.id.cb_basic_pro_agree)
    void onAgreeClick(View v) {
        openProtocol();
    }

    @OnClick(R.id.tv_basic_read_pro)
    void onReadClick(View v) {
        openProtocol();
    }

    /**
     * Returns early when isThrottled reports true; every other failure clears formData so entries
     * from a partial pass do not carry into the next attempt.
     */
    @OnClick(R.id.btn_basic_info_save)
    void onSubmit(View v) {
        if (isThrottled())
            return;
        if (!collectFormData()) {
            formData.clear();
            return;
        }
        if (!cb_basic_pro_agree.isChecked()) {
            formData.clear();
            showToast("请先阅读并同意协议");
            return;
        }

        // The image map from the launching intent is added after the form fields, so its entries
        // replace any form entry with the same key.
        formData.putAll((Map<String, String>) getIntent().getSerializableExtra("key_apt_images"));
        if (!StringUtils.isEmpty(signImg))
            formData.put("sign_img", signImg);
        sendRequest(ApiRequests.openAccount(formData));
    }

    /**
     * 收集表单数据并逐项校验
     *
     * @return 全部校验通过返回 true
     */
    private boolean collectFormData() {
        // EditTexts go through validateField (empty check, regex, selfCheck). Other views get only
        // the empty check and selfCheck. The first failure returns at once, so formData may hold
        // entries from earlier fields; callers must clear it.
        for (TextView v : fieldViews) {
            if (v instanceof EditText) {
                String key = validateField(v, true);
                if (key != null) {
                    formData.put(key, v.getText().toString());
                } else {
                    return false;
                }
            } else {
                InputRule rule = (InputRule) v.getTag();
                String value = v.getText().toString();
                if (value.isEmpty()) {
                    showToast(requiredHint + rule.des);
                    return false;
                } else if (!rule.selfCheck()) {
                    return false;
                } else {
                    formData.put(rule.key, value);
                }
            }
        }

        return true;
    }

    /**
     * Returns the rule key when the value is non-empty, matches the regex (or the regex is null)
     * and selfCheck passes, otherwise null; e.g. an ID of "12345" fails the regex and shows
     * rule.toast, or des + formatHint when toast is null.
     */
    private String validateField(TextView v, boolean popToast) {
        String value = v.getText().toString();
        InputRule rule = (InputRule) v.getTag();
        if (value.isEmpty()) {
            if (popToast) showToast(requiredHint + rule.des);
        } else if (rule.regex == null || value.matches(rule.regex)) {
            if (rule.selfCheck()) {
                return rule.key;
            }
        } else {
            showToast(rule.toast != null ? rule.toast : rule.des + formatHint);
        }

        return null;
    }

    /**
     * Reads the stored merchant JSON and, for each tagged field, looks up the camelCase form of
     * its rule key, setting the text only when the stored value is non-empty; a JSONException ends
     * the loop, leaving fields already set as they are.
     */
    private void restoreMerchantInfo() {
        try {
            String json = UserSession.getInstance().getBundleMerchantStr();
            JSONObject data = new JSONObject(json);
            String key;
            String value;
            for (TextView v : fieldViews) {
                if (v == null || v.getTag() == null)
                    continue;
                key = toCamelCase(((InputRule) v.getTag()).key);
                if (data.has(key)) {
                    value = data.getString(key);
                    if (value != null && !value.isEmpty()) {
                        v.setText(value);
                    }
                }
            }

        } catch (JSONException e) {
            AppLogger.logInfo("展示数据异常 : " + e.toString());
        }
        // A non-blank stored signature image counts as earlier agreement, so the checkbox starts
        // checked.
        if (StringUtils.isBlank(UserSession.getInstance().getBundleMerchant().getSignImg()) == false) {
            protocolAgreed = true;
            cb_basic_pro_agree.setChecked(protocolAgreed);
        }
        // Runs last, so name, ID and card from the merchant object replace whatever the JSON loop
        // put there.
        fillFromMerchant();
    }

    /**
     * 下划线命名转为驼峰命名；不含下划线时返回 null
     */
    protected String toCamelCase(String string) {
        if (string == null || !string.contains("_")) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String[] ss = string.split("_");
        int i = 0;
        for (String s : ss) {
            if (i++ != 0 && s.length() > 0)
                s = s.substring(0, 1).toUpperCase() + s.substring(1);

            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Stores the response as the session's merchant data before showing the success dialog.
     */
    @Override
    public void onSuccess(String reqTag, String response) {
        super.onSuccess(reqTag, response);

        UserSession.getInstance().saveBundleMerchant(response);

        showMessageDialog("入网信息提交成功", false);
    }

    /**
     * Dialog button handler: finishes AptitudeActivity through ActivityStack and then this
     * activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().finishActivity(AptitudeActivity.class);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker leaves every field as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeProtocol) {
                protocolAgreed = true;
                cb_basic_pro_agree.setChecked(protocolAgreed);
                signImg = data.getStringExtra("signature_loc_key");
            } else if (requestCode == requestCodeOperate) {
                // Each Pair holds a code and a name from the operating-area screen's extras.
                showOperateArea(new Pair<>(data.getStringExtra("province_operate_key_code"), data.getStringExtra("province_operate_key_name")),
                        new Pair<>(data.getStringExtra("city_operate_key_code"), data.getStringExtra("city_operate_key_name")),
                        new Pair<>(data.getStringExtra("district_operate_key_code"), data.getStringExtra("district_operate_key_name")));
            } else if (requestCode == requestCodeArea) {
                // The new codes are compared with the hidden ones before they are overwritten; a
                // changed province or city blanks the branch name, because a branch belongs to one
                // area.
                String pCode = data.getStringExtra("province_key_code");
                String cCode = data.getStringExtra("city_key_code");

                // 如果省市改变则清空银行支行
                if (!pCode.equals(tv_gone_br_pro_code.getText().toString()) ||
                        !cCode.equals(tv_gone_br_city_code.getText().toString())) {
                    tv_basic_info_branch.setText("");
                }
                tv_bank_area_pro.setText(data.getStringExtra("province_key_name"));
                tv_bank_area_city.setText(data.getStringExtra("city_key_name"));
                tv_gone_br_pro_code.setText(pCode);
                tv_gone_br_city_code.setText(cCode);

                // Must run after the city name is set, since visibility depends on that text.
                updateCityVisibility();
            } else if (requestCode == requestCodeBranch) {
                tv_basic_info_branch.setText(data.getStringExtra("branch_key_name"));
                tv_gone_branch_code.setText(data.getStringExtra("branch_key_code"));
            }
        }
    }

    /**
     * 在北京、上海、重庆、天津，不显示tv_bank_area_city，反之显示，没有市级不显示
     */
    private void updateCityVisibility() {
        // Exact text comparison, so only these four city names hide the view.
        String city = tv_bank_area_city.getText().toString();
        if ("北京".equals(city) || "上海".equals(city) ||
                "天津".equals(city) || "重庆".equals(city))
            tv_bank_area_city.setVisibility(View.GONE);
        else
            tv_bank_area_city.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the checkbox to the stored agreement, then opens the protocol screen with the current
     * agreement and edit flag.
     */
    private void openProtocol() {
        cb_basic_pro_agree.setChecked(protocolAgreed);
        Intent intent = new Intent(this, ReadProtocolActivity.class);
        intent.putExtra("key_pro_agree", protocolAgreed);
        intent.putExtra("key_pro_canedit", protocolEditable);
        startActivityForResult(intent, requestCodeProtocol);
    }

    /**
     * Pair.first is the code and Pair.second the name; names go into visible views and codes into
     * the hidden ones that are submitted alongside them.
     */
    protected void showOperateArea(Pair<String, String> pro, Pair<String, String> city, Pair<String, String> district) {
        tv_basic_op_pro.setText(pro.second);
        tv_basic_op_city.setText(city.second);
        tv_basic_op_dis.setText(district.second);
        tv_gone_pro_code.setText(pro.first);
        tv_gone_city_code.setText(city.first);
        tv_gone_dis_code.setText(district.first);
    }

    /**
     * 选择银行
     */
    private void selectBank() {
        // After the first successful load the cached arrays are reused, so the list is requested
        // at most once per successful fetch.
        if (bankNames != null) {
            showBankDialog();
            return;
        }
        //向后台请求数据
        RequestSender.sendRequest(ApiRequests.bankList(), new RequestCallback() {
            @Override
            public void onStart(String mark) {
                showLoading(true, mark);
            }

            @Override
            public void onSuccess(String mark, String response) {
                hideLoading();
                parseBankList(response);
                showBankDialog();
            }

            @Override
            public void onFailure(String mark, Pair<String, String> pair) {
                hideLoading();
                // This one error code gets the token-invalid message; any other failure is shown
                // as "(code)message", e.g. ("E1", "fail") gives "(E1)fail".
                if ("99001023".equals(pair.first)) {
                    Resources res = getResources();
                    String tokenInvalid = res.getString(R.string.tv_token_invalid);
                    showMessageDialog(tokenInvalid, false);
                } else {
                    showErrorDialog('(' + pair.first + ')' + pair.second);
                }
            }
        });
    }

    /**
     * Keeps the server's list order, so the same index in bankCodes and bankNames refers to one
     * bank; a null response leaves both arrays unchanged.
     */
    private void parseBankList(String objectString) {
        if (objectString != null) {
            List<BankListResponse.BankInfo> banks = fromJson(objectString, BankListResponse.class).getResultList();
            bankCodes = new String[banks.size()];
            bankNames = new String[banks.size()];
            for (int i = 0, size = banks.size(); i < size; i++) {
                bankCodes[i] = banks.get(i).getBankCode();
                bankNames[i] = banks.get(i).getBankName();
            }
        }
    }

    /**
     * 展示银行选择对话框
     */
    private void showBankDialog() {
        // The list view and adapter are made once, so later calls only reshow the existing dialog
        // with the same bank list.
        if (bankDialog == null) {
            ListView bankView = new ListView(this);
            bankView.setAdapter(new ArrayAdapter(this, R.layout.spinner_bank_item, bankNames));
            bankView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Bank codes are compared rather than names to decide whether the branch name
                    // must be cleared.
                    String originCode = tv_gone_bank_code.getText().toString();
                    // 如果修改了银行需先清空支行
                    if (!bankCodes[position].equals(originCode))
                        tv_basic_info_branch.setText("");
                    tv_gone_bank_code.setText(bankCodes[position]);
                    tv_basic_info_bank.setText(bankNames[position]);
                    if (bankDialog != null && bankDialog.isShowing())
                        bankDialog.dismiss();
                }
            });
            bankDialog = new AlertDialog.Builder(BasicInfoActivity.this)
                    .setView(bankView)
                    .show();
        } else if (!bankDialog.isShowing()) {
            bankDialog.show();
        }
    }

    /**
     * Checks only for empty text; it shows a "select" hint when the view has a rule, and returns
     * false even when it has none.
     */
    protected boolean checkFieldFilled(TextView v) {
        if (v.getText().toString().isEmpty()) {
            Object tag = v.getTag();
            if (tag != null) {
                InputRule rule = (InputRule) tag;
                showToast(selectHint + rule.des);
            }
            return false;
        }
        return true;
    }

    /**
     * 银行卡号四位格式化
     *
     * @param s      实时变化内容
     * @param start  变化起始位置
     * @param before 被替换的字符数
     */
    private void formatBankCard(CharSequence s, int start, int before) {
        // Strips spaces and re-inserts one before every fourth digit, e.g. "6222021234567" becomes
        // "6222 0212 3456 7"; setText calls onTextChanged again, and that pass sees the text equal
        // lastCardText and stops. Empty text is left alone.
        if (!s.toString().equals(lastCardText)) {
            char[] chars = s.toString().replaceAll(" ", "").toCharArray();
            if (chars != null && chars.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int k = 0, len = chars.length; k < len; k++) {
                    if (k == 4 || k == 8 || k == 12 || k == 16) {
                        sb.append(" ");
                    }
                    sb.append(chars[k]);
                }
                lastCardText = sb.toString();
                et_basic_info_card.setText(lastCardText);
                // 对光标位置处理
                if (before > 0) {
                    int len = sb.length();
                    if (len == 4 || len == 9 || len == 14 || len == 19) {
                        if (start == len + 1) {
                            int position = start - 1 < 0 ? 0 : start - 1;
                            et_basic_info_card.setSelection(position);
                        } else {
                            et_basic_info_card.setSelection(start);
                        }
                    } else {
                        et_basic_info_card.setSelection(start);
                    }
                } else {
                    et_basic_info_card.setSelection(sb.length());
                }
            }
        }

    }

    /**
     * Clears name, ID and card, then sets each only when the merchant object's value matches its
     * pattern, so a stored value that fails the check leaves its field empty; setting the card
     * text also runs the formatter.
     */
    private void fillFromMerchant() {
        MerchantInfo info = UserSession.getInstance().getBundleMerchant();
        String name = info.getLegalName();
        String id = info.getLegalIdCard();
        String card = info.getSettleCardNo();

        et_basic_info_name.setText("");
        et_basic_info_id.setText("");
        et_basic_info_card.setText("");

        if (name != null && name.matches(legalNameRegex)) {
            et_basic_info_name.setText(name);
        }
        if (id != null && id.matches(legalIdRegex)) {
            et_basic_info_id.setText(id);
        }
        if (card != null && card.matches(settleCardRegex)) {
            et_basic_info_card.setText(card);
        }
    }

}
