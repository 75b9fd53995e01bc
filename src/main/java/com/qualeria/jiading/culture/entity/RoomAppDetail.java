/*
 * Holds one day's time slots for an activity room as the server's JSON gives them, with a plain
 * getter and setter for each field. The three comma-separated strings line up by index. Splitting
 * bookId, openPeriod and status on commas gives the id, time range and state of slot i at index i
 * of each.
 */
package com.qualeria.jiading.culture.entity;

/**
 * 功能描述：活动室某一天的开放时段。bookId、openPeriod、status 为逗号分隔的同序列表。
 * Field names are the JSON keys (gson).
 */
public class RoomAppDetail {
	private String bookId;//时段ID
	private String curDate;//日期 yyyy-MM-dd
	private String openPeriod;//开放时段
	private String status;//时段状态
	private int limit;//每天最多可选时段数

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getCurDate() {
		return curDate;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}

	public String getOpenPeriod() {
		return openPeriod;
	}

	public void setOpenPeriod(String openPeriod) {
		this.openPeriod = openPeriod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
