/*
 * Lists the logged-in user's venue bookings in a pull-to-refresh list, one page at a time.
 * setVenueInfo requests records starting at the static offset index, appends them to mVenueInfo
 * and pushes that list to the adapter. A pull-down clears the list and resets the offset, while a
 * pull-up continues from the current offset. The back button closes the screen. When the screen
 * was opened with isintent "VenuesBook", it also sets MyApplication.main_action to "Login" and
 * finishes every activity held by AppManager.
 */
package com.qualeria.jiading.culture.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.adapter.VenueTicketAdapter;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.VenueRecordEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.AppManager;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueRecordActivity extends BaseActivity {
	private String TAG = "VenueBookRecord";
	private VenueTicketAdapter mVenue;
	/**
	 * Static, so the offset is shared by all instances of this screen; cleanAdapter resets it when
	 * the screen is destroyed.
	 */
	private static int index = 0;
	public PullToRefreshListView bookingList;
	private MyApplication app;
	private List<VenueRecordEntity> mVenueInfo;
	private final int number = 10;
	/**
	 * Tells the back button whether this screen was reached from the booking flow.
	 */
	private String isintent;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_record);
		MyApplication.addActivitys(this);
		app = (MyApplication) getApplication();
		initView();
	}

	private void initView() {
		isintent = getIntent().getStringExtra("isintent");
		bookingList = (PullToRefreshListView) findViewById(R.id.booking_all_record);
		// 标题栏
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title_booking);
		TextView mTopTitle = (TextView) mTitle
				.findViewById(R.id.title_content);
		mTopTitle.setText(R.string.user_venue_booking_title);
		TextView mLeft = (TextView) mTitle.findViewById(R.id.title_left);
		mLeft.setVisibility(View.VISIBLE);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Log.d("isintent", "" + getIntent().getStringExtra("isintent"));
				if (isintent != null) {
					if (isintent.equals("VenuesBook")) {
						MyApplication.main_action = "Login";
						AppManager.getAppManager().finishAllActivity();
					}
				}
			}
		});
		mVenueInfo = new ArrayList<VenueRecordEntity>();
		showWaitDialog();
		setVenueInfo();
		// The adapter is given the same list object that setVenueInfo appends to, so new records
		// reach it through that shared list.
		mVenue = new VenueTicketAdapter(this, mVenueInfo, bookingList);
		bookingList.setAdapter(mVenue);
		bookingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				// Shows the current date and time as the list's last-updated label before
				// reloading.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				setPost(1);
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				setPost(0);
			}
		});
	}

	/**
	 *
	 * @param choice
	 *            1为下拉刷新 0为上拉加载更多
	 */
	public void setPost(int choice) {
		// Only a pull-down (choice 1) clears the rows and restarts at offset 0; any other value
		// keeps both and loads the next page.
		if (choice == 1) {
			mVenueInfo.clear();
			index = 0;
		}
		setVenueInfo();

	}

	public void setVenueInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// A logged-in user is required, because getmUserInfo() is dereferenced without a null
		// check.
		params.put("userId", MyApplication.getInstance().getmUserInfo()
				.getUserId());
		// pageIndex is a record offset, not a page number: after a first load of 10 records, the
		// next request sends 10.
		params.put("pageIndex", "" + index);
		params.put("pageNum", HttpUrlList.HTTP_NUM);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_RECORD_ORDER, params,
				new HttpRequestCallback() {
					@TargetApi(Build.VERSION_CODES.GINGERBREAD)
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d("resultStr", resultStr);
						if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
							try {
								JSONObject json = new JSONObject(resultStr
										.toString());
								String data = json.getString("data");
								Log.d("adadaada", data);
								// A literal "[]" payload ends the request early on any page: it
								// shows a no-records toast, stops the refresh and leaves the rows
								// that are already loaded.
								if (data.equals("[]")) {
									ToastUtil.showToast("暂无记录");
									hideWaitDialog();
									bookingList.onRefreshComplete();
									mVenue.notifyDataSetChanged();
									return;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							List<VenueRecordEntity> mResList = JsonUtil
									.getVenueRecord(resultStr);
							if (JsonUtil.status.intValue() == HttpCode.serverCode.DATA_Success_CODE) {
								// An empty result on a later page (index not 0) is reported as the
								// end of the list.
								if (mResList.size() == 0 && index != 0) {
									ToastUtil.showToast(getResources()
											.getString(R.string.venue_list_page));
									bookingList.onRefreshComplete();
								}
								for (int i = 0; i < mResList.size(); i++) {
									mVenueInfo.add(mResList.get(i));
								}
								// The offset grows only by the number of records actually
								// received, so a short last page still yields the right next
								// offset.
								if (mResList.size() > 0) {
									index += mResList.size();

								}
								mVenue.setList(mVenueInfo);
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
								bookingList.onRefreshComplete();
							}

							hideWaitDialog();
						} else {
							ToastUtil.showToast("连接服务器异常");
							hideWaitDialog();
							bookingList.onRefreshComplete();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanAdapter();

	}

	/**
	 * Resets the shared offset so the next instance starts from the first record, and detaches the
	 * adapter from the list.
	 */
	public void cleanAdapter() {
		index = 0;
		bookingList.setAdapter(null);
	}
}
