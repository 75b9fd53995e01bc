/*
 * Holds a venue's detail, with plain accessors: name, image URLs, address, phone, introduction,
 * share link and its activity rooms.
 */
package com.qualeria.jiading.culture.entity;

import java.util.List;

/**
 * 功能描述：场馆详情及其活动室
 */
public class VenueModelEntity {
	private String venueName;
	private String[] imgUrl;//场馆图片
	private String address;
	private String venueMobile;
	private String venueMemo;//介绍
	private String shareUrl;
	private List<VenueRoomEntity> roomList;

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	/**
	 * Returns the stored array itself, so a caller that changes an element also changes this
	 * entity.
	 */
	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVenueMobile() {
		return venueMobile;
	}

	public void setVenueMobile(String venueMobile) {
		this.venueMobile = venueMobile;
	}

	public String getVenueMemo() {
		return venueMemo;
	}

	public void setVenueMemo(String venueMemo) {
		this.venueMemo = venueMemo;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Likewise returns the held list rather than a copy, and it is null until set.
	 */
	public List<VenueRoomEntity> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<VenueRoomEntity> roomList) {
		this.roomList = roomList;
	}
}
