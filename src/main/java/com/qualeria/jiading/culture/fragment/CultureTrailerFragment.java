/*
 * Lists culture activities page by page from the server, with pull-down to reload, pull-up to load
 * more, and three popup filters for type, area and time. onCreateView builds the views and loads
 * the tag lists; onActivityCreated then shows the cached first page or starts a request, and every
 * load passes through initData into getRequestData. The shared params map carries filter choices
 * across requests, and pageIndex is a row offset that grows by pageNum. The first page of a
 * successful, non-empty result is written to a cache file that is read on the next start.
 */
package com.qualeria.jiading.culture.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.CultureDetail;
import com.qualeria.jiading.culture.activity.SplashWelcome;
import com.qualeria.jiading.culture.adapter.CultureAdapter;
import com.qualeria.jiading.culture.adapter.TagByTypeAdapter;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.common.Constant;
import com.qualeria.jiading.culture.common.FileUtil;
import com.qualeria.jiading.culture.entity.CultureEntity;
import com.qualeria.jiading.culture.entity.TagByTypeEntity;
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

public class CultureTrailerFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message code that tells mHandler to refresh the adapter and end the pull animation.
	 */
	private static final int REQUEST_LIASTDATA = 0x001; // 获取文化推荐
	private TextView tv_fragment_culture_species, tv_fragment_culture_area,
			tv_fragment_culture_date;
	private PullToRefreshListView mListView;
	private List<CultureEntity> mListData = null; // 列表数据
	private CultureAdapter mCultureAdapter; // 适配器
	/**
	 * Row offset sent to the server, not a page number: it starts at 0 and each pull-up adds
	 * pageNum, giving 10, 20 and so on.
	 */
	private int pageIndex = 0; // 当前页
	private int pageNum = 10; // 每页显示数
	private TextView fragment_culture_no_data;// 无数据提醒界面
	/**
	 * Created once in initView and reused by every request, so a filter key put here stays set
	 * until it is overwritten.
	 */
	private Map<String, String> params; // 参数
	private String activityTagId;// 文化tagId
	private List<TagByTypeEntity> listType, listArea, listTime;
	private PopupWindow mPopupWindow;
	private TagByTypeAdapter mTagByTypeAdapter ;
	/**
	 * Set to "A", "B" or "C" by onClick and read by the popup's item listener to decide which list
	 * and which request key the chosen position applies to.
	 */
	private String tagLabel = ""; // 用于区分是类型还是地域还是时间
	private int []icon = {R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_culture, null);
		initView(view);
		getTagByType();
		return view;
	}
	

	/**
	 * Fills listType and listArea from the application's tag lists 2 and 0, and takes
	 * activityTagId from the entry in list 1 whose name equals the title_culture string. When list
	 * 1 is empty it calls SplashWelcome.getRequestData() and leaves the filter lists unset;
	 * showPopWindow later handles that by retrying.
	 */
	private void getTagByType() {
		initlistTime();
		
		// Any exception thrown here is only printed, leaving the lists and activityTagId as they
		// were.
		try {
			int TagCount= MyApplication.getTagListdata(1).size();
			if (TagCount != 0) {
				listType = MyApplication.getTagListdata(2); // 获取文化内分类标签
				listArea = MyApplication.getTagListdata(0);// 获取地域
			
				for (int i = 0; i < TagCount; i++) {// 活动分类
					String culture_tag = MyApplication.getTagListdata(1).get(i).getTagName(); 
					if (culture_tag.equals(getResources().getString(
							R.string.title_culture))) {
						activityTagId = MyApplication.getTagListdata(1).get(i).getTagId();
						Log.d("activityTagId", activityTagId);
						// Stops at the first match, so a duplicated tag name resolves to the
						// earliest entry.
						break;
					}
				}
				
			} else {
				SplashWelcome.getRequestData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化时间标签
	 */
	private void initlistTime() {
		listTime = JsonUtil.getTimeJsonFromString();// 时间初始化数据
	}

	/**
	 * 初始化视图
	 */
	private void initView(View view) {
		mListData = new ArrayList<CultureEntity>();
		params = new HashMap<String, String>();
		((TextView) view.findViewById(R.id.title_content))
				.setText(R.string.title_culture);
		tv_fragment_culture_species = (TextView) view
				.findViewById(R.id.tv_fragment_culture_species);
		tv_fragment_culture_area = (TextView) view
				.findViewById(R.id.tv_fragment_culture_area);
		tv_fragment_culture_date = (TextView) view
				.findViewById(R.id.tv_fragment_culture_date);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_culture);
		fragment_culture_no_data = (TextView) view
				.findViewById(R.id.fragment_culture_no_data);
		// BOTH enables pull-down refresh and pull-up paging on the same list.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(this);
		tv_fragment_culture_species.setOnClickListener(this);
		tv_fragment_culture_area.setOnClickListener(this);
		tv_fragment_culture_date.setOnClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Pull-down always reloads from offset 0, so the response handler clears the list
				// and may rewrite the cache.
				pageIndex = 0;
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// The offset is advanced before the request; initData or the response handler
				// moves it back if the load does not go out or fails.
				pageIndex = pageIndex + pageNum;
				initData();
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 判断是否有数据文件有拿文件里面的，第一次打开需要网络请求
		if (!FileUtil.read(getActivity(), Constant.CULTRUE_TXT).equals("")) {
			mListData = JsonUtil.getCultureEntityFromString(FileUtil.read(getActivity(), Constant.CULTRUE_TXT));
		} else {
			initData();
		}
		// The adapter is built only after mListData is assigned, so it receives the cached list
		// when one was read.
		mCultureAdapter = new CultureAdapter(getActivity(), mListData, R.layout.fragment_culture_item);
		mListView.setAdapter(mCultureAdapter);
	}

	/**
	 * 请求列表数据
	 */
	private void initData() {
		// With no connection, no request goes out. The refresh animation is therefore ended here,
		// and a pull-up offset is rolled back, for example from 10 to 0.
		if (WindowsUtil.hasInternet()) {
			showWaitDialog(getActivity());
			mListView.setVisibility(View.VISIBLE);
			getRequestData(pageIndex, pageNum, params, activityTagId);
		} else {
			ToastUtil.showToast(getResources().getString(
					R.string.tip_network_error));
			mListView.onRefreshComplete();
			// 上拉加载未发出请求，页码退回
			if (pageIndex > 0) {
				pageIndex = pageIndex - pageNum;
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_fragment_culture_species:// 种类
			showPopWindow(v, listType);
			tagLabel = "A";
			break;

		case R.id.tv_fragment_culture_area:// 地域
			showPopWindow(v, listArea);
			tagLabel = "B";
			break;
		case R.id.tv_fragment_culture_date:// 时间
			showPopWindow(v, listTime);
			tagLabel = "C";
			break;

		default:
			break;
		}

	}

	/**
	 * 请求文化信息列表
	 * 
	 * @param pageIndex
	 * @param pageNum
	 * @param params
	 */
	private void getRequestData(int pageIndex, int pageNum,
			Map<String, String> params, String activityTagId) {

		// activityTagId stays null if the tag lookup found no match, and it is put into the map as
		// is.
		params.put("activityTagId", activityTagId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageNum", String.valueOf(pageNum));
		params.put("token", MyApplication.getAllToken());
		// 日志中不输出 token
		Map<String, String> loggedParams = new HashMap<String, String>(params);
		loggedParams.remove("token");
		Log.d("params", loggedParams.toString());
		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.LIST_TAG, params,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d("CultureTrailerFragment", "-----resultStr"
								+ resultStr);
						if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
							List<CultureEntity> mlistCulture = JsonUtil
									.getCultureEntityFromString(resultStr);
							// 判断字符串是否返回正确
							if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
								// Offset 0 means a fresh load or a new filter, so the old rows are
								// dropped. Only a non-empty response replaces the cache file.
								if (pageIndex == 0) {
									mListData.clear();

									if (mlistCulture.size() != 0) {
										FileUtil.write(getActivity(),
												Constant.CULTRUE_TXT, resultStr);
									}
								}
								for (CultureEntity an : mlistCulture) {
									mListData.add(an);
								}

								// An empty later page leaves the earlier rows in place, so the
								// no-data view appears only when nothing at all has been loaded.
								if (mListData.size() != 0) {
									fragment_culture_no_data
											.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
									// The adapter refresh goes through mHandler so it runs on the
									// thread that created the fragment.
									mHandler.obtainMessage(REQUEST_LIASTDATA,
											mListData).sendToTarget();
								} else {

									mListView.setVisibility(View.GONE);
									fragment_culture_no_data
											.setVisibility(View.VISIBLE);
									mListView.onRefreshComplete();
								}

							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
								mListView.onRefreshComplete();
							}

							hideWaitDialog();
						} else {
							ToastUtil.showToast("服务器异常");
							// 上拉加载失败，页码退回
							if (pageIndex > 0) {
								CultureTrailerFragment.this.pageIndex = pageIndex - pageNum;
							}
							mListView.onRefreshComplete();
							hideWaitDialog();
						}
					}
				});
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LIASTDATA:
				mCultureAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		String activityId = mListData.get(position).getActivityId();
		intent.setClass(getActivity(), CultureDetail.class);
		intent.putExtra("activityId", activityId);
		// Started through the activity, so the result for request code 1001 is delivered to the
		// activity rather than to this fragment.
		getActivity().startActivityForResult(intent, 1001);
	}

	private void showPopWindow(View v, final List<TagByTypeEntity> list) {

		// A null list means the tags were never loaded. The else branch calls
		// SplashWelcome.getRequestData() and reruns getTagByType instead of showing a popup.
		if (list != null) {
			// Only one filter popup is kept; an open one is closed before a new one is built.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			mTagByTypeAdapter = new TagByTypeAdapter(getActivity(), list, R.layout.popmenu_item);
			if (getActivity() == null) {
				return;
			} else {
				View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popmenu, null);
				// The popup spans the full width with a fixed height of 550 pixels.
				mPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, 550);

				// PopupWindow needs a background drawable for the outside-touch dismissal set
				// below to take effect.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
				mPopupWindow.setOutsideTouchable(true);
				ListView mListViewPopMenu = (ListView) convertView.findViewById(R.id.popmenu_gridview);
				mListViewPopMenu.setAdapter(mTagByTypeAdapter);

				mListViewPopMenu
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// A new filter value restarts from offset 0, so the response
								// replaces the list instead of appending to it. Each choice also
								// stays in params for all later requests.
								pageIndex = 0;
								if (tagLabel.equals("A")) {
									tv_fragment_culture_species
											.setText(listType.get(position)
													.getTagName());
									params.put(
											"activityType",
											listType.get(position).getTagId()); // 类型
									initData();
								}
								if (tagLabel.equals("B")) {
									tv_fragment_culture_area
											.setText(listArea.get(position)
													.getTagName());
									params.put(
											"activityLocation",
											listArea.get(position).getTagId()); // 地域
									initData();
								}
								if (tagLabel.equals("C")) {
									tv_fragment_culture_date
											.setText(listTime.get(position)
													.getTagName());
									params.put(
											"activityTime",
											listTime.get(position).getTagId()); // 时间
									initData();
								}
								mPopupWindow.dismiss();
							}
						});
				mPopupWindow.setFocusable(true);
				mPopupWindow.showAsDropDown(v);
			}
		} else {
			SplashWelcome.getRequestData();
			getTagByType();
		}
	}
}
