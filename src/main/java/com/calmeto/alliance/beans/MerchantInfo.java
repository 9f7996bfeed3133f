/*
 * Read-only account snapshot with no setters. AptitudeActivity reads it from UserSession to choose
 * its layout and to fill the status, name, ID card and card number texts.
 */
package com.calmeto.alliance.beans;

/**
 * 开户（入网）信息，字段名与接口返回的 JSON 键一致
 */
public class MerchantInfo {
    private String merchantNo;
    private String merchantName;
    private String openStatus;
    /**
     * AptitudeActivity checks for empty or INIT, then RETURN, SUCCESS and REJECT; any other value
     * is treated there as under review.
     */
    private String lolOpenStatus;
    /**
     * Shown as the return reason only when lolOpenStatus is RETURN.
     */
    private String remark;
    private String companyType;
    private String inviteType;
    private String allianceInviteCode;
    private String signImg;
    private String legalName;
    private String legalIdCard;
    /**
     * There is no bank name field, so AptitudeActivity reads settleBankName from the raw cached
     * JSON.
     */
    private String settleCardNo;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getLolOpenStatus() {
        return lolOpenStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getInviteType() {
        return inviteType;
    }

    public String getAllianceInviteCode() {
        return allianceInviteCode;
    }

    public String getSignImg() {
        return signImg;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getLegalIdCard() {
        return legalIdCard;
    }

    public String getSettleCardNo() {
        return settleCardNo;
    }
}
