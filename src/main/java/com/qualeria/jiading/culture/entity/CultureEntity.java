package com.qualeria.jiading.culture.entity;

/**
 * One activity of a list. Filled by gson: field names are the JSON keys.
 */
public class CultureEntity {
	private String activityId;//活动ID
	private String activityName;//活动名称
	private String activityIconUrl;//活动图片
	private String activityStartTime;//活动开始时间
	private String activityAddress;//活动地址
	private String activityHost;//主办方
	private String activityIsReservation;//是否需要预约
	private String activityAbleCount;//余票

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityIconUrl() {
		return activityIconUrl;
	}

	public String getActivityStartTime() {
		return activityStartTime;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public String getActivityHost() {
		return activityHost;
	}

	public String getActivityIsReservation() {
		return activityIsReservation;
	}

	public String getActivityAbleCount() {
		return activityAbleCount;
	}
}
