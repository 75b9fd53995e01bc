/*
 * Data holder for the details of one culture activity, filled through setters and read back
 * through getters. Every field is a String, including the counts, the reservation and sales flags
 * and the start and end times. Callers must therefore parse or compare these values themselves.
 * There is no constructor beyond the default one, and no equals, hashCode or toString. Two
 * instances are equal only when they are the same object, and logging one prints only the default
 * object text.
 */
package com.qualeria.jiading.culture.entity;

public class CultureEntityDetails {
	private String activityId;   //活动ID  
	private String activityName;   //活动名称 
	private String activityVideoUrl;   //视频URL
	private String activityOrganizer;   //主办单位
	private String activityCoOrganizer;   //协办单位 
	private String activityEndTime;   //活动结束时间
	private String activityAddress;   //活动地址  
	private String activityTel;   //发布人电话 
	private String activityIsReservation;   //是否可以预定
	/**
	 * A count kept as text. Arithmetic needs parsing first, and an unset field is null, not zero.
	 */
	private String activityMaxBookCount;
	private String activityPerFormed;   //主讲人 
	/**
	 * Also a count held as a String with no range check. A value such as "-1" or "abc" is stored
	 * exactly as given.
	 */
	private String activityAbleCount;
	private String activityStartTime;   //活动开始时间
	private String activitySalesOnline;   //是否可以售卖
	private String activityIconUrl;   //活动图片  
	/**
	 * Has no inline note like its neighbours and is not checked against activityOrganizer or
	 * activityPerFormed; all three are independent strings.
	 */
	private String activityHost;
	private String activityMemo;   //介绍 
	private String activityJoinMethod;   //联系方式 
	private String shareUrl;//分享url
	
	
	/**
	 * Setters assign the value as passed, with no trimming or null check. An empty string and null
	 * stay distinct, so code that tests for "not provided" must handle both.
	 */
	public void setActivityPerFormed(String activityPerFormed) {
		this.activityPerFormed = activityPerFormed;
	}
	public void setActivityTel(String activityTel) {
		this.activityTel = activityTel;
	}
	public void setActivityCoOrganizer(String activityCoOrganizer) {
		this.activityCoOrganizer = activityCoOrganizer;
	}
	public void setActivityOrganizer(String activityOrganizer) {
		this.activityOrganizer = activityOrganizer;
	}
	public void setActivityMaxBookCount(String activityMaxBookCount) {
		this.activityMaxBookCount = activityMaxBookCount;
	}
	public void setActivityAbleCount(String activityAbleCount) {
		this.activityAbleCount = activityAbleCount;
	}
	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setActivityVideoUrl(String activityVideoUrl) {
		this.activityVideoUrl = activityVideoUrl;
	}
	public void setActivityEndTime(String activityEndTime) {
		this.activityEndTime = activityEndTime;
	}
	public void setActivityHost(String activityHost) {
		this.activityHost = activityHost;
	}
	public void setActivityMemo(String activityMemo) {
		this.activityMemo = activityMemo;
	}
	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}
	public void setActivitySalesOnline(String activitySalesOnline) {
		this.activitySalesOnline = activitySalesOnline;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setActivityIsReservation(String activityIsReservation) {
		this.activityIsReservation = activityIsReservation;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}
	public void setActivityJoinMethod(String activityJoinMethod) {
		this.activityJoinMethod = activityJoinMethod;
	}
	/**
	 * Getters return the stored reference directly. A field that was never set comes back as null.
	 */
	public String getActivityPerFormed() {
		return activityPerFormed;
	}
	public String getActivityTel() {
		return activityTel;
	}
	public String getActivityCoOrganizer() {
		return activityCoOrganizer;
	}
	public String getActivityOrganizer() {
		return activityOrganizer;
	}
	public String getActivityMaxBookCount() {
		return activityMaxBookCount;
	}
	public String getActivityAbleCount() {
		return activityAbleCount;
	}
	public String getActivityAddress() {
		return activityAddress;
	}
	public String getActivityId() {
		return activityId;
	}
	public String getActivityVideoUrl() {
		return activityVideoUrl;
	}
	public String getActivityEndTime() {
		return activityEndTime;
	}
	public String getActivityHost() {
		return activityHost;
	}
	public String getActivityMemo() {
		return activityMemo;
	}
	public String getActivityIconUrl() {
		return activityIconUrl;
	}
	public String getActivitySalesOnline() {
		return activitySalesOnline;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public String getActivityIsReservation() {
		return activityIsReservation;
	}
	public String getActivityName() {
		return activityName;
	}
	public String getActivityStartTime() {
		return activityStartTime;
	}
	public String getActivityJoinMethod() {
		return activityJoinMethod;
	}
	
	
	
	

}
