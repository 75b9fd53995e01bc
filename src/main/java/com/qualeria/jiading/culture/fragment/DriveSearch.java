/*
 * Shows driving route results as a flat list backed by a DWRoute adapter, which is built from
 * NavigationActivity.driveRoute when the view is created. setData later replaces the list through
 * that adapter.
 */
package com.qualeria.jiading.culture.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.adapter.DWRoute;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.entity.DWSearchVo;

import java.util.List;

@SuppressLint("ValidFragment")
public class DriveSearch extends BaseFragment {
	private View view;
	private Context context;
	private ListView mListView;
	private DWRoute adapter;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public DriveSearch(Context context) {
		this.context = context;
	}

	public DriveSearch() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to the hosting activity when the no-argument constructor left context null.
		if (context == null) context = getActivity();
		view = inflater.inflate(R.layout.fragment_drivesearch, null);
		mListView = (ListView) view.findViewById(R.id.route_list);
		adapter = new DWRoute(context, NavigationActivity.driveRoute);
		mListView.setAdapter(adapter);
		return view;
	}

	/**
	 * Valid only after onCreateView, since adapter is created there and is null before.
	 */
	public void setData(List<DWSearchVo> listV){
		adapter.setData(listV);
	}
}
