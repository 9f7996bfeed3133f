/*
 * Collects the settlement details for a card at another bank and tags each field with an
 * InputRule. The tagged views are also added to the inherited textViews list. onCreateView
 * inflates and binds the layout once; initFields then tags and registers the fields, attaches the
 * card-number formatter and fills the cardholder name from the merchant bean. The bank list is
 * fetched over the network into parallel code and name arrays and shown in a dialog, while the
 * area and branch come back through onActivityResult. Choosing a different bank, province or city
 * clears the branch name, and the branch picker is sent the bank, province and city codes.
 */
package com.calmeto.alliance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.AreaSelectActivity;
import com.calmeto.alliance.activity.BranchSelectActivity;
import com.calmeto.alliance.beans.BankListResponse;
import com.calmeto.alliance.beans.InputRule;
import com.calmeto.alliance.util.IconFontUtil;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.RequestCallback;
import unnamed.RequestSender;

/**
 * Settlement form for a card held at another bank: cardholder name, card number, bank, province
 * and city, and branch. Each field carries an InputRule tag set in initFields.
 */
public class FragMerSettleOther extends BaseFragMerchant {
    /**
     * Parallel arrays filled by parseBankList: index i in both arrays describes the same bank, and
     * a dialog row position indexes both.
     */
    String[] bankCodes, bankNames;
    /**
     * Kept across onCreateView calls, so the layout is inflated and bound only the first time and
     * later calls reuse the same views.
     */
    View rootView;
    /**
     * Built lazily by showBankDialog and reset to null whenever a new bank list is parsed.
     */
    AlertDialog bankDialog;
    @BindView(R.id.et_other_settle_card) EditText et_other_settle_card;
    @BindView(R.id.tv_other_settle_name) TextView tv_other_settle_name;
    @BindView(R.id.tv_other_bank_arrow) TextView tv_other_bank_arrow;
    @BindView(R.id.tv_other_settle_bank) TextView tv_other_settle_bank;
    @BindView(R.id.rl_other_settle_bank) RelativeLayout rl_other_settle_bank;
    @BindView(R.id.rl_other_settle_area) RelativeLayout rl_other_settle_area;
    @BindView(R.id.tv_other_area_arrow) TextView tv_other_area_arrow;
    @BindView(R.id.tv_other_area_province) TextView tv_other_area_province;
    @BindView(R.id.tv_other_area_city) TextView tv_other_area_city;
    @BindView(R.id.rl_other_settle_branch) RelativeLayout rl_other_settle_branch;
    @BindView(R.id.tv_other_branch_arrow) TextView tv_other_branch_arrow;
    @BindView(R.id.tv_other_settle_branch) TextView tv_other_settle_branch;
    /**
     * The four code views hold the codes that go with the displayed names. They are filled from
     * the dialog and picker results and are registered in textViews with their own InputRule.
     */
    @BindView(R.id.settle_other_city_code) TextView settle_other_city_code;
    @BindView(R.id.settle_other_province_code) TextView settle_other_province_code;
    @BindView(R.id.settle_other_bank_code) TextView settle_other_bank_code;
    @BindView(R.id.settle_other_branch_code) TextView settle_other_branch_code;
    @BindView(R.id.btn_other_settle_save) Button btn_other_settle_save;

    /**
     * Last text written by formatCardNo. Comparing against it lets the watcher ignore the change
     * event caused by its own setText, which would otherwise trigger formatting again on every
     * call.
     */
    private String formattedCardNo;
    /**
     * Distinct request codes let onActivityResult tell the area result apart from the branch
     * result.
     */
    private final int requestAreaCode = 0x41;
    private final int requestBranchCode = 0x42;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_other_settle, null);
            ButterKnife.bind(this, rootView);
        }
        // Runs on every onCreateView call, including when rootView is reused.
        initFields();
        return rootView;
    }

    private void initFields() {
        IconFontUtil.applyIconFont(context, tv_other_area_arrow);
        IconFontUtil.applyIconFont(context, tv_other_branch_arrow);
        IconFontUtil.applyIconFont(context, tv_other_bank_arrow);

        tv_other_settle_name.setTag(new InputRule(getString(R.string.settle_key_cardname), getString(R.string.settle_des_name)));
        // The card rule overrides selfCheck. It strips spaces and then requires 15 to 19 digits,
        // so "6222 0200 1234 5678" (16 digits) passes, while a 14-digit value or one with letters
        // shows a toast built from des and returns false.
        et_other_settle_card.setTag(new InputRule(getString(R.string.settle_key_cardno), getString(R.string.settle_des_no), null) {
            @Override public boolean selfCheck() {
                if (et_other_settle_card.getText().toString().replaceAll(" ", "").matches("[0-9]{15,19}"))
                    return true;
                showToast(des + "格式不正确");
                return false;
            }
        });
        tv_other_settle_bank.setTag(new InputRule(getString(R.string.settle_key_bank_name), getString(R.string.settle_des_bank)));
        tv_other_area_province.setTag(new InputRule(getString(R.string.settle_key_province_name), getString(R.string.settle_des_procity)));
        tv_other_area_city.setTag(new InputRule(getString(R.string.settle_key_city_name), getString(R.string.settle_des_procity)));
        tv_other_settle_branch.setTag(new InputRule(getString(R.string.settle_key_branch_name), getString(R.string.settle_des_branch)));
        settle_other_bank_code.setTag(new InputRule(getString(R.string.settle_key_bank_code), getString(R.string.settle_des_bank)));
        settle_other_branch_code.setTag(new InputRule(getString(R.string.settle_key_branch_code), getString(R.string.settle_des_branch)));
        settle_other_city_code.setTag(new InputRule(getString(R.string.settle_key_city_code), getString(R.string.settle_des_procity)));
        settle_other_province_code.setTag(new InputRule(getString(R.string.settle_key_province_code), getString(R.string.settle_des_procity)));

        // Every tagged view goes into the inherited textViews list, including the four code views.
        textViews.add(tv_other_settle_name);
        textViews.add(et_other_settle_card);
        textViews.add(tv_other_settle_bank);
        textViews.add(tv_other_area_province);
        textViews.add(tv_other_area_city);
        textViews.add(tv_other_settle_branch);
        textViews.add(settle_other_bank_code);
        textViews.add(settle_other_province_code);
        textViews.add(settle_other_city_code);
        textViews.add(settle_other_branch_code);

        et_other_settle_card.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception thrown while reformatting is caught and dropped, so the edit
                // itself still stands.
                try {
                    formatCardNo(s, start, before);
                } catch (Exception e) {
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        addDisableView(rl_other_settle_branch);
        addDisableView(rl_other_settle_bank);
        addDisableView(rl_other_settle_area);
        addDisableView(btn_other_settle_save);
        setupFields();
        fillFromBundle();
    }

    // Groups the card number in blocks of four and keeps the cursor in place
    private void formatCardNo(CharSequence s, int start, int before) {
        // The setText below fires onTextChanged again; that second call matches formattedCardNo
        // and returns, which ends the loop.
        if (!s.toString().equals(formattedCardNo)) {
            // Spaces are removed and a space is put before digit indexes 4, 8, 12 and 16, so
            // "12345678901" becomes "1234 5678 901". An emptied field skips all of this and leaves
            // formattedCardNo unchanged.
            char[] cc = s.toString().replaceAll(" ", "").toCharArray();
            if (null != cc && cc.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0, len = cc.length; i < len; i++) {
                    if (i == 4 || i == 8 || i == 12 || i == 16) {
                        sb.append(" ");
                    }
                    sb.append(cc[i]);
                }
                formattedCardNo = sb.toString();
                et_other_settle_card.setText(formattedCardNo);
                // before > 0 means characters were removed or replaced. Lengths 4, 9, 14 and 19
                // mean the last group is exactly full, and if the edit started one past that end
                // the cursor steps back one. Example: deleting the "5" from "1234 5" gives start 5
                // and the text "1234" of length 4, so the cursor goes to 4 instead of 5, which is
                // beyond the text.
                if (before > 0) {
                    int length = sb.length();
                    if (length == 4 || length == 9 || length == 14 || length == 19) {
                        if (start == length + 1) {
                            int cursorPosition = start - 1;
                            if (cursorPosition < 0) cursorPosition = 0;
                            et_other_settle_card.setSelection(cursorPosition);
                        } else {
                            et_other_settle_card.setSelection(start);
                        }
                    } else {
                        et_other_settle_card.setSelection(start);
                    }
                } else {
                    // On a pure insertion the cursor goes to the end, even when the digit was
                    // typed in the middle of the number.
                    et_other_settle_card.setSelection(sb.length());
                }
            }
        }
    }

    @OnClick(R.id.rl_other_settle_area) void onAreaClick(View v) {
        startActivityForResult(new Intent(context, AreaSelectActivity.class), requestAreaCode);
    }

    @OnClick(R.id.btn_other_settle_save) void onSaveClick(View v) {
        submitNoChange();
    }

    @OnClick(R.id.rl_other_settle_bank) void onBankClick(View v) {
        requestBankList();
    }

    /**
     * The branch lookup receives the selected province, city and bank codes. It opens only when
     * both checkSelected checks pass.
     */
    @OnClick(R.id.rl_other_settle_branch) void onBranchClick(View v) {
        if (checkSelected(tv_other_settle_bank) && checkSelected(tv_other_area_province)) {
            Intent intent = new Intent(context, BranchSelectActivity.class);
            intent.putExtra("province_key_code", settle_other_province_code.getText().toString());
            intent.putExtra("city_key_code", settle_other_city_code.getText().toString());
            intent.putExtra("bank_key_code", settle_other_bank_code.getText().toString());
            startActivityForResult(intent, requestBranchCode);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes in the result are compared with the stored ones before being overwritten. Only
        // a changed province or city clears the branch name, because that branch was picked for
        // the previous area.
        if (resultCode == Activity.RESULT_OK && requestCode == requestAreaCode) {//所在地区、所在地区清空支行相关信息
            String cProvince = data.getStringExtra("province_key_code");
            String cCity = data.getStringExtra("city_key_code");

            String pProvince = settle_other_province_code.getText().toString();
            String pCity = settle_other_city_code.getText().toString();

            if (!cProvince.equals(pProvince) || !cCity.equals(pCity)) {
                tv_other_settle_branch.setText("");
            }

            // Names go to the display labels and codes to the code views; updateCityVisibility
            // then checks the new city name.
            tv_other_area_province.setText(data.getStringExtra("province_key_name"));
            tv_other_area_city.setText(data.getStringExtra("city_key_name"));
            settle_other_province_code.setText(cProvince);
            settle_other_city_code.setText(cCity);

            updateCityVisibility();
        } else if (resultCode == Activity.RESULT_OK && requestCode == requestBranchCode) {
            tv_other_settle_branch.setText(data.getStringExtra("branch_key_name"));
            settle_other_branch_code.setText(data.getStringExtra("branch_key_code"));
        }
    }

    @Override protected void onDataChanged() {
        // Forwards the data change through notifyCallback with the fixed argument 3.
        notifyCallback(3);
    }

    /**
     * After the base refresh, the cardholder name is reloaded from the merchant bean.
     */
    @Override public void refresh() {
        super.refresh();
        fillFromBundle();
    }

    /**
     * Only the cardholder name is prefilled, taken from the merchant's legal name.
     */
    private void fillFromBundle() {
        String legalName = getMerchantBean().getLegalName();
        tv_other_settle_name.setText(legalName);
        updateCityVisibility();
    }

    /**
     * The loading indicator is shown for the lifetime of the request. On failure, the code
     * "99001023" shows the tv_token_invalid message, and any other code shows "(code)message" in
     * an error dialog.
     */
    private void requestBankList() {
        RequestSender.sendRequest(ApiRequests.bankList(), new RequestCallback() {
            @Override public void onStart(String api) {
                showLoading(true, api);
            }

            @Override public void onSuccess(String api, String data) {
                hideLoading();
                // Parsing must come before showBankDialog, because parsing resets bankDialog so
                // that the dialog is rebuilt from the new arrays.
                parseBankList(data);
                showBankDialog();
            }

            @Override public void onFailure(String api, Pair<String, String> result) {
                hideLoading();
                if ("99001023".equals(result.first)) {
                    showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
                } else {
                    showErrorDialog("(" + result.first + ")" + result.second);
                }
            }
        });
    }

    private void parseBankList(String data) {
        // A null body leaves the previous arrays and dialog in place.
        if (null != data) {
            BankListResponse response = fromJson(data, BankListResponse.class);
            List<BankListResponse.BankInfo> banks = response.getResultList();
            int len = banks.size();
            bankCodes = new String[len];
            bankNames = new String[len];
            for (int i = 0; i < len; i++) {
                bankCodes[i] = banks.get(i).getBankCode();
                bankNames[i] = banks.get(i).getBankName();
            }
            // The dialog is built again from the new arrays.
            bankDialog = null;
        }
    }

    private void showBankDialog() {
        // The dialog and its adapter are built from the bankNames of the latest successful
        // response. Otherwise a call only shows the dialog if it is hidden.
        if (null == bankDialog) {
            ListView bankList = new ListView(context);
            ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(context, R.layout.spinner_bank_item, bankNames);
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a different bank code clears the branch name, since the branch was
                    // picked for the old bank; choosing the same bank again keeps it.
                    String pbankCode = settle_other_bank_code.getText().toString();
                    if (!bankCodes[position].equals(pbankCode)) {
                        tv_other_settle_branch.setText("");
                    }
                    settle_other_bank_code.setText(bankCodes[position]);
                    tv_other_settle_bank.setText(bankNames[position]);
                    if (null != bankDialog && bankDialog.isShowing()) {
                        bankDialog.dismiss();
                    }
                }
            });
            // show() both creates and displays the dialog, and the returned instance is kept so
            // later calls can reuse it.
            bankDialog = new AlertDialog.Builder(context).setView(bankList).show();
        } else {
            if (!bankDialog.isShowing()) {
                bankDialog.show();
            }
        }
    }

    // Municipalities have no separate city, so the city label is hidden for them
    private void updateCityVisibility() {
        // The displayed city name is compared, not the city code.
        String city = tv_other_area_city.getText().toString();
        if ("北京".equals(city) || "上海".equals(city) || "天津".equals(city) || "重庆".equals(city)) {
            tv_other_area_city.setVisibility(View.GONE);
        } else tv_other_area_city.setVisibility(View.VISIBLE);
    }
}
