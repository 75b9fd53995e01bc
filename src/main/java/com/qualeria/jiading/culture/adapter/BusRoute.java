/*
 * Feeds an ExpandableListView with a route plan: each group is one BusSearchVo leg, drawn as a
 * transit ride or a walk, and its children are the text lines at the same index in the child list.
 * The two lists are parallel, so child needs an entry for every group index or getChildrenCount
 * and getChildView throw. getGroupView fills a new or recycled row through GroupHolder, then swaps
 * the leg icon on the first and last rows to mark the route's start and end. setData swaps both
 * lists together and asks the list to redraw.
 */
package com.qualeria.jiading.culture.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.BusSearchVo;

import java.util.List;

public class BusRoute extends BaseExpandableListAdapter {
	private Context mContext;
	private List<BusSearchVo> group;
	private List<List<String>> child;
	private LayoutInflater mLayoutInflater;

	public BusRoute(Context mContext, List<BusSearchVo> group, List<List<String>> child) {
		this.group = group;
		this.child = child;
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Both lists are replaced in one call so they stay parallel; notifyDataSetChanged makes the
	 * list re-read the counts and rebind its rows.
	 */
	public void setData(List<BusSearchVo> group, List<List<String>> child) {
		this.group = group;
		this.child = child;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids restart at 0 in every group, so a child id alone does not say which group it belongs
		// to.
		return childPosition;
	}

	/**
	 * 因为没有自定义id，所以stableIds为false，自定义了id，stableIds为true
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * The annotation silences lint for View.setBackground, which needs API 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder gh;
		// A row is inflated only when there is no view to recycle; its views are looked up once
		// and kept in the tag, so later binds skip findViewById.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.item_routegroup,
					null);
			gh = new GroupHolder();
			gh.mainRoute = (TextView) convertView.findViewById(R.id.tv_route);
			gh.lessRoute = (TextView) convertView.findViewById(R.id.route_detail);
			gh.showMore = (TextView) convertView.findViewById(R.id.tv_more);
			gh.topImg = (ImageView) convertView.findViewById(R.id.img_top);
			gh.midImg = (ImageView) convertView.findViewById(R.id.img_mid);
			gh.bottomImg = (ImageView) convertView.findViewById(R.id.img_bot);
			gh.mainRoute.getPaint().setFakeBoldText(true);
			gh.lessRoute.getPaint().setFakeBoldText(true);
			gh.showMore.getPaint().setFakeBoldText(true);
			convertView.setTag(gh);
		} else {
			gh = (GroupHolder) convertView.getTag();
		}
		// Transit legs show the start station and line name, the terminus as the direction and the
		// stop count. Walking legs hide the direction line and clear the other texts, so a
		// recycled transit row leaves nothing behind.
		if (group.get(groupPosition).isTran()) {
			gh.mainRoute.setText(group.get(groupPosition).getStartStation()
					+ "\t" + group.get(groupPosition).getBusName());
			gh.midImg.setBackground(mContext.getResources().getDrawable(R.drawable.route_gongjiao));
			gh.lessRoute.setText(group.get(groupPosition).getLineEndStation() + "\t方向");
			gh.lessRoute.setVisibility(View.VISIBLE);
			gh.showMore.setText(group.get(groupPosition).getStationNum() + "站");
		} else {
			gh.lessRoute.setVisibility(View.GONE);
			gh.midImg.setBackground(mContext.getResources().getDrawable(R.drawable.route_buxing));
			gh.showMore.setText("");
			gh.lessRoute.setText("");
			gh.mainRoute.setText(group.get(groupPosition).getWalkDistance());
		}
		// This runs after the leg branch, so the start and end icons replace the bus or walk icon.
		// With 3 legs, row 0 gets route_start with the top connector hidden, row 2 gets route_end
		// with the bottom connector hidden, and row 1 keeps its leg icon with both shown. A
		// single-leg route takes only the first branch.
		if(groupPosition == 0 ){
			gh.topImg.setVisibility(View.INVISIBLE);
			gh.bottomImg.setVisibility(View.VISIBLE);
			gh.midImg.setBackground(mContext.getResources().getDrawable(R.drawable.route_start));
		}else if(groupPosition == group.size()-1){
			gh.midImg.setBackground(mContext.getResources().getDrawable(R.drawable.route_end));
			gh.topImg.setVisibility(View.VISIBLE);
			gh.bottomImg.setVisibility(View.INVISIBLE);
		}else{
			gh.topImg.setVisibility(View.VISIBLE);
			gh.bottomImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder ch;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.item_routechild,
					null);
			ch = new ChildHolder();
			ch.showRoute = (TextView) convertView.findViewById(R.id.route_detail);
			ch.topImg = (ImageView) convertView.findViewById(R.id.img_top);
			ch.midImg = (ImageView) convertView.findViewById(R.id.img_mid);
			ch.bottomImg = (ImageView) convertView.findViewById(R.id.img_bot);
			convertView.setTag(ch);
		} else {
			ch = (ChildHolder)convertView.getTag();
		}
		// Only the text is bound; the child row's images stay as the layout defines them.
		ch.showRoute.setText(child.get(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private class GroupHolder {
		public TextView mainRoute,lessRoute,showMore;
		public ImageView topImg,midImg,bottomImg;
	}
	
	private class ChildHolder{
		public TextView showRoute;
		public ImageView topImg,midImg,bottomImg;
	}
	

}
