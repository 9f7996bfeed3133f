/*
 * Builds and drives one page of a merchant form. The layout is inflated and bound once. Then, each
 * time the view is created, initFields tags the inputs with InputRule objects, registers them with
 * the base class's textViews list and disable list, and calls setupFields. Taps on the two date
 * views, the operate-area row and the save button are dispatched by view id to base-class helpers.
 * A chosen province, city and district come back through onOperateSelected, which writes each name
 * and code into its own view.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.InputRule;
import com.calmeto.alliance.util.IconFontUtil;

public class FragMerBasicMicro extends BaseFragMerchant {
    /**
     * Holds the inflated root across onCreateView calls; null until the first call.
     */
    private ScrollView scrollView;

    @BindView(R.id.tv_id_time_micro_right)
    TextView tv_id_time_micro_right;
    @BindView(R.id.tv_id_time_micro_left)
    TextView tv_id_time_micro_left;
    @BindView(R.id.btn_basic_micro_save)
    Button btn_basic_micro_save;
    @BindView(R.id.tv_operate_micro_province)
    TextView tv_operate_micro_province;
    @BindView(R.id.tv_operate_micro_city)
    TextView tv_operate_micro_city;
    @BindView(R.id.tv_operate_micro_district)
    TextView tv_operate_micro_district;
    @BindView(R.id.tv_operate_micro_row)
    TextView tv_operate_micro_row;
    @BindView(R.id.tv_district_micro_code)
    TextView tv_district_micro_code;
    @BindView(R.id.tv_city_micro_code)
    TextView tv_city_micro_code;
    @BindView(R.id.tv_pro_micro_code)
    TextView tv_pro_micro_code;
    @BindView(R.id.ll_operate_micro_area)
    LinearLayout ll_operate_micro_area;
    @BindView(R.id.et_base_micro_name)
    TextInputEditText et_base_micro_name;
    @BindView(R.id.et_base_micro_address)
    TextInputEditText et_base_micro_address;
    @BindView(R.id.et_base_micro_id)
    TextInputEditText et_base_micro_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and bound only on the first call. Later calls return the same
        // ScrollView, so its views keep any text already entered. initFields still runs on
        // every call.
        if (scrollView == null) {
            // Inflating with a null parent means the layout_ attributes on the ScrollView root in
            // the XML are not turned into layout params here; the view is attached later by the
            // caller.
            scrollView = (ScrollView) inflater.inflate(R.layout.frag_micro_basic, null);
            // bind fills the @BindView fields below and wires the @OnClick method through
            // FragMerBasicMicro_ViewBinding; any missing or mistyped view throws at this point.
            ButterKnife.bind(this, scrollView);
            // Called only inside the first-inflate branch, so it runs once per fragment instance,
            // using the base class's context.
            IconFontUtil.applyIconFont(context, tv_operate_micro_row);
        }
        initFields();
        return scrollView;
    }

    private void initFields() {
        prefillAndFocus(et_base_micro_address ,et_base_micro_name);

        // Each InputRule takes a key string and a description string. The id and date rules also
        // take a pattern, and the date rules add an error message as a fourth argument.
        et_base_micro_name.setTag(new InputRule(getString(R.string.merch_person_key), getString(R.string.merch_person_des)));
        et_base_micro_address.setTag(new InputRule(getString(R.string.merch_address_key), getString(R.string.merch_address_des)));
        // The pattern here accepts exactly 18 characters: seventeen digits, then one digit or an X
        // in either case, since [0-9[Xx]] is the union of the digit range with X and x. For
        // example, 12345678901234567X matches, and a 17-digit value does not.
        et_base_micro_id.setTag(new InputRule(getString(R.string.merch_id_key), getString(R.string.merch_id_des), "^[0-9]{17}[0-9[Xx]]$"));
        // Both date views use the same pattern of four digits, hyphen, two digits, hyphen, two
        // digits, and differ only in their key and description strings.
        tv_id_time_micro_left.setTag(new InputRule(getString(R.string.merch_id_date_skey), getString(R.string.start_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_id_date_err)));
        tv_id_time_micro_right.setTag(new InputRule(getString(R.string.merch_id_date_ekey), getString(R.string.end_id), "[0-9]{4}-[0-9]{2}-[0-9]{2}", getString(R.string.merch_id_date_err)));

        // Each area level is tagged twice, once on the name view and once on the code view, both
        // with the area-select description.
        tv_operate_micro_province.setTag(new InputRule(getString(R.string.key_operate_province_name), getString(R.string.des_area_select)));
        tv_pro_micro_code.setTag(new InputRule(getString(R.string.key_operate_province_code), getString(R.string.des_area_select)));

        tv_operate_micro_city.setTag(new InputRule(getString(R.string.key_operate_city_name), getString(R.string.des_area_select)));
        tv_city_micro_code.setTag(new InputRule(getString(R.string.key_operate_city_code), getString(R.string.des_area_select)));

        tv_operate_micro_district.setTag(new InputRule(getString(R.string.key_operate_district_name), getString(R.string.des_area_select)));
        tv_district_micro_code.setTag(new InputRule(getString(R.string.key_operate_district_code), getString(R.string.des_area_select)));

        // Only nine of the eleven tagged views go into textViews; the two date views carry rules
        // but are not added to this list.
        textViews.add(et_base_micro_name);
        textViews.add(et_base_micro_id);
        textViews.add(tv_operate_micro_province);
        textViews.add(tv_operate_micro_city);
        textViews.add(tv_operate_micro_district);
        textViews.add(et_base_micro_address);
        textViews.add(tv_pro_micro_code);
        textViews.add(tv_city_micro_code);
        textViews.add(tv_district_micro_code);

        addDisableView(ll_operate_micro_area);
        addDisableView(btn_basic_micro_save);

        setupFields();
    }

    /**
     * Only these four ids get listeners, so no other view reaches this method; the switch has no
     * default case.
     */
    @OnClick({R.id.tv_id_time_micro_right, R.id.tv_id_time_micro_left, R.id.ll_operate_micro_area, R.id.btn_basic_micro_save})
    void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_id_time_micro_left:
                // Each date view passes itself, so the picker is opened for the view that was
                // tapped.
                showDatePicker(tv_id_time_micro_left);
                break;
            case R.id.tv_id_time_micro_right:
                showDatePicker(tv_id_time_micro_right);
                break;
            case R.id.ll_operate_micro_area:
                openOperateSelect();
                break;
            case R.id.btn_basic_micro_save:
                submitIfValid();
                break;
        }
    }

    /**
     * In each Pair, second is the display name and first is the code, matching the name and code
     * keys tagged in initFields.
     */
    @Override
    protected void onOperateSelected(Pair<String, String> province, Pair<String, String> city, Pair<String, String> district) {
        tv_operate_micro_province.setText(province.second);
        tv_operate_micro_city.setText(city.second);
        tv_operate_micro_district.setText(district.second);
        // Codes come from first and names from second of the same Pair, so each level's code and
        // name always land in the matching pair of views.
        tv_pro_micro_code.setText(province.first);
        tv_city_micro_code.setText(city.first);
        tv_district_micro_code.setText(district.first);
    }

    @Override
    protected void onDataChanged() {
        notifyCallback(2);
    }


}
