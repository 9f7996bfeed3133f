package com.calmeto.alliance.beans;

/**
 * Address of the loan page for one product.
 */
public class LoanUrlResponse {

    private String loanUrl;

    public String getLoanUrl() { return loanUrl; }
}
