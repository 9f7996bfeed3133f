/*
 * Drives the merchant basic company-information form. The layout is inflated and bound once. Each
 * input then gets an InputRule tag carrying its key, its empty-field hint, an optional pattern and
 * an optional error text, and is added to the inherited textViews list. Clicks open date pickers,
 * a two-level category dialog or the operating-area selector, and the save button calls
 * submitIfValid. Each category and area choice is written twice, as display text and as a code in
 * a separate view, and each of those views carries its own rule. isKaihuChanged compares the
 * account field with the text captured when the view was first created.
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
import com.calmeto.alliance.beans.MerchCate;
import com.calmeto.alliance.beans.InputRule;
import com.calmeto.alliance.ui.SelectTwoDialog;
import com.calmeto.alliance.util.IconFontUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseFragMerchant for context, textViews, addDisableView, setupFields, showDatePicker,
 * openOperateSelect, submitIfValid and notifyCallback.
 */
public class FragMerBasicCom extends BaseFragMerchant {

    @BindView(R.id.et_base_name)
    TextInputEditText       et_base_name;
    @BindView(R.id.et_base_licence)
    TextInputEditText       et_base_licence;
    @BindView(R.id.et_base_address)
    TextInputEditText       et_base_address;
    @BindView(R.id.et_base_tax)
    TextInputEditText       et_base_tax;
    @BindView(R.id.et_base_org)
    TextInputEditText       et_base_org;
    @BindView(R.id.et_base_kaihu)
    TextInputEditText       et_base_kaihu;
    @BindView(R.id.et_base_idcard)
    TextInputEditText       et_base_idcard;
    @BindView(R.id.et_base_person)
    TextInputEditText       et_base_person;
    @BindView(R.id.tv_time_left)
    TextView                tv_time_left;
    @BindView(R.id.tv_time_right)
    TextView                tv_time_right;
    @BindView(R.id.tv_org_time_left)
    TextView                tv_org_time_left;
    @BindView(R.id.tv_org_time_right)
    TextView                tv_org_time_right;
    @BindView(R.id.tv_id_time_left)
    TextView                tv_id_time_left;
    @BindView(R.id.tv_id_time_right)
    TextView                tv_id_time_right;

    @BindView(R.id.btn_basic_save)
    Button btn_basic_save;

    @BindView(R.id.ll_operate_area)
    LinearLayout ll_operate_area;

    @BindView(R.id.rl_merchant_cate)
    RelativeLayout rl_merchant_cate;

    @BindView(R.id.tv_mcate_val1)
    TextView tv_mcate_val1;
    @BindView(R.id.tv_mcate_val2)
    TextView tv_mcate_val2;

    @BindView(R.id.tv_mcate_code1)
    TextView tv_mcate_code1;
    @BindView(R.id.tv_mcate_code2)
    TextView tv_mcate_code2;

    @BindView(R.id.tv_operate_province)
    TextView tv_operate_province;
    @BindView(R.id.tv_operate_city)
    TextView tv_operate_city;
    @BindView(R.id.tv_operate_district)
    TextView tv_operate_district;
    @BindView(R.id.tv_pro_code)
    TextView tv_pro_code;
    @BindView(R.id.tv_city_code)
    TextView tv_city_code;
    @BindView(R.id.tv_district_code)
    TextView tv_district_code;

    @BindView(R.id.tv_mcate_arrow)
    TextView tv_mcate_arrow;

    @BindView(R.id.tv_operate_row)
    TextView tv_operate_row;

    /**
     * Built on the first category click and reused afterwards, so later clicks reopen the same
     * dialog.
     */
    SelectTwoDialog merchCateDialog;
    /**
     * The first- and second-level category tree handed to the dialog; it is loaded only once per
     * fragment instance.
     */
    private List<MerchCate> merchCates;

    // 开户输入框的初始内容
    private String savedKaihu;
    /**
     * Caches the inflated root, so that returning to this fragment reuses the same bound views.
     */
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflate, bind and icon-font steps run only when no root is cached, so the view
        // bindings stay attached to the cached root.
        if (scrollView == null) {
            scrollView = (ScrollView) inflater.inflate(R.layout.frag_merchant_basic, null);
            ButterKnife.bind(this, scrollView);
            IconFontUtil.applyIconFont(context, tv_mcate_arrow);
            IconFontUtil.applyIconFont(context, tv_operate_row);
        }
        // The null check keeps an already loaded category list from being fetched again when the
        // view is recreated.
        if(merchCates == null){
            // 加载一级二级分类
            merchCates = loadMerchCates();
        }
        // initFields runs on every onCreateView call, including the calls that reuse the cached
        // root.
        initFields();// 输入验证init
        // This is read once, after the setup above has first run, so it holds what the field
        // showed when the view was first ready. isKaihuChanged compares against this value.
        if (savedKaihu == null) {
            savedKaihu = et_base_kaihu.getText().toString();
        }
        return scrollView;
    }


    /**
     * Must run after ButterKnife.bind, because every step here uses the bound views. The tags set
     * here are the only link between a view and its request key and messages.
     */
    private void initFields() {
        // edittext预填数据
        prefillAndFocus(et_base_address, et_base_name);
        // 注册edittext 和 对应的输入数据验证类（规则、空提示、规则提示）
        et_base_name.setTag(
                new InputRule(getString(R.string.merch_name_key), getString(R.string.merch_name_des)));
        // The licence pattern allows 15 to 18 ASCII letters or digits, so an 18-character code
        // fits and a 14-character one does not.
        et_base_licence.setTag(new InputRule(getString(R.string.merch_licence_key),
                getString(R.string.merch_licence_des), "[0-9a-zA-Z]{15,18}"));
        et_base_address.setTag(
                new InputRule(getString(R.string.merch_address_key), getString(R.string.merch_address_des)));
        et_base_tax.setTag(new InputRule(getString(R.string.merch_tax_key), getString(R.string.merch_tax_des),
                "[0-9a-zA-Z]{15,20}"));
        // The organisation pattern allows exactly 10 characters, none of them in the CJK range
        // from U+4E00 to U+9FA5.
        et_base_org.setTag(new InputRule(getString(R.string.merch_org_key), getString(R.string.merch_org_des),
                "[^\\u4E00-\\u9FA5]{10}"));
        et_base_kaihu.setTag(
                new InputRule(getString(R.string.merch_kaihu_key), getString(R.string.merch_kaihu_des),
                        "[0-9]{1,20}"));
        // Inside the class, [0-9[Xx]] is a union, so the ID must be 17 digits followed by one
        // digit or X/x, 18 characters in total.
        et_base_idcard.setTag(new InputRule(getString(R.string.merch_id_key), getString(R.string.merch_id_des),
                "^[0-9]{17}[0-9[Xx]]$"));
        // The person pattern allows 1 to 10 characters, each one a CJK character, a dot or an
        // ASCII letter.
        et_base_person.setTag(
                new InputRule(getString(R.string.merch_person_key), getString(R.string.merch_person_des),
                        "[\\u4E00-\\u9FA5[.a-zA-Z]]{1,10}"));
        // 开始结束日期的tag自定义
        tv_mcate_val1.setTag(
                new InputRule(getString(R.string.merch_cate_name1), getString(R.string.merch_cate_des)));
        // The category names use only the key-and-hint form; they receive no pattern here.
        tv_mcate_val2.setTag(
                new InputRule(getString(R.string.merch_cate_name2), getString(R.string.merch_cate_des)));
        // The six date views share one pattern: four digits, a dash, two digits, a dash and two
        // digits. Each also passes its own format error text as a fourth argument.
        tv_time_left.setTag(new InputRule(getString(R.string.merch_licence_date_skey),
                getString(R.string.start_licence), "[0-9]{4}-[0-9]{2}-[0-9]{2}",
                getString(R.string.merch_licence_date_err)));
        tv_time_right.setTag(new InputRule(getString(R.string.merch_licence_date_ekey),
                getString(R.string.end_licence), "[0-9]{4}-[0-9]{2}-[0-9]{2}",
                getString(R.string.merch_licence_date_err)));
        tv_org_time_left.setTag(new InputRule(getString(R.string.merch_org_date_skey),
                getString(R.string.start_org), "[0-9]{4}-[0-9]{2}-[0-9]{2}",
                getString(R.string.merch_org_date_err)));
        tv_org_time_right.setTag(new InputRule(getString(R.string.merch_org_date_ekey),
                getString(R.string.end_org), "[0-9]{4}-[0-9]{2}-[0-9]{2}",
                getString(R.string.merch_org_date_err)));
        tv_id_time_left.setTag(new InputRule(getString(R.string.merch_id_date_skey),
                getString(R.string.start_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}",
                getString(R.string.merch_id_date_err)));
        tv_id_time_right.setTag(new InputRule(getString(R.string.merch_id_date_ekey),
                getString(R.string.end_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}",
                getString(R.string.merch_id_date_err)));
        // These hidden code views are filled only by the category dialog. Tagging them means the
        // selected codes carry their own keys and messages alongside the displayed names.
        tv_mcate_code1.setTag(
                new InputRule(getString(R.string.merch_cate_key1), getString(R.string.merch_cate_des)));
        tv_mcate_code2.setTag(
                new InputRule(getString(R.string.merch_cate_key2), getString(R.string.merch_cate_des)));

        // Each area level is registered twice, once for its name and once for its code, and all
        // six share the same selection hint.
        tv_operate_province.setTag(new InputRule(getString(R.string.key_operate_province_name),getString(R.string.des_area_select)));
        tv_pro_code.setTag(new InputRule(getString(R.string.key_operate_province_code),getString(R.string.des_area_select)));
        tv_operate_city.setTag(new InputRule(getString(R.string.key_operate_city_name),getString(R.string.des_area_select)));
        tv_city_code.setTag(new InputRule(getString(R.string.key_operate_city_code),getString(R.string.des_area_select)));
        tv_operate_district.setTag(new InputRule(getString(R.string.key_operate_district_name),getString(R.string.des_area_select)));
        tv_district_code.setTag(new InputRule(getString(R.string.key_operate_district_code),getString(R.string.des_area_select)));

        // 所有需要验证的edittext
        textViews.add(et_base_name);
        // The order of these add calls is the order of the views in textViews.
        textViews.add(et_base_licence);
        textViews.add(tv_time_left);
        textViews.add(tv_time_right);
        textViews.add(tv_mcate_val1);
        textViews.add(tv_mcate_val2);
        textViews.add(tv_operate_province);
        textViews.add(tv_operate_city);
        textViews.add(tv_operate_district);
        textViews.add(et_base_address);
        textViews.add(et_base_tax);
        textViews.add(et_base_org);
        textViews.add(tv_org_time_left);
        textViews.add(tv_org_time_right);
        textViews.add(et_base_kaihu);
        textViews.add(et_base_person);
        textViews.add(et_base_idcard);
        textViews.add(tv_mcate_code1);
        textViews.add(tv_mcate_code2);
        textViews.add(tv_pro_code);
        textViews.add(tv_city_code);
        textViews.add(tv_district_code);
        // 所有可以设置不可点击的区域
        addDisableView(ll_operate_area);
        // The area row, the category row and the save button are all passed to addDisableView.
        addDisableView(rl_merchant_cate);
        addDisableView(btn_basic_save);
        // Called last, after every tag and list entry above exists.
        setupFields();
    }

    /**
     * 添加注册点击事件。
     */
    @OnClick({ R.id.tv_time_left, R.id.tv_time_right, R.id.rl_merchant_cate, R.id.ll_operate_area,
            R.id.tv_org_time_left, R.id.tv_org_time_right, R.id.tv_id_time_left,
            R.id.tv_id_time_right, R.id.btn_basic_save })
    void onClicks(View view) {
        // Each date view opens the picker for itself, so whatever date is picked lands in the view
        // that was tapped.
        switch (view.getId()) {
        case R.id.tv_time_left:// 营业执照
            showDatePicker(tv_time_left);
            break;
        case R.id.tv_time_right:
            showDatePicker(tv_time_right);
            break;
        case R.id.rl_merchant_cate:
                showMerchCateDialog();
            break;
        case R.id.ll_operate_area:
            openOperateSelect();
            break;
        case R.id.tv_org_time_left:
            showDatePicker(tv_org_time_left);
            break;
        case R.id.tv_org_time_right:
            showDatePicker(tv_org_time_right);
            break;
        case R.id.tv_id_time_left:
            showDatePicker(tv_id_time_left);
            break;
        case R.id.tv_id_time_right:
            showDatePicker(tv_id_time_right);
            break;
        // After submitIfValid, control drops into the empty default branch and then leaves the
        // switch.
        case R.id.btn_basic_save:
            submitIfValid();
        default:
            break;
        }
    }


    /**
     * 点击一级二级分类
     */
    private void showMerchCateDialog() {
        // Because the dialog is created once, it keeps the merchCates list it was given the first
        // time.
        if (merchCateDialog == null) {
            // The two titles label the first-level and second-level merchant category lists.
            merchCateDialog = new SelectTwoDialog(context, merchCates, "商户一级分类","商户二级分类", new SelectTwoDialog.AreaSelectListener() {
                @Override
                public void onSelected(android.support.v4.util.Pair<String, String> firstObj,
                        android.support.v4.util.Pair<String, String> secondObj) {
                    // Each Pair holds the code in first and the label in second. Labels go to the
                    // visible views and codes go to the hidden code views.
                    tv_mcate_val1.setText(firstObj.second);
                    tv_mcate_val2.setText(secondObj.second);
                    tv_mcate_code1.setText(firstObj.first);
                    tv_mcate_code2.setText(secondObj.first);
                }
            });
        }
        // The check stops a second click from calling show on a dialog that is already open.
        if (!merchCateDialog.isShowing()) {
            merchCateDialog.show();
        }
    }

    /**
     * Receives the province, city and district chosen through openOperateSelect, each as a Pair of
     * code and name.
     */
    @Override
    protected void onOperateSelected(Pair<String, String> province, Pair<String, String> city, Pair<String, String> district) {
        // The names go to the visible area views, matching the name keys registered in initFields.
        tv_operate_province.setText(province.second);
        tv_operate_city.setText(city.second);
        tv_operate_district.setText(district.second);
        // The codes go to the hidden code views, in the same province, city and district order.
        tv_pro_code.setText(province.first);
        tv_city_code.setText(city.first);
        tv_district_code.setText(district.first);

        // The object is filled with a single entry and then goes out of scope when the method
        // ends.
        JSONObject object = new JSONObject();
        try {
            object.put("a",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports change code 2 through the inherited notifyCallback.
     */
    @Override
    protected void onDataChanged() {
        notifyCallback(2);
    }

    /**
     * 开户输入内容是否已被修改
     */
    @Override
    protected boolean isKaihuChanged() {
        // Needs onCreateView to have run first, because that is where savedKaihu gets its value.
        // Any edit to the account field, including clearing it, makes this return true.
        return !savedKaihu.equals(et_base_kaihu.getText().toString());
    }

}
