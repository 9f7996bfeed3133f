/*
 * Wraps the merchant services reply. Neither class has setters, so every value comes from parsing,
 * and accountResponse reuses MerchantInfo so the account fields parse the same way here.
 */
package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Merchant services reply: list holds the services, accountResponse the merchant's account.
 */
public class MerchantResponse {

    private List<ServiceItem> list;

    private MerchantInfo accountResponse;

    public List<ServiceItem> getList() {
        return this.list;
    }

    public MerchantInfo getAccountResponse() {
        return this.accountResponse;
    }

    public static class ServiceItem {

        private String productName;

        /**
         * Kept as the raw string sent rather than mapped to an enum, so an unknown status still
         * parses without error.
         */
        private String productStatusEnum;

        private String url;

        private String productCode;

        public String getProductName() {
            return this.productName;
        }

        public String getProductStatusEnum() {
            return this.productStatusEnum;
        }

        public String getUrl() {
            return this.url;
        }

        public String getProductCode() {
            return this.productCode;
        }
    }
}
