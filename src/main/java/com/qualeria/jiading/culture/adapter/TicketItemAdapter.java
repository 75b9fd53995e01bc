/*
 * Draws a list of seat or ticket names as text cells, reusing each cell's views through its tag.
 * The list is held by reference, so the count and the text follow removals made by the owner once
 * notifyDataSetChanged is called. A timeStatus of 0 greys out and disables every cell.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;

import java.util.List;

public class TicketItemAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 自定义布局
	 */
	private int itemViewResource;
	/**
	 * Item数据
	 */
	private List<String> listItems;

	/**
	 * 定义一个Inflater
	 */
	private LayoutInflater listContainer;

	/**
	 * 时间状态，为0时不可操作
	 */
	private int mtimeStatus;

	/**
	 * 自定义的构造函数
	 */
	public TicketItemAdapter(Context c, List<String> data, int resource,
			int timeStatus) {
		context = c;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
		mtimeStatus = timeStatus;
	}

	@Override
	public int getCount() {
		// Reads the live list size, so the caller's removals appear after a redraw.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// No item is returned and every id is 0; the owner looks names up in its own list by tap
		// index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义一个视图
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.tView = (TextView) convertView
					.findViewById(R.id.item_ticket);

			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();
		}
		String typeSelection = listItems.get(position);
		listItemView.tView.setText(typeSelection);
		// Only the 0 case changes the cell; since timeStatus is fixed per adapter, every cell of
		// one grid gets the same look.
		if (mtimeStatus == 0) {
			listItemView.tView.setTextColor(context.getResources().getColor(
					R.color.grey));
			listItemView.tView.setEnabled(false);
		}

		return convertView;
	}

	/**
	 * 
	 * @ClassName: ListItemView
	 * @Description: 自定义控件集合
	 */
	static class ListItemView {
		public TextView tView;

	}

}
