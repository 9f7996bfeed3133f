/*
 * Carries the result fields status, errCode and errMsg alongside the statistics, with a getter and
 * a setter for each field. Implementing Serializable lets an instance be put into an Intent or
 * Bundle as an extra, and every field is a String or a Long, both of which are serializable.
 */
package com.calmeto.alliance.beans;

import java.io.Serializable;

/**
 * Serializable data holder. The counts are boxed Long, so an absent value stays null, and unboxing
 * it to long without a check throws NullPointerException.
 */
public class StatisticsInfo implements Serializable {

    private String status;
    private String errCode;
    private String errMsg;
    private String lordName;
    /**
     * The month values stay strings, unlike the merchant counts, so no number conversion is
     * applied to them.
     */
    private String childMonth;
    /**
     * When the value is absent, String.valueOf(getChildMerchant()) gives the text null rather than
     * 0, so check it before display.
     */
    private Long childMerchant;
    private String lolMonth;
    private Long lolMerchant;
    private Long lolChildMerchant;
    private String lordTel;

    public String getStatus() { return status; }
    public void setStatus(String value) { this.status = value; }

    public String getErrCode() { return errCode; }
    public void setErrCode(String value) { this.errCode = value; }

    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String value) { this.errMsg = value; }

    public String getLordName() { return lordName; }
    public void setLordName(String value) { this.lordName = value; }

    public String getChildMonth() { return childMonth; }
    public void setChildMonth(String value) { this.childMonth = value; }

    public Long getChildMerchant() { return childMerchant; }
    public void setChildMerchant(Long value) { this.childMerchant = value; }



    public String getLolMonth() { return lolMonth; }
    public void setLolMonth(String value) { this.lolMonth = value; }

    public Long getLolMerchant() { return lolMerchant; }
    public void setLolMerchant(Long value) { this.lolMerchant = value; }

    public Long getLolChildMerchant() { return lolChildMerchant; }
    public void setLolChildMerchant(Long value) { this.lolChildMerchant = value; }

    public String getLordTel() { return lordTel; }
    public void setLordTel(String value) { this.lordTel = value; }
}
