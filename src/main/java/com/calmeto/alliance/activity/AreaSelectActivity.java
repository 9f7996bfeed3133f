/*
 * Runs a two-level area picker through one activity class started in two modes. With no mode extra
 * it lists provinces from the bank_province.txt asset; picking one sends a city-list request, and
 * a successful reply starts a second instance in city mode carrying the reply's resultMap as JSON.
 * The city instance returns the picked city's code and name. The province instance then adds its
 * stored province code and name and passes all four back to its own caller.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;

/**
 * Lists both provinces and cities from a JSON object whose keys are area codes and whose values
 * are display names.
 */
public class AreaSelectActivity extends BaseAbActivity {

    private final String cityRequestKey="key_city_request";
    /**
     * When this value arrives under cityRequestKey, the activity runs in city mode; any other
     * value, including the default 0, selects province mode.
     */
    private final int cityRequestCode=17;

    private int requestCode;
    @BindView(R.id.lv_area_select)
    ListView lv_area_select;
    private String provinceName;
    private final String jsonDataKey="jsondata";
    private String cityJsonData;
    private String provinceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        ButterKnife.bind(this);
        // Mode is fixed here, before loadAreaData, so the title, the data source and the click
        // behaviour all agree.
        requestCode=getIntent().getIntExtra(cityRequestKey,0);
        if (requestCode==cityRequestCode) {
            setToolbarTitle(R.string.tb_area_city);
            cityJsonData=getIntent().getStringExtra(jsonDataKey);
        }else {
            setToolbarTitle(R.string.tb_area_province);
        }
        loadAreaData();
    }
    /**
     * In city mode the JSON comes from the intent; in province mode it is read from the asset. If
     * the asset cannot be read, the error is logged and the list is never set up.
     */
    private void loadAreaData(){
        String rawData=cityJsonData;
        if (requestCode!=cityRequestCode) {
            try {
                rawData=ImageFileHelper.readStreamToString(getResources().getAssets().open("bank_province.txt"));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        showAreaList(rawData);
    }
    /**
     * Codes and names are filled in matching order, so a list position indexes both lists. If
     * parsing throws, the error is only logged and whatever was collected is shown, possibly an
     * empty list.
     */
    private void showAreaList(final String jsonData) {
        final List<String> names=new ArrayList<>();
        final List<String> codes=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(jsonData);
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                codes.add(iter.next());
            }
            // Keys are sorted as strings, so codes "110000", "120000" and "130000" appear in that
            // order regardless of the JSON's key order.
            Collections.sort(codes);

            for (String key : codes) {
                names.add(jsonObject.getString(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.list_area_item,R.id.tv_area_title,names);
        lv_area_select.setAdapter(adapter);
        lv_area_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city pick ends the city instance at once. A province pick stores its code and
                // name for onActivityResult and asks the server for that province's cities.
                if (requestCode==cityRequestCode) {
                    Intent intent=new Intent();
                    intent.putExtra("city_key_code",codes.get(position));
                    intent.putExtra("city_key_name",names.get(position));
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // These fields must survive until the city instance returns, because the final
                    // result combines them with the chosen city.
                    provinceCode=codes.get(position);
                    provinceName=names.get(position);
                    sendRequest(ApiRequests.cityList(provinceCode));
                }
            }
        });

    }

    /**
     * Overrides the base behaviour so the city-list loading dialog is cancelable; cancelling it
     * cancels the request with this tag.
     */
    @Override
    public void onStart(String tag) {
        showLoading(true,tag);
    }

    /**
     * The base class hides the loading dialog first. The whole resultMap object is forwarded as
     * the city JSON, so its keys must be city codes and its values city names.
     */
    @Override
    public void onSuccess(String tag, String responsePayload) {
        super.onSuccess(tag, responsePayload);
        try {
            JSONObject jsonObject = new JSONObject(responsePayload);
            // getJSONObject throws if resultMap is missing, and that lands in the catch below, so
            // no city screen opens.
            JSONObject resultMap = jsonObject.getJSONObject("resultMap");
            if(resultMap!=null) {
                startCityActivity(resultMap.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startCityActivity(String cityJson){
        Intent intent=new Intent(this,AreaSelectActivity.class);
        intent.putExtra(jsonDataKey,cityJson);
        intent.putExtra(cityRequestKey,cityRequestCode);
        // The request code passed here is 0; the mode is carried in the extra instead, and
        // onActivityResult does not check the request code.
        startActivityForResult(intent,0);
    }

    /**
     * Only RESULT_OK is acted on. If the user backs out of the city list, this instance stays open
     * showing provinces.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            String code=data.getStringExtra("city_key_code");
            String name=data.getStringExtra("city_key_name");
            Intent intent=new Intent();
            intent.putExtra("city_key_code",data.getStringExtra("city_key_code"));
            intent.putExtra("city_key_name",data.getStringExtra("city_key_name"));
            // The province fields were set by the item click that led to the city request.
            intent.putExtra("province_key_code",provinceCode);
            intent.putExtra("province_key_name",provinceName);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
