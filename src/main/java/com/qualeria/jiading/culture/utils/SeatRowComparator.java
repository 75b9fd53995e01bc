/*
 * Orders seats by row number and, within one row, by column, so sorting a seat list gives
 * row-by-row order.
 */
package com.qualeria.jiading.culture.utils;

import com.qualeria.jiading.culture.entity.SeatInfo;

import java.util.Comparator;

/** 座位排序：先按排，再按列 */
public class SeatRowComparator implements Comparator<SeatInfo> {

	@Override
	public int compare(SeatInfo a, SeatInfo b) {
		int row = Integer.compare(a.getSeatRow(), b.getSeatRow());
		return row != 0 ? row : Integer.compare(a.getSeatColumn(), b.getSeatColumn());
	}
}
