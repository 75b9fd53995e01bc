/*
 * Shows a paged list of recommended culture activities under three selectable tabs, loaded from a
 * server list endpoint. Tag ids are first resolved from the application's tag lists. The first
 * screen then comes from a cached JSON file when one exists, or from a request for offset 0. Each
 * request writes into the shared params map and offset. Its callback fills mListData, which the
 * adapter also holds, and posts to mHandler to redraw and end the pull-to-refresh animation.
 * initView must run before onActivityCreated, because it creates params and the list view that the
 * later steps use.
 */
package com.qualeria.jiading.culture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.RecommendDetail;
import com.qualeria.jiading.culture.activity.SplashWelcome;
import com.qualeria.jiading.culture.adapter.RecommendAdapter;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.common.Constant;
import com.qualeria.jiading.culture.common.FileUtil;
import com.qualeria.jiading.culture.entity.CultureEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 * 
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener {

	/**
	 * Message code that mHandler treats as "list contents changed, redraw and stop refreshing".
	 */
	private static final int REQUEST_LIASTDATA = 1;
	private PullToRefreshListView mListView;
	private RecommendAdapter mRecommendAdapter;
	/**
	 * The adapter is given this same list object, so responses clear and append to it in place and
	 * then notify the adapter.
	 */
	private List<CultureEntity> mListData = null;
	private TextView tv_perform;
	private TextView tv_lecture;
	private TextView tv_recordjd;
	/**
	 * Reused by every request; the activityType key keeps the last selected tab, so pull refreshes
	 * reload that tab.
	 */
	private Map<String, String> params;
	private String activityTagId;
	private String performTagId;
	private String lectureTagId;
	private String recordjdTagId;
	/**
	 * Row offset, not a page number: it advances by pageNum, so with pageNum 10 it goes 0, 10, 20.
	 */
	private int pageIndex = 0;
	private int pageNum = 10;
	private int activityType = 0;
	private TextView fragment_recommend_no_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend, null);
		// Tag ids are resolved here so that onActivityCreated can use performTagId for the first
		// load.
		getTagByType();

		initView(view);
		return view;
	}

	private void initView(View view) {
		// Created here, so onActivityCreated and every request depend on onCreateView having run
		// first.
		params = new HashMap<String, String>();
		mListData = new ArrayList<CultureEntity>();
		TextView title = (TextView) view.findViewById(R.id.title_content);
		title.setText(R.string.title_recommend);
		tv_perform = (TextView) view
				.findViewById(R.id.tv_fragment_recommend_perform);
		tv_lecture = (TextView) view
				.findViewById(R.id.tv_fragment_recommend_lecture);
		
		tv_recordjd = (TextView) view
				.findViewById(R.id.tv_fragment_recommend_recordjd);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_recommend);
		fragment_recommend_no_data = (TextView) view
				.findViewById(R.id.fragment_recommend_no_data);
		// BOTH turns on pull-down to reload from the start and pull-up to fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(this);

		tv_perform.setOnClickListener(this);
		tv_lecture.setOnClickListener(this);
		tv_recordjd.setOnClickListener(this);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Tag ids are resolved again in case the tag lists were filled after creation;
				// offset 0 makes the response replace the list.
				getTagByType();
				pageIndex = 0;
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getRequestData(pageIndex, pageNum, params, activityTagId);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// Example: after two pull-ups the offset goes 0 → 10 → 20, and the server is asked
				// for rows starting at 20.
				pageIndex = pageIndex + pageNum;
				getRequestData(pageIndex, pageNum, params, activityTagId);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the cache file has text, its first page is shown without a network call.
		if (!FileUtil.read(getActivity(), Constant.RECOMMEND_TXT).equals("")) {
			mListData = JsonUtil.getCultureEntityFromString(FileUtil.read(
					getActivity(), Constant.RECOMMEND_TXT));
			// This ties later refreshes to the perform tab, which is the tab the cached data
			// belongs to.
			params.put("activityType", performTagId);
		} else {
			initData(performTagId);
		}
		mRecommendAdapter = new RecommendAdapter(getActivity(),
				mListData, R.layout.fragment_recommend_item);
		mListView.setAdapter(mRecommendAdapter);
	}
	/**
	 * Starts a tab from offset 0 with the given tag id, but only when the device is online.
	 * Offline, it hides the list and shows a network error toast.
	 */
	private void initData(String activityType){
		getTagByType();

		if (WindowsUtil.hasInternet()) {
			mListView.setVisibility(View.VISIBLE);
			pageIndex = 0;
			params.put("activityType", activityType);
			getRequestData(pageIndex, pageNum, params, activityTagId);
		} else {
			ToastUtil.showToast(getResources().getString(
					R.string.tip_network_error));
			mListView.setVisibility(View.GONE);
		}
		
	}
	private void getTagByType() {
		try {
			// List 1 is searched for the tag whose name matches the recommend title; list 3
			// supplies the three tab tag ids.
			int activitysize = MyApplication.getTagListdata(1).size();
			if (activitysize != 0) {

				for (int i = 0; i < activitysize; i++) {
					String culture_tag = MyApplication.getTagListdata(1).get(i).getTagName();
					if (culture_tag.equals(getResources().getString(
							R.string.title_recommend))) {
						activityTagId = MyApplication.getTagListdata(1).get(i)
								.getTagId();
						break;
					}
				}
				// The loop does not stop at a match, so when names repeat, the last matching
				// entry's id wins.
				for (int i = 0; i < MyApplication.getTagListdata(3).size(); i++) {
					if (MyApplication.getTagListdata(3).get(i).getTagName()
							.equals(getResources().getString(
									R.string.recommend_perform))) {
						performTagId = MyApplication.getTagListdata(3).get(i)
								.getTagId();
					}
					if (MyApplication.getTagListdata(3).get(i).getTagName()
							.equals(getResources().getString(
									R.string.recommend_lecture))) {
						lectureTagId = MyApplication.getTagListdata(3).get(i)
								.getTagId();
					}

					String tagName=MyApplication.getTagListdata(3).get(i).getTagName();
							
					// The third tab is matched against a fixed literal name rather than a string
					// resource.
					if (MyApplication.getTagListdata(3).get(i).getTagName()
							.equals("纪录嘉定")) {
						recordjdTagId = MyApplication.getTagListdata(3).get(i)
								.getTagId();
						
					}
					Log.d("recordjdTagId", tagName + "---"+performTagId + "---" + lectureTagId);
					
				}
			} else {
				// An empty list 1 means the tags are not loaded yet; the splash request is started
				// again and the ids stay as they were.
				SplashWelcome.getRequestData();
			}
		} catch (Exception e) {
			// Any failure here is only printed, leaving the ids from earlier calls or null.
			e.printStackTrace();
		}
	}

	/**
	 * 请求活动列表数据
	 * 
	 */
	private void getRequestData(int pageIndex, int pageNum,
			Map<String, String> params, String activityTagId) {
		// These keys are overwritten on every call, so only the last request's paging values
		// remain in the map.
		params.put("activityTagId", activityTagId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageNum", String.valueOf(pageNum));
		params.put("token", MyApplication.getAllToken());
		Log.d("params", params.toString());
		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.LIST_URL,
				params, new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d("CultureTrailerFragment", "-----resultStr" + resultStr);
						if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
							ToastUtil.showToast("服务器异常");
							// A failed pull-up gives its offset back (unless a newer request moved it), so
							// the next pull-up asks for the same rows again.
							if (pageIndex > 0 && RecommendFragment.this.pageIndex == pageIndex) RecommendFragment.this.pageIndex -= pageNum;
							mListView.onRefreshComplete();
							hideWaitDialog();
						} else {
							List<CultureEntity> data = JsonUtil.getCultureEntityFromString(resultStr);
							if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
								// Offset 0 replaces the list. Only a non-empty first page is
								// cached, so an empty response keeps the previous cache file.
								if (pageIndex == 0) {
									mListData.clear();
									if (data.size() != 0) {
										FileUtil.write(getActivity(), Constant.RECOMMEND_TXT, resultStr);
									}
								}

								// Later pages are appended after the rows already loaded.
								for (CultureEntity cultureEntity : data) {
									mListData.add(cultureEntity);
								}

								if (mListData.size() != 0) {
									fragment_recommend_no_data
											.setVisibility(View.GONE);
									mListView
											.setVisibility(View.VISIBLE);
									// The redraw and refresh completion go through mHandler rather
									// than being done directly here.
									mHandler.obtainMessage(REQUEST_LIASTDATA,
											mListData).sendToTarget();
								} else {
									// Shows the no-data text only when the whole list is empty; an
									// empty later page leaves the loaded rows shown.
									mListView.setVisibility(View.GONE);
									fragment_recommend_no_data
											.setVisibility(View.VISIBLE);
									mListView.onRefreshComplete();
								}
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
								// A server-level error rolls back the offset the same way as an
								// HTTP failure.
								if (pageIndex > 0 && RecommendFragment.this.pageIndex == pageIndex) RecommendFragment.this.pageIndex -= pageNum;
								mListView.onRefreshComplete();
							}

							hideWaitDialog();
						}

					};
				});
	}

	/**
	 * Uses the default constructor, so messages run on the looper of the thread that created the
	 * fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LIASTDATA:
				mRecommendAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each tab marks itself as pressed and the other two as released, then reloads from offset
		// 0 with its own tag id.
		switch (v.getId()) {
		case R.id.tv_fragment_recommend_perform:
			tv_perform.setTextColor(getResources().getColor(R.color.black));
			tv_perform
					.setBackgroundResource(R.drawable.shape_vuene_left_press);
			tv_lecture.setTextColor(getResources().getColor(R.color.font_color));
			tv_lecture
					.setBackgroundResource(R.drawable.shape_vuene_center_release);
			tv_recordjd.setTextColor(getResources().getColor(R.color.font_color));
			tv_recordjd
					.setBackgroundResource(R.drawable.shape_vuene_right_release);
			initData(performTagId);			
			activityType=1;
			Log.d("params----", "" + activityTagId);
			break;
		case R.id.tv_fragment_recommend_lecture:
			tv_perform.setTextColor(getResources().getColor(R.color.font_color));
			tv_perform
					.setBackgroundResource(R.drawable.shape_vuene_left_release);
			tv_lecture.setTextColor(getResources().getColor(R.color.black));
			tv_lecture
					.setBackgroundResource(R.drawable.shape_vuene_center_press);
			tv_recordjd.setTextColor(getResources().getColor(R.color.font_color));
			tv_recordjd
					.setBackgroundResource(R.drawable.shape_vuene_right_release);
			initData(lectureTagId);
			activityType=2;
			Log.d("params----", "" + activityTagId);
			break;
		case R.id.tv_fragment_recommend_recordjd:
			tv_perform.setTextColor(getResources().getColor(R.color.font_color));
			tv_perform
					.setBackgroundResource(R.drawable.shape_vuene_left_release);
			tv_lecture.setTextColor(getResources().getColor(R.color.font_color));
			tv_lecture
					.setBackgroundResource(R.drawable.shape_vuene_center_release);
			tv_recordjd.setTextColor(getResources().getColor(R.color.black));
			tv_recordjd
					.setBackgroundResource(R.drawable.shape_vuene_right_press);
			initData(recordjdTagId);
			activityType=3;
			Log.d("params----", "" + activityTagId);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		
			// Opens the detail screen for the row at the clicked position, passing its activity id
			// as "activityId".
			String activityId = mListData.get(position).getActivityId();
			intent.setClass(getActivity(), RecommendDetail.class);
			intent.putExtra("activityId", activityId);
		
		getActivity().startActivity(intent);
	}
}
