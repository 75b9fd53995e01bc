/*
 * Binds SeatInfo cells to setitem_layout in a grid, using getIsSeat to tell row-number cells from
 * seats. Each bind resets the cell's tag to "false" before styling it, so selection always starts
 * cleared.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.SeatInfo;

import java.util.List;

/**
 * Seat map cells: a row-number cell at the start of each row, then the seats. A free seat
 * (status 1) starts unselected with the tag "false"; the activity turns it to "true" on a tap.
 */
public class SeatGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeatInfo> list;

	public SeatGridAdapter(Context context, List<SeatInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setData(List<SeatInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setitem_layout, parent, false);
		}
		TextView seat = (TextView) convertView.findViewById(R.id.seat_view);
		SeatInfo info = list.get(position);
		// The tag is reset on every bind so that a recycled view never carries the selected state
		// of the seat it showed before.
		seat.setTag("false");
		// Row-number cells show the row number in dark gray on a transparent background, so they
		// do not look like seats.
		if (!info.getIsSeat()) {
			seat.setText(String.valueOf(info.getRowNumber()));
			seat.setTextColor(Color.DKGRAY);
			seat.setBackgroundColor(Color.TRANSPARENT);
		} else {
			seat.setText(String.valueOf(info.getSeatVal()));
			seat.setTextColor(Color.WHITE);
			// Status 1 gets the red seat color and every other status falls to gray; for example,
			// a status-0 seat is drawn with #9E9E9E.
			seat.setBackgroundColor(info.getSeatStatus() == 1
					? mContext.getResources().getColor(R.color.culture_seat_red_color)
					: Color.parseColor("#9E9E9E"));
		}
		return convertView;
	}
}
