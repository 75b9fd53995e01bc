/*
 * Binds a list of route steps to rows of item_dwsearch, one step per row showing its instruction
 * text. setData swaps in a new list and refreshes the view. getView reuses recycled rows and picks
 * each row's icon from its position.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.DWSearchVo;

import java.util.List;

/**
 * Steps of a walking or driving route; the first and last rows carry the start and end marks.
 */
public class DWRoute extends BaseAdapter {
	private List<DWSearchVo> list;
	private LayoutInflater mLayoutInflater;

	public DWRoute(Context context, List<DWSearchVo> list) {
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<DWSearchVo> list) {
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
			convertView = mLayoutInflater.inflate(R.layout.item_dwsearch, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_dwsearch);
		// With a single step, that row is position 0 and gets only the start mark. A two-step list
		// shows the start mark and then the end mark.
		if (position == 0) {
			img.setImageResource(R.drawable.route_start);
		} else if (position == list.size() - 1) {
			img.setImageResource(R.drawable.route_end);
		} else {
			// Middle rows clear the image because a recycled row may still show a start or end
			// mark.
			img.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.tv_dwsearch)).setText(list.get(position).getInstructions());
		return convertView;
	}
}
