/*
 * Three filter values, each carrying a display label returned by getDesp.
 */
package com.calmeto.alliance.beans;

public enum NetworkStatus {

    NOLIMIT("全部"),

    TRUE("已入网"),

    FALSE("未入网");

    NetworkStatus(String status){
        desp = status;
    }

    private String desp;

    public String getDesp() {
        return desp;
    }
}
