/*
 * Lets the user pick a province and then one of its cities from two spinners. `onCreate` inflates
 * and binds the layout, then reads the asset `city_json.txt`, which Gson parses into a list of
 * `Province`, each holding child cities. The province spinner's selection listener swaps the city
 * adapter's list to the chosen province's children. Confirm writes "province city" into the
 * `TextView` passed to the constructor and dismisses; cancel cancels. The spinner fields are
 * usable only after `onCreate` has bound them.
 */
package com.calmeto.alliance.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.calmeto.alliance.beans.Province;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SelectAreaDialog extends AppCompatDialog
{

	@BindView(R.id.sp_province)
	AppCompatSpinner spProvince;
	@BindView(R.id.sp_city)
	AppCompatSpinner spCity;
	@BindView(R.id.btn_cancel)
	Button btnCancel;
	@BindView(R.id.btn_confirm)
	Button btnConfirm;
	private TextView tvResult;
	private List<Province> provinces;
	private CityAdapter cityAdapter;
	private List<Province.City> cities;

	public SelectAreaDialog(Context context, TextView tvResult)
	{
		super(context, 0);
		this.tvResult = tvResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectarea_dialog);
		// Binding has to follow `setContentView` so the ids resolve, and `loadAreaData` needs the
		// bound spinners.
		ButterKnife.bind(this);
		loadAreaData();
	}

	private void loadAreaData()
	{
		try
		{
			// The whole asset is read into one string before parsing; an `IOException` here skips
			// all adapter setup.
			InputStream is = getContext().getResources().getAssets().open("city_json.txt");
			String strProvinceJSON = ImageFileHelper.readStreamToString(is);
			// An anonymous `TypeToken` subclass keeps the generic type `List<Province>`, which a
			// plain class literal would lose to erasure.
			provinces = new Gson().fromJson(strProvinceJSON, new TypeToken<List<Province>>()
			{
			}.getType());
			ProvinceAdapter provinceAdapter = new ProvinceAdapter(getContext(), R.layout.spinner_item1, provinces);
			provinceAdapter.setDropDownViewResource(R.layout.spinner_drop_down1);
			spProvince.setAdapter(provinceAdapter);
			spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// `position` indexes `provinces` directly, since the province adapter's count
					// is `provinces.size()`.
					cities = provinces.get(position).getChild();
					cityAdapter.setCities(cities);
					// `setCities` only swaps the list reference, so the notify is what makes the
					// spinner re-query its count and views.
					cityAdapter.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
			// Seeds the city spinner from the first province before any selection event arrives.
			// This requires the parsed list to be non-empty.
			cities = provinces.get(0).getChild();
			cityAdapter = new CityAdapter(getContext(), R.layout.spinner_item1, cities);
			cityAdapter.setDropDownViewResource(R.layout.spinner_drop_down1);
			spCity.setAdapter(cityAdapter);

		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@OnClick(
	{ R.id.btn_cancel, R.id.btn_confirm })
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancel:
				cancel();
				break;
			case R.id.btn_confirm:
				// Both adapters' getItem returns the name.
				tvResult.setText(spProvince.getSelectedItem() + " " + spCity.getSelectedItem());
				dismiss();
				break;

		}

	}

	/**
	 * `super` is given no item list, so the base class's own storage stays empty. `getCount`,
	 * `getItem` and `getView` are overridden to read `provinceList` instead.
	 */
	public class ProvinceAdapter extends ArrayAdapter
	{
		private Context	context			= null;
		private int		layoutResId		= 0;
		private List<Province>	provinceList	= new ArrayList<Province>();

		public ProvinceAdapter(Context context, int layoutResId, List<Province> provinceList)
		{
			super(context, layoutResId);
			this.context = context;
			this.provinceList = provinceList;
			this.layoutResId = layoutResId;
		}

		@Override
		public int getCount()
		{
			return provinceList.size();
		}

		public String getNameAt(int position)
		{
			return provinceList.get(position).getName();
		}

		@Override
		public Object getItem(int position)
		{
			// Returning the name string lets the drop-down rows built by `ArrayAdapter` and
			// `getSelectedItem` both show the province name.
			return getNameAt(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// Inflates a new row on every call and ignores `convertView`. The row layout must
			// contain a `TextView` with id `android.R.id.text1`.
			View view = layoutInflater.inflate(layoutResId, null);
			if (view != null)
			{
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				textView.setText(provinceList.get(position).getName());
			}
			return view;
		}
	}

	/**
	 * Mirrors `ProvinceAdapter` over a replaceable city list.
	 */
	public class CityAdapter extends ArrayAdapter
	{
		private Context			context		= null;
		private int				layoutResId	= 0;
		private List<Province.City>	cityList		= new ArrayList<Province.City>();

		@Override
		public Object getItem(int position)
		{
			return getNameAt(position);
		}

		public CityAdapter(Context context, int layoutResId, List<Province.City> cityList)
		{
			super(context, layoutResId);
			this.context = context;
			this.cityList = cityList;
			this.layoutResId = layoutResId;
		}

		/**
		 * Replaces the backing list without notifying; the caller must call
		 * `notifyDataSetChanged`.
		 */
		public void setCities(List<Province.City> cities)
		{
			cityList = cities;
		}

		@Override
		public int getCount()
		{
			return cityList.size();
		}

		public String getNameAt(int position)
		{
			return cityList.get(position).getName();
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(layoutResId, null);
			if (view != null)
			{
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				textView.setText(cityList.get(position).getName());
			}
			return view;
		}
	}
}
