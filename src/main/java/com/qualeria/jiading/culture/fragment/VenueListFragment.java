/*
 * Shows venues in a pull-to-refresh grid that loads pages from the server. The venue list and the
 * request offset are static, so every instance shares the loaded pages and they survive a rebuilt
 * view. Pulling down clears the list and reloads from offset 0; pulling up moves the offset
 * forward by number and appends the next page. If a page fails or comes back empty, the offset is
 * moved back so that the same page is requested again next time.
 */
package com.qualeria.jiading.culture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.VenueDetailActivity;
import com.qualeria.jiading.culture.adapter.VenueAdapter;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.entity.VenueListEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenueListFragment extends BaseFragment{

	/**
	 * Set to 1 only by a pull-down, so that the next setPost resets the list; it is cleared after
	 * every setPost.
	 */
	private int choice=0;
	/**
	 * Offset of the page being requested, always a multiple of number; it is static and shared
	 * with venues.
	 */
	private static int index=0;
	/**
	 * Steps the offset only; the page size sent to the server comes from HttpUrlList.HTTP_NUM.
	 */
	private final int number=10;
	private VenueAdapter va;
	public PullToRefreshGridView mPull;
	/**
	 * Static list backing the adapter; it outlives any single fragment or view.
	 */
	public static List<VenueListEntity> venues;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View myView=inflater.inflate(R.layout.fragment_venue_list, null);
		mPull=(PullToRefreshGridView)myView.findViewById(R.id.pull_refresh_grid);
		initView();
		return myView;
	}
	
	/**
	 * 设置Adapter 列表条目点击事件
	 * */
	private void initView() {
		initData();
		mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 下拉刷新
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新上一次干的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				choice=1;
				setPost();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 上拉刷新
				Log.e("TAG", "onPullUpToRefresh");
				setPost();
			}

		});
		
		mPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), VenueDetailActivity.class);
				// The grid position indexes the shared list directly; the activity is started for
				// result from the host activity with request code 1001, so the result goes to the
				// activity.
				intent.putExtra("venueId", venues.get(position).getVenueId());
				getActivity().startActivityForResult(intent, 1001);	
			}
		});
	}
	
	/**
	 *初始化数据，加载列表
	 **/
	public void initData()
	{
		if (venues == null) {
			venues = new ArrayList<VenueListEntity> ();
		}
		if (va == null) {
			// The adapter is created once per fragment instance and wraps the shared static list.
			va = new VenueAdapter(venues,getActivity());
		}
		mPull.setAdapter(va);
		// 列表是静态的：视图重建时已载入的页不再请求，以免重复追加
		if (venues.isEmpty()) setVenueInfo();
	}
	
	public void setPost() {
		// Example: with index 20, a pull-up requests offset 30, while a pull-down clears the list
		// and requests offset 0.
		if (choice == 1) {
			venues.clear();
			index = 0;
		} else {
			index += number;
		}
		setVenueInfo();
		choice=0;
	}
	/**
	 *
	 * 刷新列表内容
	 **/
	public void refreshData()
	{
		// Skipped until both the list and the adapter exist.
		if (venues != null && va != null) {
			va.notifyDataSetChanged();
			mPull.onRefreshComplete();
		}
	}
	
	/**
	 * 向服务器请求场馆列表
	 * */
	public void setVenueInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", index + "");
		params.put("pageNum", HttpUrlList.HTTP_NUM);
		params.put("venueType", "1");
		params.put("token", MyApplication.getAllToken());
		// 提交参数
		MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_LIST, params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// On an HTTP failure after a pull-up, for example one from 20 to 30, the
						// offset goes back to 20; at offset 0 it is left unchanged.
						if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
							/**
							 * 服务器异常
							 */
							ToastUtil.showToast("服务器异常");
							if (index > 0) index -= number; // 上拉未载入，下次仍请求这一页
							mPull.onRefreshComplete();
						} else {
							List<VenueListEntity> venueList = JsonUtil
									.getVenueList(resultStr);
							// JsonUtil.status is read as the getVenueList parse just left it.
							if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
								if (venueList.size() > 0) {
									// Pages are appended; a pull-down has already emptied the list
									// in setPost, so a refresh starts from a clean list.
									venues.addAll(venueList);
									mPull.onRefreshComplete();
									refreshData();
								} else {
									ToastUtil.showToast(getResources()
											.getString(R.string.venue_list_page));
									// An empty page marks the end of the list; rolling the offset
									// back makes the next pull-up retry the same offset instead of
									// skipping further ahead.
									if (index > 0) index -= number;
									mPull.onRefreshComplete();
								}

							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
								if (index > 0) index -= number;
								mPull.onRefreshComplete();
							}
						}
					}
				});

	}
}
