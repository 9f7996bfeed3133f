/*
 * Drives one merchant basic-info form. onCreateView inflates and binds the layout once, loads the
 * merchant categories once, and then calls initFields. initFields tags each input view with an
 * InputRule and passes the views to the base class through textViews and addDisableView. Clicks
 * reach onClicks, which sends them to a date picker, the category dialog, the area selector or
 * submitIfValid. The category dialog and the onOperateSelected hook both write a display name into
 * one view and a code into a companion view, and isKaihuChanged compares the kaihu text with a
 * snapshot taken after initFields.
 */
package com.calmeto.alliance.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.InputRule;
import com.calmeto.alliance.beans.MerchCate;
import com.calmeto.alliance.ui.SelectTwoDialog;
import com.calmeto.alliance.util.IconFontUtil;

import java.util.List;

public class FragMerBasicComAll extends BaseFragMerchant {
    /**
     * The bound fields are package-visible, not private, because FragMerBasicComAll_ViewBinding in
     * the same package assigns and clears them directly; making one private breaks that class.
     */
    @BindView(R.id.tv_time_credit_right)
    TextView tv_time_credit_right;
    @BindView(R.id.tv_time_credit_left)
    TextView tv_time_credit_left;
    @BindView(R.id.tv_id_all_time_right)
    TextView tv_id_all_time_right;
    @BindView(R.id.tv_id_all_time_left)
    TextView tv_id_all_time_left;
    @BindView(R.id.btn_base_all_save)
    Button btn_base_all_save;
    @BindView(R.id.tv_city_all_code)
    TextView tv_city_all_code;
    @BindView(R.id.tv_district_all_code)
    TextView tv_district_all_code;
    @BindView(R.id.tv_pro_all_code)
    TextView tv_pro_all_code;
    @BindView(R.id.tv_mcate_all_code2)
    TextView tv_mcate_all_code2;
    @BindView(R.id.tv_mcate_all_code1)
    TextView tv_mcate_all_code1;
    @BindView(R.id.rl_merchant_all_cate)
    RelativeLayout rl_merchant_all_cate;
    @BindView(R.id.et_base_all_name)
    TextInputEditText et_base_all_name;
    @BindView(R.id.et_base_all_credit)
    TextInputEditText et_base_all_credit;
    @BindView(R.id.et_base_all_address)
    TextInputEditText et_base_all_address;
    @BindView(R.id.et_base_all_idcard)
    TextInputEditText et_base_all_idcard;
    @BindView(R.id.et_base_all_person)
    TextInputEditText et_base_all_person;
    @BindView(R.id.et_base_all_kaihu)
    TextInputEditText et_base_all_kaihu;
    @BindView(R.id.ll_operate_all_area)
    LinearLayout ll_operate_all_area;
    @BindView(R.id.tv_mcate_all_arrow)
    TextView tv_mcate_all_arrow;
    @BindView(R.id.tv_mcate_all_val1)
    TextView tv_mcate_all_val1;
    @BindView(R.id.tv_mcate_all_val2)
    TextView tv_mcate_all_val2;
    @BindView(R.id.tv_operate_all_province)
    TextView tv_operate_all_province;
    @BindView(R.id.tv_operate_all_city)
    TextView tv_operate_all_city;
    @BindView(R.id.tv_operate_all_district)
    TextView tv_operate_all_district;
    @BindView(R.id.tv_operate_all_row)
    TextView tv_operate_all_row;

    /**
     * Caches the inflated layout across onCreateView calls, so the views and their bindings
     * outlive a single view creation of the fragment.
     */
    private ScrollView rootView;
    /**
     * Built on the first category click and then reused, so it keeps the categories list it was
     * given at that moment.
     */
    SelectTwoDialog categoryDialog;
    /**
     * Filled once per fragment instance by loadMerchCates and not reloaded on later onCreateView
     * calls.
     */
    private List<MerchCate> categories;
    /**
     * Stays null until the first onCreateView runs, so isKaihuChanged must not be called before
     * that.
     */
    private String originalKaihu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and the icon-font setup run only on the first call; later calls reuse
        // the same bound views.
        if (rootView == null) {
            // With a null parent, the root's layout_* attributes are not resolved against
            // container. The cast needs the layout's root element to be a ScrollView, otherwise it
            // throws ClassCastException.
            rootView = (ScrollView) inflater.inflate(R.layout.frag_merchant_basic_all, null);
            ButterKnife.bind(this, rootView);
            IconFontUtil.applyIconFont(context, tv_mcate_all_arrow);
            IconFontUtil.applyIconFont(context, tv_operate_all_row);
        }
        if (categories == null) {
            categories = loadMerchCates();
        }
        // Runs on every onCreateView call, even when the view is reused, and it runs before the
        // kaihu snapshot, so any text that initFields puts in that field counts as unchanged.
        initFields();
        // remembered to detect later edits of the account-opening field
        originalKaihu = et_base_all_kaihu.getText().toString();
        return rootView;
    }

    /**
     * 输入校验
     */
    private void initFields() {
        prefillAndFocus(et_base_all_address, et_base_all_name);
        // Each tag is an InputRule built from a key string and a description string. A third
        // argument, when present, is a pattern string, and a fourth is a separate error string.
        et_base_all_name.setTag(new InputRule(getString(R.string.merch_name_key), getString(R.string.merch_name_des)));//商户名称
        // The pattern describes exactly 18 ASCII letters or digits, so a 17-character value does
        // not fit and neither does one containing a dash.
        et_base_all_credit.setTag(new InputRule(getString(R.string.merch_credit_key), getString(R.string.merch_credit_des), "[0-9a-zA-Z]{18}"));//营业执照注册号
        et_base_all_address.setTag(new InputRule(getString(R.string.merch_address_key), getString(R.string.merch_address_des)));//注册地址
        // One to twenty digits: "0042" fits, while an empty value or 21 digits does not.
        et_base_all_kaihu.setTag(new InputRule(getString(R.string.merch_kaihu_key), getString(R.string.merch_kaihu_des), "[0-9]{1,20}"));
        // [0-9[Xx]] is a character-class union, so the value is 17 digits followed by one digit, X
        // or x: "12345678901234567X" fits and "1234567890123456X" (16 digits) does not.
        et_base_all_idcard.setTag(new InputRule(getString(R.string.merch_id_key), getString(R.string.merch_id_des), "^[0-9]{17}[0-9[Xx]]$"));
        // The nested union allows characters in U+4E00 to U+9FA5, a dot, and ASCII letters, from 1
        // to 10 of them. Digits and spaces fall outside it, and so do 11 characters.
        et_base_all_person.setTag(new InputRule(getString(R.string.merch_person_key), getString(R.string.merch_person_des), "[\\u4E00-\\u9FA5[.a-zA-Z]]{1,10}"));
        tv_mcate_all_val1.setTag(new InputRule(getString(R.string.merch_cate_name1), getString(R.string.merch_cate_des)));
        tv_mcate_all_val2.setTag(new InputRule(getString(R.string.merch_cate_name2), getString(R.string.merch_cate_des)));
        // The four date views share the layout of four digits, dash, two digits, dash, two digits.
        // Only digit positions are described, so the rule text, not the pattern, separates credit
        // dates from ID dates.
        tv_time_credit_left.setTag(new InputRule(getString(R.string.merch_licence_date_skey), getString(R.string.start_credit), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_credit_date_err)));
        tv_time_credit_right.setTag(new InputRule(getString(R.string.merch_licence_date_ekey), getString(R.string.end_credit), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_credit_date_err)));
        tv_id_all_time_left.setTag(new InputRule(getString(R.string.merch_id_date_skey), getString(R.string.start_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_id_date_err)));
        tv_id_all_time_right.setTag(new InputRule(getString(R.string.merch_id_date_ekey), getString(R.string.end_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_id_date_err)));
        // The code views carry rules with no pattern, so only their key and description are
        // attached.
        tv_mcate_all_code1.setTag(new InputRule(getString(R.string.merch_cate_key1), getString(R.string.merch_cate_des)));
        tv_mcate_all_code2.setTag(new InputRule(getString(R.string.merch_cate_key2), getString(R.string.merch_cate_des)));
        // Each operating-area level gets two tagged views, a name view and a code view, filled
        // together by onOperateSelected.
        tv_operate_all_province.setTag(new InputRule(getString(R.string.key_operate_province_name), getString(R.string.des_area_select)));
        tv_pro_all_code.setTag(new InputRule(getString(R.string.key_operate_province_code), getString(R.string.des_area_select)));
        tv_operate_all_city.setTag(new InputRule(getString(R.string.key_operate_city_name), getString(R.string.des_area_select)));
        tv_city_all_code.setTag(new InputRule(getString(R.string.key_operate_city_code), getString(R.string.des_area_select)));
        tv_operate_all_district.setTag(new InputRule(getString(R.string.key_operate_district_name), getString(R.string.des_area_select)));
        tv_district_all_code.setTag(new InputRule(getString(R.string.key_operate_district_code), getString(R.string.des_area_select)));
        textViews.add(et_base_all_name);
        textViews.add(et_base_all_credit);
        textViews.add(tv_time_credit_left);
        textViews.add(tv_time_credit_right);
        textViews.add(tv_mcate_all_val1);
        textViews.add(tv_mcate_all_val2);
        textViews.add(tv_operate_all_province);
        textViews.add(tv_operate_all_city);
        textViews.add(tv_operate_all_district);
        textViews.add(et_base_all_address);
        textViews.add(et_base_all_kaihu);
        textViews.add(et_base_all_person);
        textViews.add(et_base_all_idcard);
        textViews.add(tv_mcate_all_code1);
        textViews.add(tv_mcate_all_code2);
        textViews.add(tv_pro_all_code);
        textViews.add(tv_city_all_code);
        textViews.add(tv_district_all_code);
        // The area row, the category row and the save button are the three views handed to
        // addDisableView.
        addDisableView(ll_operate_all_area);
        addDisableView(rl_merchant_all_cate);
        addDisableView(btn_base_all_save);
        // Called last, so it runs after every tag, textViews entry and disable view above is in
        // place.
        setupFields();
    }

    /**
     * Reached through the debounced listeners that FragMerBasicComAll_ViewBinding sets on exactly
     * these seven ids.
     */
    @OnClick({R.id.tv_time_credit_right,
            R.id.tv_time_credit_left,
            R.id.rl_merchant_all_cate,
            R.id.ll_operate_all_area,
            R.id.tv_id_all_time_left,
            R.id.tv_id_all_time_right,
            R.id.btn_base_all_save
    })
    void onClicks(View view) {
        // The switch on R.id values compiles only because these ids are constant fields here. Any
        // id not listed is ignored, since there is no default branch.
        switch (view.getId()) {
            case R.id.tv_time_credit_left:
                showDatePicker(tv_time_credit_left);
                break;
            case R.id.tv_time_credit_right:
                showDatePicker(tv_time_credit_right);
                break;
            case R.id.rl_merchant_all_cate:
                showMerchCateDialog();
                break;
            case R.id.ll_operate_all_area:
                openOperateSelect();
                break;
            case R.id.tv_id_all_time_left:
                showDatePicker(tv_id_all_time_left);
                break;
            case R.id.tv_id_all_time_right:
                showDatePicker(tv_id_all_time_right);
                break;
            // The save button only calls submitIfValid and does no checks of its own here.
            case R.id.btn_base_all_save:
                submitIfValid();
                break;
        }
    }

    //选择商户类型
    private void showMerchCateDialog() {
        // The null check keeps one dialog per fragment, so a picked selection is not reset by
        // rebuilding the dialog.
        if (categoryDialog == null) {
            categoryDialog = new SelectTwoDialog(context, categories, "商户一级分类", "商户二级分类", new SelectTwoDialog.AreaSelectListener() {
                @Override
                public void onSelected(final android.support.v4.util.Pair<String, String> firstCate, android.support.v4.util.Pair<String, String> secondCate) {
                    // first holds the code and second the display name. For example, a firstCate
                    // of ("A", "Food") puts "Food" into tv_mcate_all_val1 and "A" into
                    // tv_mcate_all_code1.
                    tv_mcate_all_val1.setText(firstCate.second);
                    tv_mcate_all_val2.setText(secondCate.second);
                    tv_mcate_all_code1.setText(firstCate.first);
                    tv_mcate_all_code2.setText(secondCate.first);
                }
            });
        }
        // Guards against calling show() again on a dialog that is already open.
        if (!categoryDialog.isShowing()) {
            categoryDialog.show();
        }
    }

    /**
     * Uses the same split as the category callback: a province of ("11", "X") shows "X" and stores
     * "11" in tv_pro_all_code, and likewise for city and district.
     */
    @Override
    protected void onOperateSelected(Pair<String, String> province, Pair<String, String> city, Pair<String, String> district) {
        tv_operate_all_province.setText(province.second);
        tv_operate_all_city.setText(city.second);
        tv_operate_all_district.setText(district.second);
        tv_pro_all_code.setText(province.first);
        tv_city_all_code.setText(city.first);
        tv_district_all_code.setText(district.first);
    }

    @Override
    protected void onDataChanged() {
        // The argument is fixed, so every data change from this fragment is reported to
        // notifyCallback with the same value.
        notifyCallback(2);
    }

    @Override
    protected boolean isKaihuChanged() {
        // Compares text, not edit history. If the snapshot is "123", then "1234" returns true, and
        // typing back to "123" returns false.
        return !originalKaihu.equals(et_base_all_kaihu.getText().toString());
    }

}
