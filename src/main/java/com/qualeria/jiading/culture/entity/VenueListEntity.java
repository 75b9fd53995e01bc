/*
 * Holds one venue row of a list: its id, name, image URL, address, coordinates as text and an
 * optional downloaded picture.
 */
package com.qualeria.jiading.culture.entity;

import android.graphics.Bitmap;

/**
 * 功能描述：场馆列表项。经纬度为文本，使用前需解析。
 */
public class VenueListEntity {
	private String venueId;
	private String venueName;
	private String venueImgUrl;
	private String venueAddress;
	/**
	 * Latitude and longitude stay strings, so a missing or malformed value only fails at the point
	 * where it is parsed into a number.
	 */
	private String venueLat;
	private String venueLon;
	/**
	 * The bitmap stays in memory for as long as this entity is referenced.
	 */
	private Bitmap venuedownloadIMG;//已下载的场馆图片

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getVenueImgUrl() {
		return venueImgUrl;
	}

	public void setVenueImgUrl(String venueImgUrl) {
		this.venueImgUrl = venueImgUrl;
	}

	/**
	 * The address and the downloaded image have setters only; no getter in this class reads them
	 * back.
	 */
	public void setVenueAddress(String venueAddress) {
		this.venueAddress = venueAddress;
	}

	public String getVenueLat() {
		return venueLat;
	}

	public void setVenueLat(String venueLat) {
		this.venueLat = venueLat;
	}

	public String getVenueLon() {
		return venueLon;
	}

	public void setVenueLon(String venueLon) {
		this.venueLon = venueLon;
	}

	public void setVenuedownloadIMG(Bitmap venuedownloadIMG) {
		this.venuedownloadIMG = venuedownloadIMG;
	}
}
