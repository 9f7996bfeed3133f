/*
 * Builds the merchant onboarding pages one at a time. addPage picks the next fragment by the
 * current count: FragMerBasicPer, then FragMerSettleOther, then FragMerAptitude. Each page gets
 * the merchant data and the listener, and a fourth call adds nothing.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calmeto.alliance.fragment.BaseFragMerchant;
import com.calmeto.alliance.fragment.FragMerAptitude;
import com.calmeto.alliance.fragment.FragMerBasicPer;
import com.calmeto.alliance.fragment.FragMerSettleOther;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户入网界面的具体实现
 */
public class MerchantPagerAdapter implements MerchantPager {

    private List<BaseFragMerchant> pages;
    private String merchantData;
    private PagerListener listener;

    /**
     * @param merchantData 商户数据
     */
    public MerchantPagerAdapter(String merchantData, PagerListener listener) {
        this.listener = listener;
        this.merchantData = merchantData;
        pages = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions not yet added throw IndexOutOfBoundsException, so only indices below getCount
        // are valid.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void addPage() {
        BaseFragMerchant curFragment = null;
        if (getCount() == 0) {
            curFragment = new FragMerBasicPer();
        } else if (getCount() == 1) {
            curFragment = new FragMerSettleOther();
        } else if (getCount() == 2) {
            curFragment = new FragMerAptitude();
        }
        if (curFragment != null) {
            Bundle bundle = new Bundle();
            // Each page receives the same merchantData string under "key_merch_data" and the same
            // PagerListener.
            bundle.putString("key_merch_data", merchantData);
            curFragment.setArguments(bundle);
            curFragment.setCallback(listener);
            pages.add(curFragment);
        }
    }

    @Override
    public void onResume() {
        for (BaseFragMerchant fragment : pages) {
            // Every added page is refreshed, not only the visible one.
            fragment.refresh();
        }
    }
}
