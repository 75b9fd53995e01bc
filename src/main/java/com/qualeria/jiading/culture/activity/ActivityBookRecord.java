/*
 * Shows the signed-in user's activity booking records in a pull-to-refresh list that is loaded
 * from the server in slices. onCreate registers the screen with MyApplication and builds the view.
 * initView starts the first request, attaches a TicketAdapter over mReservationList, and wires
 * pull-down to reload from the start and pull-up to fetch the next slice. getExerciseInfo sends
 * the user id, token and current offset; on reply it appends new records, advances index by their
 * count and stops the refresh indicator. index is static and shared across instances, and it is
 * reset to 0 on the back button, on pull-down and in onDestroy.
 */
package com.qualeria.jiading.culture.activity;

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
import com.qualeria.jiading.culture.adapter.TicketAdapter;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.ExerciseRecordEntity;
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

public class ActivityBookRecord extends BaseActivity {

	private String TAG = "ExerciseRecordActivity___";
	public PullToRefreshListView bookingList;
	private MyApplication app;
	private List<ExerciseRecordEntity> mReservationList;
	private TicketAdapter mTicket;
	/**
	 * Names the screen that opened this one; with "VenuesBook", back also closes every activity
	 * through AppManager.
	 */
	private String isintent;

	private final int number = 10;

	/**
	 * Offset of the next request, equal to the number of records loaded so far; because it is
	 * static, it outlives the activity and must be reset before a fresh load.
	 */
	private static int index = 0;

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
		mReservationList = new ArrayList<ExerciseRecordEntity>();
		bookingList = (PullToRefreshListView) findViewById(R.id.booking_all_record);
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title_booking);
		TextView title_content = (TextView) mTitle.findViewById(R.id.title_content);
		title_content.setText(R.string.user_activity_booking_title);
		TextView title_left = (TextView) mTitle.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the shared offset so that the next opening starts from the first record.
				index = 0;
				finish();
				Log.d("isintent", getIntent().getStringExtra("isintent")+"");
				if(isintent!=null){
					// When opened from the venue booking flow, sets main_action and closes every
					// activity that AppManager tracks.
					if(isintent.equals("VenuesBook")){
						MyApplication.main_action="Login";
						AppManager.getAppManager().finishAllActivity();
					}	
				}
			}

		});
		// The wait dialog is hidden on every path of the reply handler, including failure and an
		// empty result.
		showWaitDialog();
		getExerciseInfo();
		mTicket = new TicketAdapter(ActivityBookRecord.this, mReservationList,app);
		bookingList.setAdapter(mTicket);
		bookingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils
						.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down clears the list and restarts at offset 0; pull-up keeps the list and
				// requests from the current offset.
				setPost(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				setPost(0);
			}
		});
	}

	private void setPost(int choice) {
		if (choice == 1) {
			mReservationList.clear();
			index = 0;
		} 
		getExerciseInfo();
	}

	/**
	 * Redraws the list and stops the refresh indicator; the reply handler calls it on each path
	 * that adds no records.
	 */
	public void refreshData() {
		if (null != mReservationList) {
			mTicket.notifyDataSetChanged();
			bookingList.onRefreshComplete();
		}
	}

	public void getExerciseInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// Requires a user to be set in MyApplication, since getUserId is called on the result
		// directly.
		params.put("userId", MyApplication.getInstance().getmUserInfo()
				.getUserId());
		// The offset sent is the count of records already loaded, not a page number; e.g. if the
		// first reply held 10 records, the next request sends pageIndex 10.
		params.put("pageIndex", "" + index);
		params.put("pageNum", HttpUrlList.HTTP_NUM);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest
				.onStartHttpGET(
						HttpUrlList.CultureUrl.ACTIVITY_RECORD_ORDER,
						params,
						new HttpRequestCallback() {

							@Override
							public void onPostExecute(int statusCode,
									String resultStr) {
								// Any non-success status shows an error, stops the indicator and
								// hides the dialog without changing the list.
								if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
									ToastUtil.showToast("连接服务器异常！");
									refreshData();
									hideWaitDialog();
								} else {
									Log.d("getExerciseInfo---", resultStr);
									
									try {
										String s = new JSONObject(resultStr).getString("data");
										Log.d("adadaada", s);
										// An empty data array ends the load here: the list is
										// redrawn, the refresh indicator stops and nothing is
										// parsed. A JSONException falls through to the normal parse.
										if(s.equals("[]")){
											ToastUtil.showToast("暂无记录");
									         hideWaitDialog();	
									         refreshData();
											 return;
										}
									} catch (JSONException e) {
										
										e.printStackTrace();
									}
									
									 List<ExerciseRecordEntity> mResList = JsonUtil.getExerciseRecord(resultStr);
									    // Success is judged by JsonUtil.status after the parse,
									    // not by the size of the list; on any other status
									    // JsonUtil.JsonMSG is shown.
									    if(JsonUtil.status==HttpCode.serverCode.DATA_Success_CODE){
									    	// An empty result after the first slice means there
									    	// are no more records, so the end-of-list message is
									    	// shown.
									    	if(mResList.size()==0&&index!=0){
										    	ToastUtil.showToast(getResources().getString(R.string.venue_list_page));
										    }			    	
									    	
								    		
									    	if(mResList.size()>0){
								    				mReservationList.addAll(mResList);
								    			// Advances the offset by the records received, e.g.
								    			// from 0 to 10 after a slice of 10, then from 10 to
								    			// 13 after a last slice of 3.
								    			index = index + mResList.size();	
									    		mTicket.setList(mReservationList);
									    	}else{
									    		refreshData();
									    	}
									    	
									    }else{
									    	ToastUtil.showToast(JsonUtil.JsonMSG);
									    	refreshData();

									    }
								    hideWaitDialog();
								}

							}

						});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanAdapter();
	}

	public void cleanAdapter() {
		// Resets the shared offset and detaches the adapter, so that a new instance starts from
		// the first record.
		index = 0;
		bookingList.setAdapter(null);

	}
	

}
