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

/**
 * The lint check is suppressed because the Context comes in through the constructor instead of the
 * arguments; a fragment the system recreates gets the empty constructor and takes its activity.
 */
@SuppressLint("ValidFragment")
public class WalkSearch extends BaseFragment {
	private View view;
	private ListView mListView;
	private DWRoute adapter;
	private Context context;
	
	public WalkSearch(Context context) {
		this.context= context;
	}

	public WalkSearch() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) context = getActivity();
		view = inflater.inflate(R.layout.fragment_walksearch,null);
		
		mListView = (ListView) view.findViewById(R.id.route_list);
		// The list starts with NavigationActivity.walkRoute.
		adapter = new DWRoute(context, NavigationActivity.walkRoute);
		mListView.setAdapter(adapter);
		
		return view;
	}
	
	/**
	 * Only call this after onCreateView, because the adapter is created there.
	 */
	public void setData(List<DWSearchVo> listV) {
		adapter.setData(listV);
	}
}
