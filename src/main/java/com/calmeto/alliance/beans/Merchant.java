package com.calmeto.alliance.beans;

/**
 * One row of the merchant and member lists. childnum is sent only by the member/child list.
 */
public class Merchant {

    private String name;
    private String phone;
    private String status;
    private long childnum;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }

    public String getPhone() { return phone; }
    public void setPhone(String value) { this.phone = value; }

    public String getStatus() { return status; }
    public void setStatus(String value) { this.status = value; }

    public long getChildnum() { return childnum; }
    public void setChildnum(long value) { this.childnum = value; }
}
