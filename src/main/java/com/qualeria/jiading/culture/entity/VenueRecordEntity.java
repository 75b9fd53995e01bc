/*
 * Data holder for one venue reservation order record. It holds the fee, venue and room names,
 * order number and IDs, date, time period, validation code, QR code URL and two status strings.
 * Every field is a String with no parsing or validation, and the class offers only accessors plus
 * a toString for logging. Callers must interpret the status codes and the date format themselves.
 */
package com.qualeria.jiading.culture.entity;

/**
 *
 * 功能描述：场馆预约订单记录
 */
public class VenueRecordEntity {

    /**
     * The fee is text, so arithmetic needs parsing first, and null means it was never set.
     */
    private String roomFee;//场地费用。
    private String venueAddress;//场馆地址。
    private String orderCreateTime;//订单创建时间。
    private String tuserName;//预约管理人员姓名
    private String venueName;//场馆名称
    private String roomOrderNo;//场馆活动订单号
    private String roomOrderId;//场馆订单ID
    private String orderDetailId;//所属场馆活动订单明细ID（场馆活动预约订单明细ID。）
    private String curdate;//活动开始日期 格式 yyyy/MM/dd
    private String openPeriod;//活动时间段。
    private String validCode;//活动订单生成二维码所需验证码。
    private String roomNames;//场地名称。
    /**
     * Unlike timeStatus, no accepted values are documented or checked here.
     */
    private String orderStatus;//场馆预约订单状态
    /**
     * Stored as a String, so callers compare against "0", "1" or "2" as text. Any other value, or
     * null, is kept without complaint.
     */
    private String timeStatus;//场馆预约订单所属时间的状态  0:未使用，1:已使用未过期，2：已过期

	public String getRoomNames() {
		return roomNames;
	}

	public void setRoomNames(String roomNames) {
		this.roomNames = roomNames;
	}

	public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    /**
     * Its accessors appear before the field is declared. That is legal in Java, and the field
     * defaults to null because it has no initializer.
     */
    public String getRoomQrcodeUrl() {
        return roomQrcodeUrl;
    }

    public void setRoomQrcodeUrl(String roomQrcodeUrl) {
        this.roomQrcodeUrl = roomQrcodeUrl;
    }

    /**
     * Declared late, but it is listed first in toString.
     */
    private String roomQrcodeUrl;//二维码图片地址。

	public String getRoomFee() {
		return roomFee;
	}

	public void setRoomFee(String roomFee) {
		this.roomFee = roomFee;
	}

	public String getVenueAddress() {
		return venueAddress;
	}

	public void setVenueAddress(String venueAddress) {
		this.venueAddress = venueAddress;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getTuserName() {
		return tuserName;
	}

	public void setTuserName(String tuserName) {
		this.tuserName = tuserName;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getRoomOrderNo() {
		return roomOrderNo;
	}

	public void setRoomOrderNo(String roomOrderNo) {
		this.roomOrderNo = roomOrderNo;
	}

	public String getRoomOrderId() {
		return roomOrderId;
	}

	public void setRoomOrderId(String roomOrderId) {
		this.roomOrderId = roomOrderId;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	/**
	 * Kept as text in the format noted on the field. Sorting these as strings matches date order
	 * only while that zero-padded year/month/day format is used, for example 2020/01/05 before
	 * 2020/01/15.
	 */
	public String getCurdate() {
		return curdate;
	}

	public void setCurdate(String curdate) {
		this.curdate = curdate;
	}

	public String getOpenPeriod() {
		return openPeriod;
	}

	public void setOpenPeriod(String openPeriod) {
		this.openPeriod = openPeriod;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	/**
	 * Joins all fields into bracketed name=value pairs by concatenation. A null field prints as
	 * the text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "VenueRecordEntity [roomQrcodeUrl=" + roomQrcodeUrl
				+ ", roomFee=" + roomFee + ", venueAddress=" + venueAddress
				+ ", orderCreateTime=" + orderCreateTime + ", tuserName="
				+ tuserName + ", venueName=" + venueName + ", roomOrderNo="
				+ roomOrderNo + ", roomOrderId=" + roomOrderId
				+ ", orderDetailId=" + orderDetailId + ", curdate=" + curdate
				+ ", openPeriod=" + openPeriod + ", validCode=" + validCode
				+ ", roomNames=" + roomNames + ", orderStatus=" + orderStatus
				+ ", timeStatus=" + timeStatus + "]";
	}
	
	
}
