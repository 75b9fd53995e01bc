/*
 * Loads one recommended activity's details from the server and fills a detail screen with them.
 * onCreate binds the views, reads the activity id from the launching intent and, when online,
 * starts a GET request. The callback checks the HTTP status and then the parsed server status, and
 * hands the list to mHandler, which fills the text rows, the image, the HTML description and the
 * embedded video page from the first entry. The handler also stores the list in the data field,
 * which the play and share clicks read later, so those clicks find nothing until a load succeeds.
 * Tapping the tip text reruns the load, and the lifecycle methods pause and resume the video
 * WebView.
 */
package com.qualeria.jiading.culture.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.CultureEntityDetails;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.Share;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.ViewUtil;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权威推荐详情页
 */
public class RecommendDetail extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tag for the response log lines and for the exceptions caught in the handler and in the share
	 * click.
	 */
	private String TAG = "RecommendDetail";
	
	private TextView tv_back, tv_title, tv_culture_title, tv_company,
			tv_organizer, tv_address, tv_time, tv_tel, tv_way, tv_co,
			tv_speaker;

	private TextView play, tv_tip_data;

	private ImageView img,share;
	
	private WebView mWebView,play_webView;

	private String activityId;
	
	/**
	 * The what code that the request callback posts to mHandler; the handler ignores any other
	 * code.
	 */
	private static final int REQUEST_LIASTDATA = 1;
	
	/**
	 * Sent unchanged as the applyType request parameter on every load.
	 */
	private String applyType = "1";
	
	private FrameLayout mFrameLayout;
	
	private VideoView videoview;
	
	/**全部数据*/
	private List<CultureEntityDetails> data = null;
	
	private LinearLayout ll_detail_company, ll_detail_address, ll_detail_showtime,
			ll_detail_phone, ll_detail_attendingway, ll_detail_coo,ll_recomm_detail_organizer,
			ll_recomm_detail_speaker;

	/**
	 * Created as a field, so the no-argument Handler binds to the looper of the thread that builds
	 * the activity. handleMessage runs there, and it is the only place that writes data and fills
	 * the detail views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LIASTDATA:
				// Keeps the whole list for onClick; it stays null until the first successful load
				// and is replaced on each reload.
				data = (List<CultureEntityDetails>) msg.obj;
				Log.d("datadata", "" + data.size());
				// Any exception while filling views is logged and only the wait dialog is closed,
				// so a partly filled screen may remain.
				try {
					// An empty list shows the no-data tip; when there are several entries, only
					// the first is used.
					if(data.size() != 0){
						CultureEntityDetails recDetail = data.get(0);
						
						if (recDetail.getActivityVideoUrl() == null) {
						} else {
							
							// Points the VideoView at the same link that the WebView player below
							// loads, with a MediaController for playback controls.
							if(recDetail.getActivityVideoUrl() != null){
								Uri uri = Uri.parse(recDetail.getActivityVideoUrl());
								videoview.setMediaController(new MediaController(RecommendDetail.this));
								videoview.setVideoURI(uri);
								videoview.requestFocus();
							}else {
								videoview.setVisibility(View.GONE);
							} 
							

						}
						
						// Each optional field below is either shown or has its view or row hidden.
						// For the text rows, both null and empty strings hide the row, while the
						// image, the title and the memo only check for null.
						if(recDetail.getActivityIconUrl() != null){
							ApiHttpClient.DrownImageUrl(RecommendDetail.this,
									recDetail.getActivityIconUrl(), img);
						}else {
							img.setImageResource(R.color.white);
						}
						if(recDetail.getActivityName() != null){
							tv_culture_title.setText(recDetail.getActivityName());
						}else {
							tv_culture_title.setVisibility(View.GONE);
						}
						if(recDetail.getActivityHost() != null  && recDetail.getActivityHost().length() > 0){
							tv_company.setText(recDetail.getActivityHost());
						}else {
							ll_detail_company.setVisibility(View.GONE);
						}
						if(recDetail.getActivityOrganizer() != null && recDetail.getActivityOrganizer().length() > 0){
							tv_organizer.setText(recDetail.getActivityOrganizer());
						}else {
							ll_recomm_detail_organizer.setVisibility(View.GONE);
						}
						if(recDetail.getActivityCoOrganizer() != null && recDetail.getActivityCoOrganizer().length() > 0){
							tv_co.setText(recDetail.getActivityCoOrganizer());
						}else {
							ll_detail_coo.setVisibility(View.GONE);
						}
						if(recDetail.getActivityAddress() != null && recDetail.getActivityAddress().length() > 0){
							tv_address.setText(recDetail.getActivityAddress());
						}else {
							ll_detail_address.setVisibility(View.GONE);
						}
						if(recDetail.getActivityStartTime() != null && recDetail.getActivityStartTime().length() > 0){
							tv_time.setText(recDetail
									.getActivityStartTime());
						}else {
							ll_detail_showtime.setVisibility(View.GONE);
						}
						if(recDetail.getActivityTel() != null && recDetail.getActivityTel().length() > 0){
							tv_tel.setText(recDetail.getActivityTel());
						}else {
							ll_detail_phone.setVisibility(View.GONE);
						}
						if(recDetail.getActivityJoinMethod() != null&& recDetail.getActivityJoinMethod().length() > 0){
							tv_way.setText(recDetail.getActivityJoinMethod());
						}else {
							ll_detail_attendingway.setVisibility(View.GONE);
						}
						// JavaScript is switched on before the memo is loaded, so scripts in the
						// memo HTML can run.
						mWebView.getSettings().setJavaScriptEnabled(true);
						
						if(recDetail.getActivityMemo() != null){
							// The memo goes through ViewUtil.initContent and is loaded as inline
							// HTML with a null base URL, so the description itself is not fetched
							// from a URL.
							mWebView.loadDataWithBaseURL(null, ViewUtil.initContent(recDetail.getActivityMemo(),
									RecommendDetail.this),
									"text/html", "utf-8", null);
						}else {
							mWebView.setVisibility(View.GONE);
						}
						if(recDetail.getActivityVideoUrl() !=null)
						{
							play_webView.getSettings().setJavaScriptEnabled(true);
							int width = mWebView.getWidth()/2;
							int height = mWebView.getHeight()/2;
							String videoUrl = recDetail.getActivityVideoUrl();
							// A link without a size is loaded as it is.
							String sUrl = videoUrl;
							if (videoUrl.contains("width=")) {
								String sSubUrl = videoUrl.substring(0,videoUrl.indexOf("width="));
								sUrl = sSubUrl + "width="+ width +"&height="+ height;
							}
							play_webView.loadUrl(sUrl);
							Log.d("model_url", sUrl);
						}
						// The share icon only becomes visible after a non-empty load, which is
						// when data holds an entry for the share click.
						share.setVisibility(View.VISIBLE);
						hideWaitDialog();
						tv_tip_data.setVisibility(View.GONE);
					}else {
						ToastUtil.showToast(getResources().getString(R.string.error_view_no_data));
						tv_tip_data.setVisibility(View.VISIBLE);
						tv_tip_data.setText(getResources().getString(
								R.string.error_view_no_data));
						hideWaitDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG,e.toString());
					hideWaitDialog();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recom_details);
		MyApplication.addActivitys(RecommendDetail.this);
		// initView must run first because initData touches tv_tip_data. getIntentData must come
		// before initData so that activityId is set for the request.
		initView();
		getIntentData();
		initData();

	}

	private void initData() {
		// When offline, no request is made. The tip text then offers a retry, and its click
		// handler calls this method again.
		if (WindowsUtil.hasInternet()) {
			showWaitDialog();
			getRequestData(activityId, applyType);
		} else {
			ToastUtil.showToast(getResources().getString(
					R.string.tip_network_error));
			tv_tip_data.setVisibility(View.VISIBLE);
			tv_tip_data.setText(R.string.error_view_load_error_click_to_refresh);
		}
	}
	/**
	 * 从上个页面接收数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// This is null when the launching intent lacks the extra, and it is put into the request
		// parameters as it is.
		activityId = intent.getStringExtra("activityId");
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.title_content);
		tv_back = (TextView) findViewById(R.id.title_left);
		tv_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.title_recommend);
		
		videoview = (VideoView) findViewById(R.id.videoview);
		
		play = (TextView) findViewById(R.id.tv_fragment_recommend_detail_play);

		tv_tip_data = (TextView) findViewById(R.id.tv_activity_recommend_detail_tip);

		mFrameLayout = (FrameLayout) findViewById(R.id.fragment_recommend_detail_frame);

		img = (ImageView) findViewById(R.id.fragment_recommend_detail_img);
		WindowsUtil
		.settingImgScale(RecommendDetail.this, mFrameLayout, 4, 3);

		tv_culture_title = (TextView) findViewById(R.id.tv_fragment_recommend_detail_title);

		tv_company = (TextView) findViewById(R.id.tv_detail_info_company);
		
		tv_co = (TextView) findViewById(R.id.tv_detail_info_coorganizor);
		
		tv_organizer = (TextView) findViewById(R.id.tv_detail_info_organizer);

		tv_address = (TextView) findViewById(R.id.tv_detail_info_address);

		tv_time = (TextView) findViewById(R.id.tv_detail_info_showtime);
		
		tv_speaker = (TextView) findViewById(R.id.tv_detail_info_speaker);

		tv_tel = (TextView) findViewById(R.id.tv_detail_info_phone);

		tv_way = (TextView) findViewById(R.id.tv_detail_info_attendingway);

		ll_detail_company = (LinearLayout) findViewById(R.id.ll_recomm_detail_company);

		ll_detail_address = (LinearLayout) findViewById(R.id.ll_recomm_detail_address);

		ll_detail_showtime = (LinearLayout) findViewById(R.id.ll_recomm_detail_showtime);

		ll_detail_phone = (LinearLayout) findViewById(R.id.ll_recomm_detail_phone);

		ll_detail_attendingway = (LinearLayout) findViewById(R.id.ll_recomm_detail_attendingway);
		
		ll_detail_coo = (LinearLayout) findViewById(R.id.ll_recomm_detail_coorganizor);
		
		ll_recomm_detail_organizer = (LinearLayout) findViewById(R.id.ll_recomm_detail_organizer);
		
		ll_recomm_detail_speaker =(LinearLayout) findViewById(R.id.ll_recomm_detail_speaker);
		
		mWebView = (WebView) findViewById(R.id.activity_recommend_detail_webview);
		
		play_webView = (WebView)findViewById(R.id.fragment_recommend_detail_webView);

		// Only the description WebView gets the shared settings. The player WebView only gets
		// JavaScript switched on when a video link arrives.
		ViewUtil.setWebViewSettings(mWebView, this);
		
		share = (ImageView) findViewById(R.id.iv_fragment_recommend_detail_share);

		// All four clickable views go to onClick, which tells them apart by view id.
		play.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_tip_data.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	/**
	 * Decides from a file name whether it can be played. It returns true when the platform's
	 * extension-to-type map gives a content type containing mp4, or else when the name itself
	 * contains html. For example, page.html passes the second test; a name that matches neither
	 * returns false.
	 */
	public boolean isVideoOrHtml(String fileName) {

		boolean playable = false;
		FileNameMap fileNameMap = URLConnection.getFileNameMap(); // 由JDK中的fileTyepMap来判断
		String type = fileNameMap.getContentTypeFor(fileName);
		if (type != null && type.indexOf("mp4") != -1) {
			playable = true;
		} else if (fileName.contains("html")) {
			playable = true;
		}
		return playable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fragment_recommend_detail_play:
			
			// The description WebView is looked up again by id, so a played link replaces the memo
			// HTML in that view rather than loading in play_webView.
			WebView webView = (WebView)findViewById(R.id.activity_recommend_detail_webview);
			// No details yet (still loading, or the request failed): there is no link to play.
			if (data == null || data.size() == 0) {
				ToastUtil.showToast("视频链接不合法！");
				break;
			}
			
			Log.d("getActivityVideoUrl", String.valueOf(data.get(0).getActivityVideoUrl()));
			
			// A null link and an empty link both show the same invalid-link toast.
			if(data.get(0).getActivityVideoUrl() != null)
			{
				if(data.get(0).getActivityVideoUrl().length() != 0)
				{
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebChromeClient(new WebChromeClient() {});
					String url = data.get(0).getActivityVideoUrl();
					webView.loadUrl(url);
					ToastUtil.showToast("123");
				}else {
					ToastUtil.showToast("视频链接不合法！");
				}
			}else {
				ToastUtil.showToast("视频链接不合法！");
			}
			
			break;
		case R.id.iv_fragment_recommend_detail_share:
			/**
			 * 分享按钮
			 */
			try {
				// Before a successful load, data is null or empty, so this lookup throws; the
				// catch logs it and nothing is shared.
				String shareurl = data.get(0).getShareUrl();
				String title = data.get(0).getActivityName();
				String imgurl = data.get(0).getActivityIconUrl();
				Share.ToShare(RecommendDetail.this, title, shareurl, imgurl);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG,e.toString());
			}

			break;
		case R.id.tv_activity_recommend_detail_tip:
			// Retry path for the tip text, which is shown after a no-network or no-data result.
			initData();
			break;
		case R.id.title_left:
			// finish only schedules the close, so the player is still paused right away on this
			// live activity; onPause pauses it again later.
			finish();

			play_webView.onPause();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the same detail request as getRequestData but only logs the response; nothing is
	 * parsed, stored or shown.
	 */
	public void getRequestOrder(String activityId, String applyType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("applyType", applyType);
		params.put("token", MyApplication.getAllToken());

		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.DETAIL_URL, params,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {

						Log.d(TAG + "----" + "resultStr", resultStr + "-------"
								+ statusCode + "-----"
								+ params.get("activityId"));

					}
				});

	}

	/**
	 * 获取权威推荐详情接口
	 */
	public void getRequestData(final String activityId, String applyType) {

		// The parameters are the activity id, the apply type and the session token from
		// MyApplication.
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("applyType", applyType);
		params.put("token", MyApplication.getAllToken());

		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.DETAIL_URL, params,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {

						Log.d(TAG + "----" + "resultStr", resultStr + "-------"
								+ statusCode + "-----" + params.get("activityId"));

						// A non-success HTTP status closes the dialog and shows a server-error
						// toast. The handler is not called, so data keeps its old value.
						if (statusCode != HttpCode.HTTP_Request_Success_CODE) {

							ToastUtil.showToast("服务器异常");
							hideWaitDialog();

						} else {

							// JsonUtil reports the server status and message through static fields
							// set during this parse. They must be read after this call and before
							// any other parse replaces them.
							List<CultureEntityDetails> data = JsonUtil
									.getCultureEntityDetailsFromString(resultStr);

							if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {

								// Hands the list to mHandler, so the views are updated in
								// handleMessage rather than inside the callback.
								mHandler.obtainMessage(REQUEST_LIASTDATA, data)
										.sendToTarget();
							} else {

								ToastUtil.showToast(JsonUtil.JsonMSG);
								hideWaitDialog();
							}
						}
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the embedded player page while the activity is not in front; onResume undoes it.
		play_webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		play_webView.onResume();
	}
	
}
