package com.calmeto.alliance.beans;

/**
 * One row of the trade lists. sum is a decimal string.
 */
public class MerchantDeal {

    private String name;
    private String phone;
    private String sum;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }

    public String getPhone() { return phone; }
    public void setPhone(String value) { this.phone = value; }

    public String getSum() { return sum; }
    public void setSum(String value) { this.sum = value; }
}
