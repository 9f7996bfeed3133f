/*
 * Holds the loan product list reply. Neither class has setters, so values arrive only through
 * parsing, and each ProductInfo keeps all of its values as strings.
 */
package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Loan products; icon is an image URL, the other texts are shown as sent.
 */
public class LoanListResponse {

    /**
     * Stays null when the reply has no productInfoList, since nothing else assigns it.
     */
    private List<ProductInfo> productInfoList;

    public List<ProductInfo> getProductInfoList() { return productInfoList; }

    public static class ProductInfo {

        private String id;
        private String icon;
        private String name;
        private String maxLimit;
        private String loanTime;
        private String feeRate;
        private String deadline;

        public String getId() { return id; }

        public String getIcon() { return icon; }

        public String getName() { return name; }

        public String getMaxLimit() { return maxLimit; }

        public String getLoanTime() { return loanTime; }

        public String getFeeRate() { return feeRate; }

        public String getDeadline() { return deadline; }
    }
}
