/*
 * Holds a reservation manager's display name, user ID and username as strings. The setters assign
 * them unchecked, and setTuserId writes to the capitalised field TuserId.
 */
package com.qualeria.jiading.culture.entity;

/**
 *
 * 功能描述：预约管理人员对象
 */
public class RoomTeamUser {

	private String managerName;//预约管理人员姓名
	private String TuserId;//预约管理人员用户ID
	private String teamUserName;//预约管理人员用户名

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getTuserId() {
		return TuserId;
	}

	public void setTuserId(String tuserId) {
		TuserId = tuserId;
	}

	public String getTeamUserName() {
		return teamUserName;
	}

	public void setTeamUserName(String teamUserName) {
		this.teamUserName = teamUserName;
	}
	
}
