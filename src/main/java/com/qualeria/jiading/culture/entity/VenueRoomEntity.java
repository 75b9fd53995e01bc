/*
 * Holds one activity room of a venue: its id, display title and image URL, each with a plain
 * getter and setter.
 */
package com.qualeria.jiading.culture.entity;

/**
 * 功能描述：场馆活动室
 */
public class VenueRoomEntity {
	private String id;//活动室ID
	private String title;//活动室名称
	private String titleImg;//活动室图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
}
