/*
 * Walks a region picker of up to three levels by launching itself. The province level reads a
 * code-to-name JSON object from the operate_province.txt asset. Each pick requests the children of
 * the chosen code, then starts a new instance for cities or districts with the response as a JSON
 * extra. A district pick returns its code and name, and each level above adds its own code and
 * name while passing the result back through onActivityResult. The first instance therefore
 * finishes with the province, city and district together.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;

/**
 * 实现运营商选择逻辑
 */
public class OperateSelectActivity extends BaseAbActivity {

    @BindView(R.id.lv_area_select)
    ListView lv_area_select;

    /**
     * Which level this instance shows: cityRequestCode, districtRequestCode, or any other value (0
     * when the extra is absent) for provinces.
     */
    private int requestType;

    private final String requestTypeKey = "request_type";
    private final String requestDataKey = "request_data";
    private final int cityRequestCode = 17;
    private final int districtRequestCode = 18;
    /**
     * Code-to-name JSON passed in by the parent level; unset at province level, which reads the
     * asset instead.
     */
    private String jsonData;
    private final String jsonDataKey = "jsondata";
    /**
     * Code and name of the row picked at this level, held so they can be added to the result when
     * the child level returns.
     */
    private String provinceCode;
    private String provinceName;
    private String cityName;
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        ButterKnife.bind(this);

        requestType = getIntent().getIntExtra(requestTypeKey, 0);

        if (requestType == cityRequestCode) {
            setToolbarTitle(R.string.tb_area_city);
            jsonData = getIntent().getStringExtra(jsonDataKey);
        } else if (requestType == districtRequestCode) {
            setToolbarTitle(R.string.tb_area_district);
            jsonData = getIntent().getStringExtra(jsonDataKey);
        } else {
            setToolbarTitle(R.string.tb_area_province);
        }

        loadAreaData();
    }

    private void loadAreaData() {
        String jsonString = "";

        if (requestType != cityRequestCode &&
                requestType != districtRequestCode) {
            // If the asset cannot be read, the method returns before populateList, so the list
            // gets no adapter.
            try {
                InputStream in = getResources().getAssets().open("operate_province.txt");
                jsonString = ImageFileHelper.readStreamToString(in);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            jsonString = jsonData;
        }

        populateList(jsonString);
    }

    private void populateList(String jsonString) {
        final List<String> areas = new ArrayList<>();
        final List<String> keys = new ArrayList<>();

        try {
            JSONObject areaJson = new JSONObject(jsonString);
            Iterator<String> iterator = areaJson.keys();
            while (iterator.hasNext()) {
                keys.add(iterator.next());
            }
            // Sorting gives a stable order, since JSONObject does not guarantee key order; codes
            // compare as strings, so "10" sorts before "9".
            Collections.sort(keys);
            for (String key : keys) {
                // areas is filled in keys order, so index i in both lists is the same region and a
                // row position looks up its code directly.
                areas.add(areaJson.getString(key));
            }
        } catch (Exception e) {
            // A parse failure is only logged, and the adapter below is still attached with
            // whatever names were gathered.
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.list_area_item, R.id.tv_area_title, areas);
        lv_area_select.setAdapter(adapter);
        lv_area_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A district pick ends the chain. Province and city picks request the children of
                // the chosen code, handled in onSuccess.
                if (requestType == districtRequestCode) {
                    Intent data = new Intent();
                    data.putExtra("district_operate_key_code", keys.get(position));
                    data.putExtra("district_operate_key_name", areas.get(position));
                    setResult(RESULT_OK, data);
                    OperateSelectActivity.this.finish();
                } else if (requestType == cityRequestCode) {
                    cityCode = keys.get(position);
                    cityName = areas.get(position);
                    sendRequest(ApiRequests.regionList(cityCode));
                } else {
                    provinceCode = keys.get(position);
                    provinceName = areas.get(position);
                    sendRequest(ApiRequests.regionList(provinceCode));
                }
            }
        });
    }

    @Override
    public void onSuccess(String proc, String result) {
        super.onSuccess(proc, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("resultList");
            JSONObject goalJsonObj = new JSONObject();
            // Turns resultList, an array of objects with code and name, into one code-to-name
            // object, the same shape the asset holds, so the child level can parse it with
            // populateList; for a duplicate code, the last name wins.
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject operateJsonObj = jsonArray.getJSONObject(i);
                goalJsonObj.put(operateJsonObj.getString("code"), operateJsonObj.getString("name"));
            }
            if (goalJsonObj != null) {
                if (requestType == cityRequestCode) { // 打开区县的选择
                    openDistrictSelect(goalJsonObj.toString());
                } else { // 打开城市的选择页面
                    openCitySelect(goalJsonObj.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openCitySelect(String data) {
        Intent intent = new Intent(this, OperateSelectActivity.class);
        intent.putExtra(jsonDataKey, data);
        intent.putExtra(requestTypeKey, cityRequestCode);
        startActivityForResult(intent, cityRequestCode);
    }

    private void openDistrictSelect(String data) {
        Intent intent = new Intent(this, OperateSelectActivity.class);
        intent.putExtra(jsonDataKey, data);
        intent.putExtra(requestTypeKey, districtRequestCode);
        startActivityForResult(intent, districtRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues the chain; backing out of a child level leaves this level open
        // for another pick.
        if (resultCode == RESULT_OK) {
            // Reached in the city-level instance: it forwards the district and adds its own stored
            // city.
            if (requestCode == districtRequestCode) {
                Intent intent = new Intent();
                intent.putExtra("district_operate_key_code", data.getStringExtra("district_operate_key_code"));
                intent.putExtra("district_operate_key_name", data.getStringExtra("district_operate_key_name"));
                intent.putExtra("city_operate_key_code", cityCode);
                intent.putExtra("city_operate_key_name", cityName);
                setResult(RESULT_OK, intent);
                OperateSelectActivity.this.finish();
            } else if (requestCode == cityRequestCode){
                Intent intent = new Intent();
                intent.putExtra("district_operate_key_code", data.getStringExtra("district_operate_key_code"));
                intent.putExtra("district_operate_key_name", data.getStringExtra("district_operate_key_name"));
                intent.putExtra("city_operate_key_code", data.getStringExtra("city_operate_key_code"));
                intent.putExtra("city_operate_key_name", data.getStringExtra("city_operate_key_name"));
                intent.putExtra("province_operate_key_name", provinceName);
                intent.putExtra("province_operate_key_code", provinceCode);
                setResult(RESULT_OK, intent);
                OperateSelectActivity.this.finish();
            }
        }
    }
}
