package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Merchant category read from the asset mercate.txt: code and name, with the second-level
 * categories in child.
 */
public class MerchCate implements NodeItem {

    private String code;

    private String name;

    private List<MerchCate> child;

    @Override
    public String getKey() {
        return this.code;
    }

    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public List<MerchCate> getChildList() {
        return this.child;
    }
}
