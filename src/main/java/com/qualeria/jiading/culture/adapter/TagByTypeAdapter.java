/*
 * Shows each TagByTypeEntity's name in a list row inflated from the layout resource the caller
 * passes. That layout must contain a TextView with id tv_popmenu_item. Rows are recycled through
 * convertView, so only the text changes on each bind.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.TagByTypeEntity;

import java.util.List;

/**
 * Rows of the filter popup: one tag name each.
 */
public class TagByTypeAdapter extends BaseAdapter {
	private List<TagByTypeEntity> listItems;
	private LayoutInflater listContainer;
	/**
	 * The row layout comes from the constructor, so different popups can give their rows their own
	 * look while sharing this adapter.
	 */
	private int itemViewResource;

	public TagByTypeAdapter(Context context, List<TagByTypeEntity> data, int resource) {
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_popmenu_item)).setText(listItems.get(position).getTagName());
		return convertView;
	}
}
