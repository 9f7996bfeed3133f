/*
 * Builds the form for a personal merchant's basic details and keeps one inflated view across calls
 * to onCreateView. Each input view gets an InputRule tag holding a key, a description and, for
 * some, a pattern. The views are then collected in the base class's textViews list before
 * setupFields runs. Taps go through onClicks: date views open a date picker on themselves, the
 * category row opens a two-level dialog, the area row calls openOperateSelect, and the save button
 * calls submitIfValid. Both pickers write names into the name views and codes into separate code
 * views.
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
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.IconFontUtil;

import java.util.List;

/*
 * 个人商户
 */
public class FragMerBasicPer extends BaseFragMerchant {

    /**
     * Cached after the first inflation so later onCreateView calls return the same tree and the
     * same bound views. The cast requires frag_person_basic to have a ScrollView at its root.
     */
    private ScrollView rootView;
    /**
     * Filled once by loadMerchCates and handed to the category dialog when that dialog is first
     * built.
     */
    private List<MerchCate> merchCateList;
    /**
     * Created on the first tap of the category row and reused after that, so it keeps the list it
     * was built with.
     */
    SelectTwoDialog twoLevelDialog;
    @BindView(R.id.tv_time_per_left)
    TextView tv_time_per_left;
    @BindView(R.id.tv_time_per_right)
    TextView tv_time_per_right;
    @BindView(R.id.tv_id_time_per_left)
    TextView tv_id_time_per_left;
    @BindView(R.id.tv_id_time_per_right)
    TextView tv_id_time_per_right;
    @BindView(R.id.rl_merchant_per_cate)
    RelativeLayout rl_merchant_per_cate;
    @BindView(R.id.tv_mcate_per_val1)
    TextView tv_mcate_per_val1;
    @BindView(R.id.tv_mcate_per_val2)
    TextView tv_mcate_per_val2;
    @BindView(R.id.tv_mcate_per_arrow)
    TextView tv_mcate_per_arrow;
    @BindView(R.id.ll_operate_per_area)
    LinearLayout ll_operate_per_area;
    @BindView(R.id.tv_operate_per_province)
    TextView tv_operate_per_province;
    @BindView(R.id.tv_operate_per_city)
    TextView tv_operate_per_city;
    @BindView(R.id.tv_operate_per_district)
    TextView tv_operate_per_district;
    @BindView(R.id.tv_operate_per_row)
    TextView tv_operate_per_row;
    @BindView(R.id.btn_base_per_save)
    Button btn_base_per_save;
    @BindView(R.id.tv_city_per_code)
    TextView tv_city_per_code;
    @BindView(R.id.tv_district_per_code)
    TextView tv_district_per_code;
    @BindView(R.id.tv_pro_per_code)
    TextView tv_pro_per_code;
    @BindView(R.id.tv_mcate_per_code2)
    TextView tv_mcate_per_code2;
    @BindView(R.id.tv_mcate_per_code1)
    TextView tv_mcate_per_code1;
    @BindView(R.id.et_base_per_licence)
    TextInputEditText et_base_per_licence;
    @BindView(R.id.et_base_per_name)
    TextInputEditText et_base_per_name;
    @BindView(R.id.et_base_per_address)
    TextInputEditText et_base_per_address;
    @BindView(R.id.et_base_per_idcard)
    TextInputEditText et_base_per_idcard;
    @BindView(R.id.et_base_per_person)
    TextInputEditText et_base_per_person;

    /**
     * Inflation, binding and icon fonts happen once, but initFields runs on every call, so
     * each time the tags are set again and the views are passed to textViews again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the view is not attached here and no layout params
            // from the container are applied; the caller attaches the returned view.
            rootView = (ScrollView) inflater.inflate(R.layout.frag_person_basic, null);
            // Binding runs only inside this branch, so the bound fields keep pointing at the
            // cached views.
            ButterKnife.bind(this, rootView);
            {
                IconFontUtil.applyIconFont(context, tv_mcate_per_arrow);
                IconFontUtil.applyIconFont(context, tv_operate_per_row);
            }

        }
        if(merchCateList == null){
            // Retried only while the list is still null; an empty list is kept and never reloaded.
            merchCateList = loadMerchCates();
        }
        // A null or empty list is only logged; the fragment still builds, and the category dialog
        // gets that same list.
        if(merchCateList == null || merchCateList.size() == 0){
            AppLogger.logInfo("merchCateList is null or size = 0");
        }
        initFields();
        return rootView;

    }

    @Override
    protected void onDataChanged() {
        // Passes 2 to the base class's notifyCallback; the value is kept as it stands.
        notifyCallback(2);
    }

    /**
     * Gives each input view an InputRule tag, lists the views in textViews and hands the tappable
     * views to addDisableView, then calls setupFields.
     */
    private void initFields() {
        // Runs before any tag is set, on the address and name inputs.
        prefillAndFocus(et_base_per_address,et_base_per_name);

        //商户简称
        et_base_per_name.setTag(new InputRule(getString(R.string.merch_name_key), getString(R.string.merch_name_des)));
        //营业执照
        et_base_per_licence.setTag(new InputRule(getString(R.string.merch_licence_key), getString(R.string.merch_licence_des), "[0-9a-zA-Z]{15,18}"));
        //商户地址
        et_base_per_address.setTag(new InputRule(getString(R.string.merch_address_key), getString(R.string.merch_address_des)));
        //证件号码
        et_base_per_idcard.setTag(new InputRule(getString(R.string.merch_id_key), getString(R.string.merch_id_des), "^[0-9]{17}[0-9[Xx]]$"));
        //法定代表人
        et_base_per_person.setTag(new InputRule(getString(R.string.merch_person_key), getString(R.string.merch_person_des), "[\\u4E00-\\u9FA5[.a-zA-Z]]{1,10}"));
        //商户一级分类名称
        tv_mcate_per_val1.setTag(new InputRule(getString(R.string.merch_cate_name1), getString(R.string.merch_cate_des)));
        //商户二级分类名称
        tv_mcate_per_val2.setTag(new InputRule(getString(R.string.merch_cate_name2), getString(R.string.merch_cate_des)));
        //营业开始日期
        tv_time_per_left.setTag(new InputRule(getString(R.string.merch_licence_date_skey), getString(R.string.start_licence), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_licence_date_err)));
        //营业结束日期
        tv_time_per_right.setTag(new InputRule(getString(R.string.merch_licence_date_ekey), getString(R.string.end_licence), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_licence_date_err)));
        //证件开始有效日期
        tv_id_time_per_left.setTag(new InputRule(getString(R.string.merch_id_date_skey), getString(R.string.start_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_id_date_err)));
        //证件结束有效日期
        tv_id_time_per_right.setTag(new InputRule(getString(R.string.merch_id_date_ekey), getString(R.string.end_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_id_date_err)));
        //商户一级分类编码
        tv_mcate_per_code1.setTag(new InputRule(getString(R.string.merch_cate_key1), getString(R.string.merch_cate_des)));
        //商户二级分类编码
        tv_mcate_per_code2.setTag(new InputRule(getString(R.string.merch_cate_key2), getString(R.string.merch_cate_des)));
        //省名称
        tv_operate_per_province.setTag(new InputRule(getString(R.string.key_operate_province_name), getString(R.string.des_area_select)));
        //省编码
        tv_pro_per_code.setTag(new InputRule(getString(R.string.key_operate_province_code), getString(R.string.des_area_select)));
        //市名称
        tv_operate_per_city.setTag(new InputRule(getString(R.string.key_operate_city_name), getString(R.string.des_area_select)));
        //市编码
        tv_city_per_code.setTag(new InputRule(getString(R.string.key_operate_city_code), getString(R.string.des_area_select)));
        //区名称
        tv_operate_per_district.setTag(new InputRule(getString(R.string.key_operate_district_name), getString(R.string.des_area_select)));
        //区编码
        tv_district_per_code.setTag(new InputRule(getString(R.string.key_operate_district_code), getString(R.string.des_area_select)));

        // Name and code views are both listed, so the codes written by the pickers sit in
        // textViews next to the displayed names.
        textViews.add(et_base_per_name);
        textViews.add(et_base_per_licence);
        textViews.add(tv_time_per_left);
        textViews.add(tv_time_per_right);

        textViews.add(tv_mcate_per_val1);
        textViews.add(tv_mcate_per_val2);
        textViews.add(tv_operate_per_province);
        textViews.add(tv_operate_per_city);
        textViews.add(tv_operate_per_district);
        textViews.add(et_base_per_address);

        textViews.add(et_base_per_person);
        textViews.add(et_base_per_idcard);
        textViews.add(tv_mcate_per_code1);
        textViews.add(tv_mcate_per_code2);
        textViews.add(tv_pro_per_code);
        textViews.add(tv_city_per_code);
        textViews.add(tv_district_per_code);

        // The category row, the area row and the save button carry no InputRule tag and go to
        // addDisableView instead of textViews.
        addDisableView(rl_merchant_per_cate);
        addDisableView(ll_operate_per_area);
        addDisableView(btn_base_per_save);

        // Called last, once every listed view already carries its tag.
        setupFields();
    }

    /**
     * The binding class wires each ID listed here to this method. An ID added here also needs a
     * case below, or its tap does nothing.
     */
    @OnClick({R.id.tv_time_per_left, R.id.tv_time_per_right, R.id.rl_merchant_per_cate, R.id.ll_operate_per_area, R.id.tv_id_time_per_left, R.id.tv_id_time_per_right, R.id.btn_base_per_save})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_time_per_left:
                // The picker gets the tapped view itself as its target, so each of the four date
                // fields is filled on its own.
                showDatePicker(tv_time_per_left);
                break;
            case R.id.tv_time_per_right:
                showDatePicker(tv_time_per_right);
                break;
            case R.id.rl_merchant_per_cate:
                showMerchCateDialog();
                break;
            case R.id.ll_operate_per_area:
                openOperateSelect();
                break;
            case R.id.tv_id_time_per_left:
                showDatePicker(tv_id_time_per_left);
                break;
            case R.id.tv_id_time_per_right:
                showDatePicker(tv_id_time_per_right);
                break;
            case R.id.btn_base_per_save:
                submitIfValid();
                break;

        }
    }

    private void showMerchCateDialog() {
        if (twoLevelDialog == null) {
            // The titles are the first-level and second-level merchant category headings. The
            // listener is attached only once, when the dialog is created.
            twoLevelDialog = new SelectTwoDialog(context, merchCateList, "商户一级分类", "商户二级分类", new SelectTwoDialog.AreaSelectListener() {
                @Override
                public void onSelected(android.support.v4.util.Pair<String, String> firstSelected, android.support.v4.util.Pair<String, String> otherSelected) {
                    // In each pair, first is written to a code view and second to a name view:
                    // names go to val1/val2 and codes go to code1/code2.
                    tv_mcate_per_val1.setText(firstSelected.second);
                    tv_mcate_per_val2.setText(otherSelected.second);
                    tv_mcate_per_code1.setText(firstSelected.first);
                    tv_mcate_per_code2.setText(otherSelected.first);
                }
            });
        }
        // Avoids calling show on a dialog that is already on screen when the row is tapped again.
        if (!twoLevelDialog.isShowing()) twoLevelDialog.show();
    }

    @Override
    protected void onOperateSelected(Pair<String, String> province,
                                     Pair<String, String> city,
                                     Pair<String, String> district) {
        // Names go to the three area labels and codes go to the matching code views, the same
        // split the category dialog uses.
        tv_operate_per_province.setText(province.second);
        tv_operate_per_city.setText(city.second);
        tv_operate_per_district.setText(district.second);

        tv_pro_per_code.setText(province.first);
        tv_city_per_code.setText(city.first);
        tv_district_per_code.setText(district.first);
    }
}
