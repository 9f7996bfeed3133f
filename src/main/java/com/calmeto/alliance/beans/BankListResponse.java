package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Reply of the settlement bank list: resultList holds one entry per bank.
 */
public class BankListResponse {

    private List<BankInfo> resultList;

    public List<BankInfo> getResultList() {
        return this.resultList;
    }

    public static class BankInfo {

        private String bankCode;

        private String bankName;

        public String getBankCode() {
            return this.bankCode;
        }

        public String getBankName() {
            return this.bankName;
        }
    }
}
