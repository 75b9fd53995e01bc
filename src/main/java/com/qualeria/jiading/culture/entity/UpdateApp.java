/*
 * Data holder for application version update information, kept as strings. It covers the external
 * version number, build number, update URL, update status, the description, and who made and
 * updated the record and when. It has no comparison or parsing logic, so deciding whether an
 * update applies is left to the caller.
 */
package com.qualeria.jiading.culture.entity;

public class UpdateApp {
	
	private String externalVnumber;
	/**
	 * Stored as a String. Comparing build numbers as text gives "10" < "9", so a numeric check
	 * must parse both values first.
	 */
	private String buildNumber;
	private String updateUrl;
	/**
	 * The status is kept as raw text with no accepted set of values defined here.
	 */
	private String versionUpdateStatus;
	private String versionUpdateUser;
	private String versionUpdateTime;
	private String updateDescr;
	private String versionCreateTime;
	private String versionCreateUser;
	
	/**
	 * Setters store values as given. A missing value from the source stays null, which later
	 * string operations must handle.
	 */
	public void setExternalVnumber(String externalVnumber) {
		this.externalVnumber = externalVnumber;
	}
	public void setBuildNumber(String buildNumber) {
		this.buildNumber = buildNumber;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public void setVersionUpdateStatus(String versionUpdateStatus) {
		this.versionUpdateStatus = versionUpdateStatus;
	}
	public void setVersionUpdateUser(String versionUpdateUser) {
		this.versionUpdateUser = versionUpdateUser;
	}
	public void setVersionUpdateTime(String versionUpdateTime) {
		this.versionUpdateTime = versionUpdateTime;
	}
	public void setUpdateDescr(String updateDescr) {
		this.updateDescr = updateDescr;
	}
	public void setVersionCreateTime(String versionCreateTime) {
		this.versionCreateTime = versionCreateTime;
	}
	public void setVersionCreateUser(String versionCreateUser) {
		this.versionCreateUser = versionCreateUser;
	}
	public String getExternalVnumber() {
		return externalVnumber;
	}
	public String getBuildNumber() {
		return buildNumber;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public String getVersionUpdateStatus() {
		return versionUpdateStatus;
	}
	public String getVersionUpdateUser() {
		return versionUpdateUser;
	}
	public String getVersionUpdateTime() {
		return versionUpdateTime;
	}
	public String getUpdateDescr() {
		return updateDescr;
	}
	public String getVersionCreateTime() {
		return versionCreateTime;
	}
	public String getVersionCreateUser() {
		return versionCreateUser;
	}
	
	
	

}
