/*
 * Serializable description of an app release: version code, description, download file URL, update
 * time, a force-update flag, and role type, platform, operator and status strings. Each field has
 * a plain setter and getter, and the boolean is read with isForceUpdate.
 */
package com.calmeto.alliance.beans;

import java.io.Serializable;

public class VersionInfo implements Serializable{

    /**
     * Kept as a string, so ordering versions needs parsing; as plain strings, "10" sorts before
     * "9".
     */
    private String versionCode;

    private String description;

    private String fileUrl;

    private String updateTime;

    /**
     * Defaults to false when never set, so a missing value reads as an optional update.
     */
    private boolean forceUpdate;

    private String roleType;

    private String platform;

    private String operator;

    private String status;

    public void setDescription(String description){
        this.description = description;
    }

    public void setFileUrl(String fileUrl){
        this.fileUrl = fileUrl;
    }

    public void setUpdateTime(String updateTime){
        this.updateTime = updateTime;
    }

    public void setForceUpdate(boolean forceUpdate){
        this.forceUpdate = forceUpdate;
    }

    public void setRoleType(String roleType){
        this.roleType = roleType;
    }

    public void setPlatform(String platform){
        this.platform = platform;
    }
    public void setVersionCode(String versionCode){
        this.versionCode = versionCode;
    }

    public void setOperator(String operator){
        this.operator = operator;
    }
    public void setStatus(String status){
        this.status = status;

    }

    public String getDescription(){
        return this.description;
    }

    public String getFileUrl(){
        return this.fileUrl;
    }

    public String getUpdateTime(){
        return this.updateTime;
    }

    public boolean isForceUpdate(){
        return this.forceUpdate;
    }

    public String getRoleType(){
        return this.roleType;
    }

    public String getPlatform(){
        return this.platform;
    }
    public String getVersionCode(){
        return this.versionCode;
    }

    public String getOperator(){
        return this.operator;
    }
    public String getStatus(){
        return this.status;
    }
}
