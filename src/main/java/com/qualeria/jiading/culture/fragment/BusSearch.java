/*
 * Shows bus route results in an expandable list. onCreateView inflates the layout, and initView
 * builds a BusRoute adapter from NavigationActivity's static busRoute and busStation lists.
 * Callers can later push new groups and children through setData, which works only once the view,
 * and with it the adapter, exists.
 */
package com.qualeria.jiading.culture.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.adapter.BusRoute;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.entity.BusSearchVo;

import java.util.List;

@SuppressLint("ValidFragment")
public class BusSearch extends BaseFragment {
	private View view;
	private Context context;
	private BusRoute adapter;
	private ExpandableListView mExpad;
	/**
	 * 构造方法
	 * @param context
	 */
	public BusSearch(Context context) {
		this.context = context;
	}

	public BusSearch() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-argument constructor leaves context null, so the hosting activity is used
		// instead.
		if (context == null) context = getActivity();
		view = inflater.inflate(R.layout.fragment_bussearch, null);
		initView();
		return view;
	}

	public void initView() {
		mExpad = (ExpandableListView) view.findViewById(R.id.route_list);
		adapter = new BusRoute(context, NavigationActivity.busRoute, NavigationActivity.busStation);
		mExpad.setAdapter(adapter);
		mExpad.setGroupIndicator(null);
		mExpad.setDivider(null);
		// Tapping a child only shows a toast with its group position; returning false leaves the
		// click unconsumed.
		mExpad.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				Toast.makeText(context, "点击成功" + groupPosition, Toast.LENGTH_LONG).show();
				return false;
			}
		});
	}

	/**
	 * adapter is null until onCreateView has run, so this must not be called before the view is
	 * created.
	 */
	public void setData(List<BusSearchVo> groupV, List<List<String>> childV){
		adapter.setData(groupV, childV);
	}
}
