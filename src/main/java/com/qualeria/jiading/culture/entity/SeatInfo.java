/*
 * Plain holder for one cell of the seat map, filled through setters and read by SeatGridAdapter to
 * draw the grid.
 */
package com.qualeria.jiading.culture.entity;

/**
 * 功能描述：座位表的一格：座位（isSeat 为 true），或每行开头的行号格。
 */
public class SeatInfo {
	private int seatRow;//排
	private int seatColumn;//列
	/**
	 * This is the number SeatGridAdapter shows on a seat cell.
	 */
	private int seatVal;//座位号
	/**
	 * SeatGridAdapter paints only status 1 red and draws any other value gray.
	 */
	private int seatStatus;//1：可选
	private boolean isSeat;
	/**
	 * Read only for cells whose isSeat is false.
	 */
	private int rowNumber;//行号格显示的行号

	public int getSeatRow() {
		return seatRow;
	}

	public void setSeatRow(int seatRow) {
		this.seatRow = seatRow;
	}

	public int getSeatColumn() {
		return seatColumn;
	}

	public void setSeatColumn(int seatColumn) {
		this.seatColumn = seatColumn;
	}

	public int getSeatVal() {
		return seatVal;
	}

	public void setSeatVal(int seatVal) {
		this.seatVal = seatVal;
	}

	public int getSeatStatus() {
		return seatStatus;
	}

	public void setSeatStatus(int seatStatus) {
		this.seatStatus = seatStatus;
	}

	public boolean getIsSeat() {
		return isSeat;
	}

	public void setIsSeat(boolean isSeat) {
		this.isSeat = isSeat;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}
}
