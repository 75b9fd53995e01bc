/*
 * Holds the signed-in user's profile fields as strings. Every field has a setter, and all but one
 * have a getter that returns the stored value as it is. No field is validated or given a default,
 * so each stays null until it is set.
 */
package com.qualeria.jiading.culture.entity;

/**
 * 功能描述：登录用户信息
 */
public class UserInfoEntity {
	private String userId;
	private String userName;
	private String userImgUrl;//头像
	private String userType;//1：普通用户
	private String email;
	private String mobile;
	private String nickName;
	/**
	 * This field has a setter but no getter, so nothing in this class hands the password back out.
	 */
	private String password;
	private String userGroupLevel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserGroupLevel() {
		return userGroupLevel;
	}

	public void setUserGroupLevel(String userGroupLevel) {
		this.userGroupLevel = userGroupLevel;
	}
}
