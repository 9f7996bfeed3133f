/*
 * Shows a two-level picker. One spinner lists the top-level NodeItem entries, and the other lists
 * the children of whichever top-level entry is selected. onCreate binds the layout and then builds
 * both adapters, and the top-level spinner refills the child one whenever its selection changes.
 * Confirm maps both selected positions back to the list and reports key and value pairs to
 * AreaSelectListener.
 */
package com.calmeto.alliance.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.NodeItem;

import java.util.ArrayList;
import java.util.List;

public class SelectTwoDialog extends AppCompatDialog {

    List<? extends NodeItem> areas;
    private AreaSelectListener listener;
    @BindView(R.id.sp_province)
    AppCompatSpinner spProvince;
    @BindView(R.id.sp_city)
    AppCompatSpinner spCity;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_parent_text)
    TextView tv_parent_text;
    @BindView(R.id.tv_child_text)
    TextView tv_child_text;
    AreaAdapter cityAdapter;
    private String provinceText;
    private String cityText;

    public SelectTwoDialog(Context context, List<? extends NodeItem> areas,String provinceText,String cityText, AreaSelectListener listener) {
        super(context, R.style.Liker_CustomerDialog);
        this.areas=areas;
        this.listener=listener;
        this.provinceText=provinceText;
        this.cityText=cityText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectarea_dialog);
        // Binding must come after setContentView, since the views exist only once the layout is
        // set. It must come before the setText calls, which would otherwise see null fields.
        ButterKnife.bind(this);
        tv_parent_text.setText(provinceText);
        tv_child_text.setText(cityText);
        setupSpinners();

    }

    /**
     * The top-level adapter is set before the child list is read. With an empty areas list, get(0)
     * throws, the trace is printed, and the child spinner keeps no adapter and no selection
     * listener.
     */
    private void setupSpinners() {
        try {
            AreaAdapter provinceAdapter = new AreaAdapter(getContext(), R.layout.spinner_item1, areas);
            provinceAdapter.setDropDownViewResource(R.layout.spinner_drop_down1);
            spProvince.setAdapter(provinceAdapter);
            // Until a selection arrives, the child spinner shows the children of the first entry,
            // matching the top-level spinner's initial position 0.
            List<? extends NodeItem> cities = areas.get(0).getChildList();
            cityAdapter = new AreaAdapter(getContext(), R.layout.spinner_item1, cities);
            cityAdapter.setDropDownViewResource(R.layout.spinner_drop_down1);
            spCity.setAdapter(cityAdapter);
            spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For example, picking position 2 loads areas.get(2).getChildList(). Setting
                    // the adapter again makes the child spinner reload its rows and start from its
                    // first entry.
                    List<? extends NodeItem> cities = areas.get(position).getChildList();
                    cityAdapter.setItems(cities);
                    spCity.setAdapter(cityAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_confirm:
                // Spinner positions index areas and its child list directly, so their order must
                // match the adapters. With no area or no city selected, confirm does nothing.
                if(spProvince.getSelectedItemPosition()<0||spCity.getSelectedItemPosition()<0) break;
                int provincePosition=spProvince.getSelectedItemPosition();
                // Each level is reported as a Pair of the item's key and its value, the value
                // being the text the spinner shows.
                Pair<String,String> province=new Pair<String,String>(areas.get(provincePosition).getKey(),areas.get(provincePosition).getValue());
                // The child list is read again from areas rather than from cityAdapter; both hold
                // the same list because the selection listener keeps them in step.
                List<? extends NodeItem> cities = areas.get(provincePosition).getChildList();
                int spCityPosition=spCity.getSelectedItemPosition();
                Pair<String,String> city=new Pair<String,String>(cities.get(spCityPosition).getKey(),cities.get(spCityPosition).getValue());
                listener.onSelected(province,city);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface AreaSelectListener {
        void onSelected(Pair<String,String> province, Pair<String,String> city);
    }

    /**
     * ArrayAdapter's own storage stays empty, so the count, the items and the row views all come
     * from the replaceable items field.
     */
    public class AreaAdapter extends ArrayAdapter {

        private List<? extends NodeItem> items = new ArrayList<>();
        private int layoutResId;

        private Context context;
        public AreaAdapter(Context context, int layoutResourceId, List<? extends NodeItem> items) {
            super(context, layoutResourceId);
            this.context = context;
            this.items = items;
            this.layoutResId = layoutResourceId;
        }

        public void setItems(List<? extends NodeItem> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public String getValueAt(int position) {
            return items.get(position).getValue();
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the display value. ArrayAdapter's default drop-down rows read getItem, so they
         * show the same text as getView.
         */
        @Override
        public Object getItem(int position) {
            return getValueAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and its android.R.id.text1 TextView gets the
            // item's value, so the row layout must contain that id.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            if (view != null) {
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setText(items.get(position).getValue());
            }
            return view;
        }
    }
}
