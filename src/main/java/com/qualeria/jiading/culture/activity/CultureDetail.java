/*
 * Shows the details of one culture activity, fetched from the server by the id passed in the
 * launching Intent, and lets a logged-in user book tickets for it. onCreate binds the views, reads
 * the id and calls getRequestData. Its callback posts the parsed list to mHandler, which fills the
 * views from the first entry and caches it in data, cultureEntityDetails and isBooking. Booking
 * goes one of two ways: for online sale the seat picker is started for a result and
 * onActivityResult opens the phone-and-code dialog, otherwise that dialog opens at once with a
 * ticket count. Both dialogs check an SMS code fetched by getMobileCode before getRequestOrder
 * places the order, and a successful order reloads the details.
 */
package com.qualeria.jiading.culture.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.CultureEntityDetails;
import com.qualeria.jiading.culture.entity.UserInfoEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.AppConfigUtil;
import com.qualeria.jiading.culture.utils.AppManager;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.OtherUtil;
import com.qualeria.jiading.culture.utils.Share;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.ViewUtil;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single activity; the fields below are filled in stages, first by initView, then by
 * the detail response in mHandler, then by the booking dialogs.
 */
public class CultureDetail extends BaseActivity implements OnClickListener{
	/***返回***/
	private TextView tv_back;
	/***标题内容***/
	private TextView tv_title;
	/***提示信息***/
	private TextView tv_tip_data;
	/***图片***/
	private ImageView img;
	/***名称***/
	private TextView tv_culture_title;
	/***主办单位***/
	private TextView tv_company;
	/***协办单位***/
	private TextView tv_co;
	/***承办***/
	private TextView tv_organizer;
	/***活动地点***/
	private TextView tv_address;
	/***活动时间***/
	private TextView tv_time;
	/***主讲人***/
	private TextView tv_speaker;
	/***咨询电话***/
	private TextView tv_tel;
	/***参与方式***/
	private TextView tv_way;
	/***预约***/
	private TextView tv_book;
	/***票数***/
	private TextView tv_votes;
	/***内容***/
	private WebView mWebView;
	/***分享***/
	private ImageView share;
	/***用户相关信息***/
	private UserInfoEntity userInfoEntity;
	/**tag**/
	private String TAG = "CultureDetail";
	/**活动id**/
	private String activityId;
	/**申请类型**/
	private String applyType = "1";
	/**活动详情数据**/
	private List<CultureEntityDetails> data = null;
	/**详情请求数据的消息**/
    private static final int REQUEST_LIASTDATA = 1;
    private static final int CHANGE_PAIOSHU = 2;
    /**
     * The booking dialog, built either in onClick (ticket count) or in onActivityResult (seats);
     * its inner listeners read this field to dismiss it.
     */
    private AlertDialog dialog;
	//默认值
	private String votes = "1";
	/**
	 * book_way is "A" for a count booking and "B" for a seat booking. phonecode and codephone hold
	 * the last code returned by the server and the number it was sent to, and both stay empty
	 * until a code request succeeds.
	 */
	private String book_way = "A",phonecode = "",codephone = "";
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// initView must run before initData, because initData writes to tv_tip_data, and
		// getIntentData must run before it so activityId is set for the request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culture_detail);
		MyApplication.addActivitys(this);
		initView();
		getIntentData();
		initData();
		
	}

	/**
	 * With a connection the details are requested. Otherwise the tip view is shown with a reload
	 * hint, and since it has a click listener that calls initData again, it doubles as the retry
	 * button.
	 */
	private void initData() {
		if(WindowsUtil.hasInternet()){
			getRequestData(activityId,applyType);
		}
		else{
			ToastUtil.showToast(getResources().getString(R.string.tip_network_error));
        	tv_tip_data.setVisibility(View.VISIBLE);
        	tv_tip_data.setText(R.string.error_view_load_error_click_to_refresh);
		}
		
	}

	private void getIntentData() {
		// Stays null if the extra is absent; the value is sent on to the server as is.
		activityId = getIntent().getStringExtra("activityId");
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_content);
		tv_back = (TextView) findViewById(R.id.title_left);
		tv_back.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.title_culture);
		tv_tip_data = (TextView) findViewById(R.id.tv_activity_culture_detail_tip);
		img = (ImageView) findViewById(R.id.img_fragment_culture_detail);
		// Sizes the header image to a 4:3 ratio.
		WindowsUtil.settingImgScale(CultureDetail.this,img, 4, 3);
		tv_culture_title = (TextView) findViewById(R.id.tv_fragment_culture_detail_title);
		tv_company = (TextView) findViewById(R.id.tv_detail_info_company);
		tv_co = (TextView) findViewById(R.id.tv_detail_info_coorganizor);
		tv_organizer = (TextView) findViewById(R.id.tv_detail_info_organizer);
		tv_address = (TextView) findViewById(R.id.tv_detail_info_address);
		tv_time = (TextView) findViewById(R.id.tv_detail_info_showtime);
		tv_speaker = (TextView) findViewById(R.id.tv_detail_info_speaker);
		tv_tel = (TextView) findViewById(R.id.tv_detail_info_phone);
		tv_way = (TextView) findViewById(R.id.tv_detail_info_attendingway);
		tv_votes = (TextView) findViewById(R.id.tv_fragment_culture_detail_vote);
		tv_book = (TextView) findViewById(R.id.tv_fragment_culture_detail_bespeak);
		ll_detail_company = (LinearLayout) findViewById(R.id.ll_detail_company);
		ll_detail_address = (LinearLayout) findViewById(R.id.ll_detail_address);
		ll_detail_showtime = (LinearLayout) findViewById(R.id.ll_detail_showtime);
		ll_detail_phone = (LinearLayout) findViewById(R.id.ll_detail_phone);
		ll_detail_attendingway = (LinearLayout) findViewById(R.id.ll_detail_attendingway);
		mWebView = (WebView)findViewById(R.id.activity_culture_detail_webview);
		ViewUtil.setWebViewSettings(mWebView, CultureDetail.this);
		share = (ImageView)findViewById(R.id.iv_fragment_culture_detail_share);
	
		// The dialog buttons get their own listeners later, so only these four views are routed to
		// onClick.
		tv_back.setOnClickListener(this);
		tv_tip_data.setOnClickListener(this);
		share.setOnClickListener(this);
		tv_book.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fragment_culture_detail_share://分享
			try {
				// data stays null until the first detail response arrives, so a tap before then
				// throws here; the catch logs it and the tap does nothing.
				String shareurl = data.get(0).getShareUrl();
				String title = data.get(0).getActivityName();
				String imgurl = data.get(0).getActivityIconUrl();
				Share.ToShare(this,title, shareurl,imgurl);
			} catch (Exception e) {
				
				e.printStackTrace();
				Log.d(TAG, e.toString());
			}
			break;
		case R.id.tv_fragment_culture_detail_bespeak://预定
				try {
					if(data !=null){
						String isOnlineSale = data.get(0).getActivitySalesOnline();//标记是否是网上售票
						// Without a logged-in user the screen returns LOGIN_OK with activityId and
						// applyType to its caller and closes, so the caller can reopen it after
						// login.
						if(MyApplication.getInstance().getmUserInfo() == null){
							ToastUtil.showToast("请先登录!");
							Intent intent = new Intent();
							intent.putExtra("activityId", activityId);
							intent.putExtra("applyType", applyType);
							this.setResult(AppConfigUtil.Culture.LOGIN_OK,intent);
							this.finish();
							return;
						}else{
							userInfoEntity = MyApplication.getInstance().getmUserInfo();
						}
						// isBooking was cached from the first detail entry by mHandler; only "2"
						// leads to booking, and "1" already hides the button.
						if(isBooking.equals("2")){
							// "Y" marks online sale with seat choice; the picker's result comes
							// back in onActivityResult under CULTURE_INTENT.
							if(isOnlineSale.equals("Y")){
								AppManager.getAppManager().addActivity(this);
								Intent intent = new Intent(CultureDetail.this,CultureOnlinSeatActivity.class);
								intent.putExtra("activityId", activityId);
								intent.putExtra("activityTitle", tv_culture_title.getText().toString());
								//添加信息
								intent.putExtra("maxbookcount", data.get(0).getActivityMaxBookCount());
								startActivityForResult(intent, AppConfigUtil.Culture.CULTURE_INTENT);
							}
							if(isOnlineSale.equals("N")){
								// The dialog is shown first and its content replaced afterwards.
								// Clearing the two focus flags lets the EditText fields in the
								// custom layout take focus and open the soft keyboard.
								dialog = new AlertDialog.Builder(this).show();
				    			WindowManager.LayoutParams lp = dialog.getWindow()
				                          .getAttributes();
				                  lp.dimAmount = 0.5f;
				                  dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				                  dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				                  dialog.getWindow().setAttributes(lp);
				    			dialog.setContentView(R.layout.dialog_book);
				    			dialog.setCanceledOnTouchOutside(false);
				    			ImageView colse = (ImageView) dialog.findViewById(R.id.iv_dialog_book_close);
				    			get_code = (TextView) dialog.findViewById(R.id.tv_dialog_book_get);
				    			TextView ok = (TextView) dialog.findViewById(R.id.dialog_book_ok);
				    			TextView dialog_book_tip_num = (TextView) dialog.findViewById(R.id.dialog_book_tip_num);//张数数目
				    			dialog_book_tip_num.setText(data.get(0).getActivityMaxBookCount());
				    			EditText phone = (EditText) dialog.findViewById(R.id.et_dialog_book_phone);
				    			EditText text = (EditText) dialog.findViewById(R.id.et_dialog_book_phone_code);
				    			
				    			RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rg_dialog_book_group);
				    			// Pre-fills the user's own mobile number, which may be edited
				    			// before asking for a code.
				    			phone.setText(userInfoEntity.getMobile());
				    			radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

				    				@Override
				    				public void onCheckedChanged(RadioGroup group,
				    						int checkedId) {
				    					int radioId = group.getCheckedRadioButtonId();
				    					RadioButton btn = (RadioButton) dialog.findViewById(radioId);
				    					// Only the first character of the chosen label is kept, so
				    					// labels must start with a one-digit count; a label such
				    					// as "3 tickets" gives "3".
				    					votes = btn.getText().toString().substring(0, 1);
				    					Log.d("votes",""+votes);
				    					
				    				}
				    			});
				    			colse.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
				    			// get_code is a field, not a local, because the getMobileCode
				    			// callback re-enables it on failure. While a request is pending it
				    			// is grey and unclickable, and after a successful request it stays
				    			// that way.
				    			get_code.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(OtherUtil.isMobileNO(phone.getText().toString())){
											getMobileCode(phone.getText().toString());//获取验证码
											get_code.setBackgroundResource(R.color.Grey_500);
											get_code.setClickable(false);
										}else{
											ToastUtil.showToast("手机号有误,请重新输入!");
										}
										
									}
								});
				    			ok.setOnClickListener(new OnClickListener() {
				    				
				    				@Override
				    				public void onClick(View v) {
				    					// The order is placed only if the number is valid and
				    					// isCodeRight matches the typed code to the one sent to
				    					// this same number. The dialog closes at once, and the
				    					// wait dialog opened here is hidden by the getRequestOrder
				    					// callback.
				    					if(OtherUtil.isMobileNO(phone.getText().toString().trim())){
				    						if(!isCodeRight(phone.getText().toString().trim(),text.getText().toString().trim())){
				    							ToastUtil.showToast("验证码错误!");
				    							return;
				    						}
				    						showWaitDialog();
				    						book_way = "A";
				    						getRequestOrder(book_way,userInfoEntity.getUserId(),activityId,null,votes,phone.getText().toString());
				    						dialog.dismiss();
				    					}else{
				    						ToastUtil.showToast("您输入的手机格式有误");
				    					}
				    					
				    					
				    				}
				    			});
							}
						}
					}
				
				} catch (Exception e1) {
					
					e1.printStackTrace();
					Log.d(TAG, e1.toString());
				}
			break;
		// Retry after a network error or an empty load.
		case R.id.tv_activity_culture_detail_tip://重新加载
			initData();
			break;
		case R.id.title_left:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Every view update from the detail response happens here; getRequestData hands the parsed
	 * list over as msg.obj under REQUEST_LIASTDATA.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LIASTDATA://详情查询结果
				data = (List<CultureEntityDetails>)msg.obj;
				Log.d("datadata",""+data.size());
				try {
					// An empty list only shows a toast, and the earlier views and cached fields
					// stay as they were.
					if (data.size() != 0) {
						cultureEntityDetails = data.get(0);
						// Cached for onClick, which decides from it whether booking is offered.
						isBooking = cultureEntityDetails.getActivityIsReservation();
						//不需预定时隐藏按钮
						if(isBooking.equals("1")){
							tv_book.setVisibility(View.GONE);
							tv_votes.setVisibility(View.GONE);
						}
						//判断活动是否已结束
						if(!OtherUtil.isTodayOrLater(cultureEntityDetails.getActivityStartTime())){
							tv_book.setVisibility(View.GONE);
							tv_votes.setVisibility(View.GONE);
						}
						if(cultureEntityDetails.getActivityIconUrl() != null && !cultureEntityDetails.getActivityIconUrl().equals("")){
							// The tag marks the image as loaded, so the refreshes from onRestart
							// and after an order skip the download.
							if(img.getTag() == null){
								ApiHttpClient.DrownImageUrl(CultureDetail.this,cultureEntityDetails.getActivityIconUrl(), img);
								img.setTag(cultureEntityDetails.getActivityIconUrl());
							}
						}else{
							img.setImageResource(R.drawable.loading_image_default);
						}
						// Each optional field follows the same rule: a null or empty value hides
						// its row (or the title) instead of showing a blank label.
						if(cultureEntityDetails.getActivityName() != null && !cultureEntityDetails.getActivityName().equals("") ){
							tv_culture_title.setText(cultureEntityDetails.getActivityName());
						}else{
							tv_culture_title.setVisibility(View.GONE);
						}if(cultureEntityDetails.getActivityHost() != null && !cultureEntityDetails.getActivityHost().equals("") ){
							tv_company.setText(cultureEntityDetails.getActivityHost());
						}else{
							ll_detail_company.setVisibility(View.GONE);
						}
						if(cultureEntityDetails.getActivityAddress() != null && !cultureEntityDetails.getActivityAddress().equals("") ){
							tv_address.setText(cultureEntityDetails.getActivityAddress());
						}else{
							ll_detail_address.setVisibility(View.GONE);
						}
						if(cultureEntityDetails.getActivityStartTime() != null && !cultureEntityDetails.getActivityStartTime().equals("") ){
							tv_time.setText(cultureEntityDetails.getActivityStartTime());
						}else{
							ll_detail_showtime.setVisibility(View.GONE);
						}
						if(cultureEntityDetails.getActivityTel() != null && !cultureEntityDetails.getActivityTel().equals("")){
							tv_tel.setText(cultureEntityDetails.getActivityTel());
						}else{
							ll_detail_phone.setVisibility(View.GONE);
						}
						if(cultureEntityDetails.getActivityJoinMethod() != null && !cultureEntityDetails.getActivityJoinMethod().equals(""))
							{
							tv_way.setText(cultureEntityDetails.getActivityJoinMethod());
						}else{
							ll_detail_attendingway.setVisibility(View.GONE);
						}
						// The remaining count drives the booking controls: "0", null or empty
						// hides both, and any other value such as "5" shows the left_ticket text
						// followed by 5.
						if(cultureEntityDetails.getActivityAbleCount() != null && !cultureEntityDetails.getActivityAbleCount().equals("")){
							if(cultureEntityDetails.getActivityAbleCount().equals("0")){
								tv_book.setVisibility(View.GONE);
								tv_votes.setVisibility(View.GONE);
							}else{
								tv_votes.setVisibility(View.VISIBLE);
								tv_votes.setText(getResources().getString(R.string.left_ticket) + cultureEntityDetails.getActivityAbleCount());
							}
						}else{
							tv_votes.setVisibility(View.GONE);
							tv_book.setVisibility(View.GONE);
						}
						
						//加载网页及图片自适应
						mWebView.getSettings().setJavaScriptEnabled(true);
						// The memo is HTML wrapped by ViewUtil.initContent and loaded with a null
						// base URL; with no memo the WebView is hidden.
						if(cultureEntityDetails.getActivityMemo() != null){
							mWebView.loadDataWithBaseURL(null,ViewUtil.initContent(cultureEntityDetails.getActivityMemo(), CultureDetail.this), "text/html", "utf-8", null);
						}else{
							mWebView.setVisibility(View.GONE);
						}
						
					} else {
						ToastUtil.showToast(getResources().getString(R.string.error_view_no_data));
					}
					// Runs for empty lists too, so the wait dialog always closes and the share
					// icon appears once a successful response has been handled.
					hideWaitDialog();
					tv_tip_data.setVisibility(View.GONE);
					share.setVisibility(View.VISIBLE);
				
				} catch (Exception e) {
					
					e.printStackTrace();
					Log.d(TAG, e.toString());
				}
				break;
				
			default:
				break;
			}
		}
	};
	/**关闭按钮**/
	private ImageView close,diaimg;
	/**提示*/
	private TextView tv_tips;
	/**预定状态*/
	private TextView dialog_success_book_status;
	/**底部布局*/
	private LinearLayout dialog_success_bottom_ll;
	/**tv 查看我的预订*/
	private TextView dialog_success_to_View;
	/**返回*/
	private TextView dialog_success_to_back;
	private String isBooking;
	private CultureEntityDetails cultureEntityDetails;
	private AlertDialog mAlertDialogBook;
	/**
	 * Builds the order result dialog and binds its views to fields; getRequestOrder calls it
	 * before touching any of those fields.
	 */
	public  void initDialog(){
		
		mAlertDialogBook = new AlertDialog.Builder(this).show();
        WindowManager.LayoutParams lp = mAlertDialogBook.getWindow()
                .getAttributes();
        lp.dimAmount = 0.1f;
        mAlertDialogBook.getWindow().setAttributes(lp);
        
        mAlertDialogBook.setContentView(R.layout.dialog_success);
        mAlertDialogBook.setCanceledOnTouchOutside(false);
        
        //定义dialog控件
        close = (ImageView) mAlertDialogBook.findViewById(R.id.iv_dialog_success_close);
        diaimg = (ImageView) mAlertDialogBook.findViewById(R.id.dialog_success_img);
        tv_tips = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_tips);
        dialog_success_book_status = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_book_status);
        dialog_success_bottom_ll = (LinearLayout) mAlertDialogBook.findViewById(R.id.dialog_success_bottom_ll);
        dialog_success_to_View = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_View);
        dialog_success_to_back = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_back);
        
	}
	/**
	 * way "A" sends bookCount and way "B" sends seatId, while any other value sends neither. The
	 * token is copied out of the map used for logging, so only the request carries it.
	 */
	public void getRequestOrder(String way,String userId,
			final String activityId,String seatId, final String bookCount, String orderMobileNum) {
		Map<String, String> params = new HashMap<String, String>();
		if(way.equals("A")){
			params.put("bookCount", bookCount);
		}
		if(way.equals("B")){
			params.put("seatId", seatId);
		}
		params.put("userId", userId);
		params.put("activityId", activityId);
		params.put("orderMobileNum", orderMobileNum);
		params.put("token", MyApplication.getAllToken());
		//日志中不输出token
		final Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("token");
		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.ACTIVITYORDER_URL, params, new HttpRequestCallback() {
			
			@Override
			public void onPostExecute(int httpCode, String resultStr) {
				Log.d(TAG+"----resultStr", resultStr+"-------"+httpCode+"-----"+logParams.toString());
				// A failed HTTP call only shows a toast and closes the wait dialog; the booking
				// dialog was already dismissed by the caller.
				if(httpCode != HttpCode.HTTP_Request_Success_CODE){
					ToastUtil.showToast("服务器异常");
					hideWaitDialog();
				}else{
					try {
					
						JSONObject jsonObject = new JSONObject(resultStr);
						String status = jsonObject.get("status").toString();
						String data = jsonObject.getString("data");
						// The server status picks the reply: the success code opens the result
						// dialog, while 14101, 1, 2 and any other status show the server's data
						// text in showWaitDialogBook. Only 1 and 2 also reload the details.
						switch (Integer.valueOf(status)) {
							case 14101:
								hideWaitDialog();
								showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
							break;
							case HttpCode.serverCode.DATA_Success_CODE:
								hideWaitDialog();
								initDialog();
								dialog_success_bottom_ll.setVisibility(View.VISIBLE);
								dialog_success_to_View.setVisibility(View.VISIBLE);
								dialog_success_to_back.setVisibility(View.VISIBLE);
								// bookCount is non-null only for way "A", so a count booking reads
								// like the name followed by "2张票" for 2 tickets, and a seat
								// booking shows the seat names built from seatId instead.
								dialog_success_book_status.setText(OtherUtil.ToDBC("预订成功!“"+cultureEntityDetails.getActivityName()+"”" + (bookCount != null ? bookCount + "张票" : OtherUtil.toSeatNames(seatId).toString())));
								tv_tips.setText("提示：订票后未入场满3次将取消当年预订资格；如需退票，请至“我的空间-活动管理”，活动当天不可退票");
								diaimg.setBackgroundResource(R.drawable.dialog_success);
								close.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										mAlertDialogBook.dismiss();
									}
								});
								dialog_success_bottom_ll.setVisibility(View.VISIBLE);
								dialog_success_to_back.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										mAlertDialogBook.dismiss();
									}
								});
								// Opens the booking record screen and closes this one.
								dialog_success_to_View.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CultureDetail.this.finish();
										AppManager.getAppManager().addActivity(CultureDetail.this);
										Intent intent = new Intent(CultureDetail.this,com.qualeria.jiading.culture.activity.ActivityBookRecord.class);
										startActivity(intent);
										mAlertDialogBook.dismiss();
									}
								});
								// Reloads the details so the remaining ticket count reflects the
								// new order.
								getRequestData(activityId,applyType);//刷新当前页数据
								break;
							case 1:
								hideWaitDialog();
								showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
								getRequestData(activityId,applyType);//刷新当前页数据
							break;
							case 2:
								hideWaitDialog();
								showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
								getRequestData(activityId,applyType);//刷新当前页数据
							break;
							default:
								hideWaitDialog();
								showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
								break;
						}
					} catch (JSONException e) {
						// A malformed reply only closes the wait dialog, without any message.
						hideWaitDialog();
					}
				
				}
			}
		});
		
	}
	/**
	 * Opens the wait dialog, which is closed either here on failure or in mHandler after the list
	 * is handled. Called from initData, onRestart and after orders.
	 */
	public void getRequestData(String activityId,String applyType){
		showWaitDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("applyType", applyType);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.DETAIL_URL, params, new HttpRequestCallback() {
			
			@Override
			public void onPostExecute(int httpCode, String resultStr) {
				Log.d(TAG+"----resultStr", resultStr+"-------"+httpCode+"-----"+params.get("activityId"));
				if(httpCode != HttpCode.HTTP_Request_Success_CODE){
					ToastUtil.showToast("服务器异常");
					hideWaitDialog();
				}else{
					List<CultureEntityDetails> data = JsonUtil.getCultureEntityDetailsFromString(resultStr);
					// JsonUtil.status and JsonUtil.JsonMSG are static fields read right after the
					// parse call, so nothing should run between the parse and this check.
					if (JsonUtil.status.intValue() == HttpCode.serverCode.DATA_Success_CODE) {
						// Hands the list to mHandler, which does all the view updates.
						mHandler.obtainMessage(REQUEST_LIASTDATA, data).sendToTarget();
					} else {
						ToastUtil.showToast(JsonUtil.JsonMSG);
						hideWaitDialog();
					}
				
				}
				
				
			}
		});
		
	}
	/**
	 * Asks the server to send a code to phonenum. On success the returned code and the number are
	 * kept for isCodeRight, and the two listed failure statuses or a parse error make get_code
	 * clickable again.
	 */
	public void getMobileCode(String phonenum){//获取手机验证码
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMobile", phonenum);
		params.put("token", MyApplication.getAllToken());
		//日志中不输出token
		final Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("token");
		MyHttpRequest.onStartHttpGET(HttpUrlList.MobileCode.URL, params, new HttpRequestCallback() {
			
			@Override
			public void onPostExecute(int httpCode, String resultStr) {
				Log.d("----getMobileCode", resultStr+"-------"+httpCode+"-----"+String.valueOf(logParams));
				if(httpCode != HttpCode.HTTP_Request_Success_CODE){
					ToastUtil.showToast("服务器异常");
				}else{
				
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						String status = jsonObject.get("status").toString();
						String data = jsonObject.getString("data");
						switch (Integer.valueOf(status)) {
							case 13107:
								ToastUtil.showToast("获取验证码失败");
								get_code.setBackgroundResource(R.color.BlueGrey_500);
								get_code.setClickable(true);
								
								break;
							case 13104:
								ToastUtil.showToast("手机号码参数缺失");
								get_code.setBackgroundResource(R.color.BlueGrey_500);
								get_code.setClickable(true);
								break;
							case HttpCode.serverCode.DATA_Success_CODE:
								ToastUtil.showToast("获取验证码成功");
								// The code is checked locally against this stored value instead of
								// by the server.
								phonecode = data;
								codephone = phonenum;
							break;
							
							// Any other status leaves get_code disabled.
							default:
								break;
						}
					} catch (JSONException e) {
						get_code.setBackgroundResource(R.color.BlueGrey_500);
						get_code.setClickable(true);
					}
					// A second status check that runs after the switch, so a failure reply can
					// show both the switch's toast and the server message.
					if (JsonUtil.getJsonStatus(resultStr) != HttpCode.serverCode.DATA_Success_CODE) {
						ToastUtil.showToast(JsonUtil.JsonMSG);
					}
				
				}
			}
		});
	}
	/**输入的验证码须是发往该手机号的那一个**/
	private boolean isCodeRight(String phonenum,String code){
		// Fails while no code has been fetched (phonecode still empty) and when the number was
		// changed after the code was sent. For example, a code fetched for one number and then
		// typed with a different number is rejected.
		return !phonecode.equals("") && phonecode.equals(code) && codephone.equals(phonenum);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the seat picker, the booking record or login reloads the details, so
		// counts and visibility are current.
		getRequestData(activityId,applyType);//刷新当前页数据
	}
	/**控件的初始化*/
	private TextView get_code,ticket_tip;
	/**
	 * Seats chosen in the picker, as returned in "selectedSeats"; sent as seatId for way "B" and
	 * turned into names by OtherUtil.toSeatNames.
	 */
	private String seatId = "";
	private LinearLayout ll_detail_company,ll_detail_address,ll_detail_showtime,ll_detail_phone,ll_detail_attendingway;

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		switch (requestCode) {
		case AppConfigUtil.Culture.CULTURE_INTENT://选座返回结果
			if(Activity.RESULT_OK == resultCode){
				seatId = data.getStringExtra("selectedSeats");
				dialog = new AlertDialog.Builder(this).show();
                WindowManager.LayoutParams lp = dialog.getWindow()
                        .getAttributes();
                lp.dimAmount = 0.5f;
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.getWindow().setAttributes(lp);
				// Uses the same dialog layout as the count booking, but hides the ticket count row
				// and lists the chosen seats instead.
				dialog.setContentView(R.layout.dialog_book);
				dialog.setCanceledOnTouchOutside(false);
				ImageView colse = (ImageView) dialog.findViewById(R.id.iv_dialog_book_close);
				get_code = (TextView) dialog.findViewById(R.id.tv_dialog_book_get);
				TextView ok = (TextView) dialog.findViewById(R.id.dialog_book_ok);
				EditText phone = (EditText) dialog.findViewById(R.id.et_dialog_book_phone);
				EditText text = (EditText) dialog.findViewById(R.id.et_dialog_book_phone_code);
				TextView ticket_tip = (TextView)dialog.findViewById(R.id.ticket_tip);
				ticket_tip.setVisibility(View.VISIBLE);
				ticket_tip.setText("您选择的座位是:"+OtherUtil.toSeatNames(seatId).toString());
				
				dialog.findViewById(R.id.ll_dialog_book_ticket).setVisibility(View.GONE);
				phone.setText(userInfoEntity.getMobile());
				colse.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				get_code.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(OtherUtil.isMobileNO(phone.getText().toString())){
							getMobileCode(phone.getText().toString());//获取验证码
							get_code.setBackgroundResource(R.color.Grey_500);
							get_code.setClickable(false);
						}
						else{
							ToastUtil.showToast("手机号有误,请重新输入");
						}
						
					}
				});
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(OtherUtil.isMobileNO(phone.getText().toString().trim())){
							if(!isCodeRight(phone.getText().toString().trim(),text.getText().toString().trim())){
								ToastUtil.showToast("验证码错误!");
								return;
							}
							showWaitDialog();
							// Passes null for bookCount, so the success text in getRequestOrder
							// falls back to the seat names.
							book_way = "B";
							getRequestOrder(book_way,userInfoEntity.getUserId(),activityId,seatId,null,phone.getText().toString());
							
							dialog.dismiss();
						}else{
							ToastUtil.showToast("您输入的手机格式有误");
						}
					}
				});
			}
			break;

		default:
			break;
		}
	}
}
