/*
 * Collects a merchant's corporate settlement account: account name, card number, bank, province
 * and city, and branch. Each input view gets an InputRule tag and is added to the base class's
 * textViews list, and the clickable rows and the save button go through addDisableView, all before
 * setupFields runs. The bank list is fetched over the network and shown in a cached list dialog.
 * Area and branch come back from picker activities through onActivityResult, and the branch picker
 * opens only once a bank and an area are set. Changing the bank or the area clears the branch
 * name, and saving goes through submitNoChange.
 */
package com.calmeto.alliance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class FragMerSettleCom extends BaseFragMerchant {
    View rootView;
    /**
     * Parallel arrays filled by parseBankList, where index i of bankCodes belongs to index i of
     * bankNames, and the dialog's list position indexes both.
     */
    String[] bankNames, bankCodes;
    /**
     * Built on the first showBankDialog call and kept, so later calls only show it again and its
     * adapter keeps the names it was built with.
     */
    AlertDialog bankDialog;
    /**
     * These two codes tell onActivityResult which picker is returning.
     */
    private final int requestCodeArea = 65, requestCodeBranch = 66;

    @BindView(R.id.rl_com_settle_branch)
    RelativeLayout rl_com_settle_branch;
    @BindView(R.id.tv_area_province)
    TextView tv_area_province;
    @BindView(R.id.rl_com_settle_bank)
    RelativeLayout rl_com_settle_bank;
    @BindView(R.id.tv_area_city)
    TextView tv_area_city;
    @BindView(R.id.rl_com_settle_area)
    RelativeLayout rl_com_settle_area;
    @BindView(R.id.tv_com_settle_branch)
    TextView tv_com_settle_branch;
    @BindView(R.id.tv_com_settle_name)
    TextView tv_com_settle_name;
    @BindView(R.id.tv_com_settle_card)
    TextView tv_com_settle_card;  //对公银行卡号
    @BindView(R.id.tv_area_arrow)
    TextView tv_area_arrow;
    @BindView(R.id.tv_branch_arrow)
    TextView tv_branch_arrow;
    @BindView(R.id.tv_bank_arrow)
    TextView tv_bank_arrow;
    /**
     * Each settle_*_code view holds the code for the name shown beside it; the branch picker reads
     * these codes, and each is also registered in textViews with its own rule key.
     */
    @BindView(R.id.settle_city_code)
    TextView settle_city_code;
    @BindView(R.id.settle_province_code)
    TextView settle_province_code;
    @BindView(R.id.settle_bank_code)
    TextView settle_bank_code;
    @BindView(R.id.settle_branch_code)
    TextView settle_branch_code;

    @BindView(R.id.tv_com_settle_bank)
    TextView tv_com_settle_bank;    //对公银行名称
    @BindView(R.id.btn_com_settle_save)
    Button btn_com_settle_save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only once and then reused if the view is requested
        // again, yet initFields still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_merchant_settle, null);
            ButterKnife.bind(this, rootView);
        }
        initFields();
        return rootView;
    }

    // 校验输入框
    private void initFields() {
        IconFontUtil.applyIconFont(context, tv_area_arrow);
        IconFontUtil.applyIconFont(context, tv_branch_arrow);
        IconFontUtil.applyIconFont(context, tv_bank_arrow);
        // Each input is tagged with an InputRule built from a key string and a description string.
        // The tags are set before the views go into textViews and before setupFields runs.
        tv_com_settle_name.setTag(new InputRule(getString(R.string.settle_key_cardname), getString(R.string.kaihu_des_name)));
        tv_com_settle_card.setTag(new InputRule(getString(R.string.settle_key_cardno), getString(R.string.kaihu_des_xuke)));
        tv_com_settle_bank.setTag(new InputRule(getString(R.string.settle_key_bank_name), getString(R.string.kaihu_des_bank)));
        tv_area_province.setTag(new InputRule(getString(R.string.settle_key_province_name), getString(R.string.kaihu_des_procity)));
        tv_area_city.setTag(new InputRule(getString(R.string.settle_key_city_name), getString(R.string.kaihu_des_procity)));
        tv_com_settle_branch.setTag(new InputRule(getString(R.string.settle_key_branch_name), getString(R.string.kaihu_des_branch)));
        settle_bank_code.setTag(new InputRule(getString(R.string.settle_key_bank_code), getString(R.string.kaihu_des_bank)));
        settle_branch_code.setTag(new InputRule(getString(R.string.settle_key_branch_code), getString(R.string.kaihu_des_branch)));
        settle_city_code.setTag(new InputRule(getString(R.string.settle_key_city_code), getString(R.string.kaihu_des_procity)));
        settle_province_code.setTag(new InputRule(getString(R.string.settle_key_province_code), getString(R.string.kaihu_des_procity)));
        textViews.add(tv_com_settle_name);
        textViews.add(tv_com_settle_card);
        textViews.add(tv_com_settle_bank);
        textViews.add(tv_area_province);
        textViews.add(tv_area_city);
        textViews.add(tv_com_settle_branch);
        // Code views are registered next to their visible names, so both the name and the code of
        // each selection go through the same field handling.
        textViews.add(settle_bank_code);
        textViews.add(settle_province_code);
        textViews.add(settle_city_code);
        textViews.add(settle_branch_code);
        addDisableView(rl_com_settle_branch);
        addDisableView(rl_com_settle_bank);
        addDisableView(rl_com_settle_area);
        addDisableView(btn_com_settle_save);
        setupFields();

        // The merchant name and city visibility are applied last, after every view has been tagged
        // and registered.
        fillFromBundle();
    }


    //开户地区
    @OnClick(R.id.rl_com_settle_area)
    void onAreaClick(View v) {
        startActivityForResult(new Intent(context, AreaSelectActivity.class), requestCodeArea);
    }

    //保存并继续
    @OnClick(R.id.btn_com_settle_save)
    void onSaveClick(View v) {
        // Saving is handed entirely to the base class's submitNoChange.
        submitNoChange();
    }

    //开户银行
    @OnClick(R.id.rl_com_settle_bank)
    void onBankClick(View v) {
        // Every tap sends a new request, and the dialog opens only from the success callback.
        requestBankList();
    }

    //开户支行
    @OnClick(R.id.rl_com_settle_branch)
    void onBranchClick(View v) {
        // Both the bank and the area must pass checkSelected before the branch picker opens,
        // because its query is built from their codes.
        if (!checkSelected(tv_com_settle_bank)) {
            return;
        }
        if (!checkSelected(tv_area_province)) {
            return;
        }
        Intent intent = new Intent(context, BranchSelectActivity.class);
        // These extra keys are the same ones read back in onActivityResult from the area picker.
        intent.putExtra("province_key_code", settle_province_code.getText().toString());
        intent.putExtra("city_key_code", settle_city_code.getText().toString());
        intent.putExtra("bank_key_code", settle_bank_code.getText().toString());
        startActivityForResult(intent, requestCodeBranch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeArea) {  //开户地区
            String code = data.getStringExtra("province_key_code");
            String cityCode = data.getStringExtra("city_key_code");
            // The branch name is cleared when either the province code or the city code differs
            // from the stored one, so keeping the province but picking a new city still clears it.
            if (!code.equals(settle_province_code.getText().toString()) || !cityCode.equals(settle_city_code.getText().toString())) {
                tv_com_settle_branch.setText("");
            }
            tv_area_province.setText(data.getStringExtra("province_key_name"));
            tv_area_city.setText(data.getStringExtra("city_key_name"));
            settle_province_code.setText(code);
            settle_city_code.setText(cityCode);
            //是否隐藏城市：北京上海天津重庆，是 就隐藏，否则就显示
            updateCityVisibility();
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == requestCodeBranch) {  //开户支行
            // The branch picker returns a name and a code, which go into the visible branch view
            // and its code view.
            tv_com_settle_branch.setText(data.getStringExtra("branch_key_name"));
            settle_branch_code.setText(data.getStringExtra("branch_key_code"));
        }
    }

    @Override
    protected void onDataChanged() {
        // Any data change is forwarded to the base class through notifyCallback with this
        // fragment's fixed argument.
        notifyCallback(3);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs after the base refresh so the merchant name and city visibility are applied again.
        fillFromBundle();
    }

    private void fillFromBundle() {
        String name = getMerchantBean().getMerchantName();
        // With an empty string formatCardNumber writes nothing, so the card view keeps whatever
        // text it already has.
        formatCardNumber("");
        tv_com_settle_name.setText(name);
        updateCityVisibility();
    }

    private void requestBankList() {
        RequestSender.sendRequest(ApiRequests.bankList(), new RequestCallback() {

            @Override
            public void onStart(String tag) {
                // Loading is shown with the request tag at start and hidden in both the success
                // and the failure paths.
                showLoading(true, tag);
            }

            @Override
            public void onSuccess(String tag, String response) {
                hideLoading();
                parseBankList(response);
            }

            @Override
            public void onFailure(String tag, Pair<String, String> error) {
                hideLoading();
                // 99001023 TOKEN过期
                if ("99001023".equals(error.first)) {
                    showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
                } else {
                    showToast("(" + error.first + ")" + error.second);
                }
            }
        });
    }

    private void parseBankList(String result) {
        // A null response is skipped, so no dialog appears.
        if (result != null) {
            BankListResponse res = fromJson(result, BankListResponse.class);
            List<BankListResponse.BankInfo> list = res.getResultList();
            // Both arrays are replaced on each successful response and sized to the returned list.
            bankCodes = new String[list.size()];
            bankNames = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                bankCodes[i] = list.get(i).getBankCode();
                bankNames[i] = list.get(i).getBankName();
            }
            showBankDialog();
        }
    }

    // 选择开户银行的列表对话框；更换银行时清空开户支行
    private void showBankDialog() {
        // The first call builds the ListView and the dialog; after that, the existing dialog is
        // only shown again if it is hidden.
        if (bankDialog == null) {
            ListView bankDetailList = new ListView(context);
            bankDetailList.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_bank_item, bankNames));
            bankDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The branch name is cleared only when the chosen code differs from the stored
                    // one, so picking the same bank again keeps the branch.
                    String originCode = settle_bank_code.getText().toString();
                    if (!bankCodes[position].equals(originCode)) {
                        tv_com_settle_branch.setText("");
                    }
                    settle_bank_code.setText(bankCodes[position]);
                    tv_com_settle_bank.setText(bankNames[position]);
                    // The dialog closes after a pick because selection happens through the list,
                    // not through dialog buttons.
                    if (null != bankDialog && bankDialog.isShowing()) {
                        bankDialog.dismiss();
                    }
                }
            });
            bankDialog = new AlertDialog.Builder(context).setView(bankDetailList).show();
        }else if (!bankDialog.isShowing()) {
            bankDialog.show();
        }
    }

    /**
     * 城市为北京、上海、天津、重庆时隐藏城市，否则显示
     */
    private void updateCityVisibility() {
        String city = tv_area_city.getText().toString();
        // The city is compared with four fixed literal names. A match sets GONE, so the view also
        // takes no space, while any other value, including empty, makes it visible.
        if ("\u5317\u4eac".equals(city) || "\u4e0a\u6d77".equals(city) || "\u5929\u6d25".equals(city) || "\u91cd\u5e86".equals(city)) {
            tv_area_city.setVisibility(View.GONE);
        } else {
            tv_area_city.setVisibility(View.VISIBLE);
        }
    }

    private void formatCardNumber(String num) {
        // A null input is treated as an empty string.
        if (num == null)
            num = "";
        try {
            char[] data = num.toCharArray();
            // An empty input leaves the card view untouched.
            if (data.length > 0) {

                StringBuilder sb = new StringBuilder();
                int index = 0;
                for (char sData : data) {
                    // A space goes before the characters at indexes 4, 8, 12 and 16, so only the
                    // first 20 characters are grouped. For example, the 19 digits
                    // 6222020200112233445 become "6222 0202 0011 2233 445", and characters from
                    // index 20 on are appended with no further spaces.
                    if (index == 4 || index == 8 || index == 12 || index == 16) {
                        sb.append(" ");
                    }
                    sb.append(sData);
                    ++index;
                }
                tv_com_settle_card.setText(sb.toString());
            }
        } catch (Exception e) {
            tv_com_settle_card.setText(num);
        }

    }
}
