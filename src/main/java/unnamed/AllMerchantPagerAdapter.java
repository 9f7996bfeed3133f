/*
 * Builds, one addPage call at a time, the list of merchant form fragments a pager shows. The first
 * call adds FragMerBasicComAll, the second FragMerSettleCom and the third FragMerAptitude; later
 * calls add nothing. Each fragment gets the shared merchant string under "key_merch_data" and the
 * shared listener. getItem and getCount read the same list, and onResume refreshes every page
 * added so far.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calmeto.alliance.fragment.BaseFragMerchant;
import com.calmeto.alliance.fragment.FragMerAptitude;
import com.calmeto.alliance.fragment.FragMerBasicComAll;
import com.calmeto.alliance.fragment.FragMerSettleCom;

import java.util.ArrayList;
import java.util.List;

public class AllMerchantPagerAdapter implements MerchantPager{

	private String merchantData;
	private List<BaseFragMerchant> fragments;
	private MerchantPager.PagerListener listener;

	public AllMerchantPagerAdapter(String merchantData, MerchantPager.PagerListener listener)
	{
		this.listener = listener;
		this.merchantData = merchantData;
		this.fragments = new ArrayList<BaseFragMerchant>();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

    @Override
	public void addPage()
	{
		BaseFragMerchant fragMerchant = null;

		// The current count picks the next page, so the order is fixed. A fourth call leaves
		// fragMerchant null and the list unchanged.
		if(getCount() == 0)
		{
			fragMerchant = new FragMerBasicComAll();
		}
		else if(getCount() == 1)
		{
			fragMerchant = new FragMerSettleCom();
		}
		else if(getCount() == 2)
		{
			fragMerchant = new FragMerAptitude();
		}

		if(fragMerchant != null) {
			Bundle bundle = new Bundle();
			bundle.putString("key_merch_data", merchantData);
			fragMerchant.setArguments(bundle);
			fragMerchant.setCallback(listener);
			fragments.add(fragMerchant);
		}
	}

    @Override
	public void onResume()
	{
		for(BaseFragMerchant fragment :fragments)
		{
			fragment.refresh();
		}
	}

}
