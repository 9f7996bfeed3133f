/*
 * Lets the user pick a bank branch for the bank, province and city codes passed in the intent, and
 * returns the chosen branch's code and name as the activity result. onCreate binds the views and
 * sends the branch-list request. onSuccess reads the reply's resultMap object and hands it to
 * showBranches, which fills the full key and name lists, shows the search box and attaches the
 * list adapter. Typing in the search box then narrows the shown list through filterBranches. The
 * display lists are what both the adapter and the item click read, so they must stay in step,
 * entry for entry.
 */
package com.calmeto.alliance.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.StringUtils;

public class BranchSelectActivity extends BaseAbActivity {

	@BindView(R.id.lv_branch_select)
	ListView lv_branch_select;

	@BindView(R.id.sv_branch)
	SearchView sv_branch;

	private String bankCode, provinceCode, cityCode;
	/**
	 * Full results: branchKeys and branchNames are parallel lists, and index i of one belongs with
	 * index i of the other.
	 */
	private List<String> branchNames = new ArrayList<>();
	private List<String> branchKeys = new ArrayList<>();

	/**
	 * Scratch lists for the current search, cleared and refilled on each filter pass.
	 */
	private List<String> filteredNames = new ArrayList<>();
	private List<String> filteredKeys = new ArrayList<>();

	/**
	 * What the list shows. The adapter is built on displayNames itself, so these lists are
	 * refilled in place and never replaced.
	 */
	private List<String> displayNames = new ArrayList<>();
	private List<String> displayKeys = new ArrayList<>();
	/**
	 * Stays false until showBranches builds the adapter. Search text that arrives before the reply
	 * therefore never reaches filterBranches, whose notifyDataSetChanged needs the adapter.
	 */
	private boolean searchEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch_select);
		ButterKnife.bind(this);
		setToolbarTitle(R.string.tb_branch_city);

		loadBranches();

		// Only onQueryTextChange reacts to the text. onQueryTextSubmit returns false and leaves the
		// list as it is.
		sv_branch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (searchEnabled) {
					filterBranches(newText);
				}
				return false;
			}
		});

	}

	private ArrayAdapter adapter;

	private void loadBranches() {
		bankCode = getIntent().getStringExtra("bank_key_code");
		provinceCode = getIntent().getStringExtra("province_key_code");
		cityCode = getIntent().getStringExtra("city_key_code");

		sendRequest(ApiRequests.branchList(bankCode, provinceCode, cityCode));
	}

	private void showBranches(String jsonMap) {
		searchEnabled = true;
		sv_branch.setVisibility(View.VISIBLE);
		sv_branch.setIconifiedByDefault(false);
		try {
			JSONObject json = new JSONObject(jsonMap);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				branchKeys.add(key);
			}
			// Sorting uses the key strings, not the names, and is lexicographic, so keys "9" and
			// "10" come out as "10", "9". Names are then read in that key order so both lists line
			// up.
			Collections.sort(branchKeys);

			for (String key : branchKeys) {
				String name = json.getString(key);
				branchNames.add(name);
			}

		} catch (Exception e) {
			// A parse failure is only logged. Whatever was collected so far is still shown.
			e.printStackTrace();
		}

		updateDisplayLists(branchNames, branchKeys);

		adapter = new ArrayAdapter<>(this, R.layout.list_area_item, R.id.tv_area_title, displayNames);
		lv_branch_select.setAdapter(adapter);
		lv_branch_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes the display lists, so after a search it points into the
				// filtered entries, not the full ones.
				String code = displayKeys.get(position);
				String name = displayNames.get(position);
				intent.putExtra("branch_key_code", code);
				intent.putExtra("branch_key_name", name);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void cancelRequest(String tag) {

	}

	@Override
	public void onSuccess(String apiName, String jsonString) {
		super.onSuccess(apiName, jsonString);
		try {
			JSONObject jo = new JSONObject(jsonString);
			// A reply without an object "resultMap" shows the not-supported message. Closing that
			// dialog finishes this screen.
			if (jo.has("resultMap")) {
				JSONObject json = jo.optJSONObject("resultMap");
				if (json != null) {
					showBranches(json.toString());
				} else {
					showMessageDialog("不支持此银行在该地区的支行，请重新选择", true);
				}
			} else {
				showMessageDialog("不支持此银行在该地区的支行，请重新选择", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(String url) {
		showLoading(true, url);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}

	private void filterBranches(String val) {
		// Null, empty or all-blank text restores the full list.
		if (StringUtils.isEmpty(val) || val.trim().length() == 0) {
			updateDisplayLists(branchNames, branchKeys);
		} else {
			int size = branchNames.size();
			// With no branches loaded, it returns without touching the list or the adapter.
			if (size <= 0) {
				return;
			}
			filteredNames.clear();
			filteredKeys.clear();

			for (int i = 0; i < size; i++) {
				String name = branchNames.get(i);
				// This is a case-sensitive substring match on the untrimmed text, so a query "X"
				// keeps "X road branch" but not "x road branch". Each key is copied at the same
				// index to keep the pairs together.
				if (name != null && name.contains(val)) {
					filteredNames.add(name);
					filteredKeys.add(branchKeys.get(i));
				}
			}
			updateDisplayLists(filteredNames, filteredKeys);
		}

		adapter.notifyDataSetChanged();

	}

	private void updateDisplayLists(List<String> names, List<String> keys) {
		displayNames.clear();
		displayKeys.clear();
		displayNames.addAll(names);
		displayKeys.addAll(keys);
	}

}
