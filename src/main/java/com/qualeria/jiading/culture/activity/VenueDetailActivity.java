/*
 * Shows one venue's details from the venueId passed in the launching Intent. obtainVenueDetail
 * fetches the detail over HTTP and hands the parsed entity to mHandler, which fills the title,
 * phone, address, the HTML memo in the WebView, an image pager with dot indicators and the room
 * list. Tapping a room either sends the user back to log in or asks the server whether this user
 * may book, and opens VenuesBook for that room only on status "0". The share button reads
 * venueDetail, which is set by the same fetch.
 */
package com.qualeria.jiading.culture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.adapter.DetailActivityRoomAdapter;
import com.qualeria.jiading.culture.adapter.DetailViewPagerAdapter;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.VenueModelEntity;
import com.qualeria.jiading.culture.entity.VenueRoomEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.AppConfigUtil;
import com.qualeria.jiading.culture.utils.AppManager;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.Share;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.ViewUtil;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private String TAG = "VenueDetailActivity";
	private TextView titleView;
	private WebView mWebView;
	private TextView phone, address, txt_calendarDate, bespeakView;
	private LinearLayout phoneLayout, addressLayout;
	private FrameLayout mFrameLayout;
	private ViewGroup mViewGroup;
	private ViewPager pager;
	private ImageView backBtn, shareBtn;
	/**
	 * Image pages and their dot indicators; both arrays are created together in initViewPager with
	 * the same length, so an index into one is valid for the other.
	 */
	private ImageView[] mImage;
	private ImageView[] tips;
	private ArrayList<View> mPageViews = new ArrayList<View>();
	/**
	 * Entity shown on screen, taken from the handler message; venueDetail holds the same parsed
	 * result and is what the share button reads.
	 */
	private VenueModelEntity vme;
	private ListView venueDetailList;
	private List<String> mRoomInfo;
	private String venueId = "";
	private final int imageLeng = 5;
	/**
	 * Sent back with the login result so the caller knows what kind of item the user was trying to
	 * apply for.
	 */
	private String applyType = "2";
	private VenueModelEntity venueDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_detail);
		MyApplication.addActivitys(this);
		initContent();
		initView();
	}

	private void initContent() {
		String id = getIntent().getStringExtra("venueId");
		// Both null and "" count as missing; in that case a toast is shown and finish() is called.
		if (id != null && !id.equals("")) {
			venueId = id;
		} else {
			ToastUtil.showToast("场馆信息出错！");
			finish();
		}
	}

	private void initView() {
		RelativeLayout mRelateve = (RelativeLayout) findViewById(R.id.title_venue_detail);
		TextView mTitle = (TextView) mRelateve.findViewById(R.id.title_content);
		mTitle.setText(R.string.title_venue);
		TextView mLeft = (TextView) mRelateve.findViewById(R.id.title_left);
		mLeft.setVisibility(View.VISIBLE);
		mLeft.setOnClickListener(this);
		shareBtn = (ImageView) findViewById(R.id.iv_fragment_venue_detail_share);
		titleView = (TextView) findViewById(R.id.tv_fragment_venue_detail_title);
		mWebView = (WebView) findViewById(R.id.tv_fragment_venue_detail_context);
		ViewUtil.setWebViewSettings(mWebView, VenueDetailActivity.this);
		phone = (TextView) findViewById(R.id.tv_venue_detail_info_phone);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_venue_detail_phone);
		address = (TextView) findViewById(R.id.tv_venue_detail_info_address);
		addressLayout = (LinearLayout) findViewById(R.id.ll_venue_detail_address);
		mFrameLayout = (FrameLayout) findViewById(R.id.activity_venue_frame);
		pager = (ViewPager) findViewById(R.id.vp_layout_viewpager);
		WindowsUtil.settingImgScale(this, mFrameLayout, 4, 3);
		mViewGroup = (ViewGroup) findViewById(R.id.ll_layout_viewgroup);
		venueDetailList = (ListView) findViewById(R.id.venue_detail_list);
		// Giving the top container focus makes focus start there rather than on a lower focusable
		// child such as the list.
		LinearLayout scrollTop = (LinearLayout) findViewById(R.id.scrollview_top);
		scrollTop.setFocusable(true);
		scrollTop.setFocusableInTouchMode(true);
		scrollTop.requestFocus();
		// The wait dialog is hidden either by mHandler after a successful load or by the failure
		// branches of the request callback.
		showWaitDialog();
		obtainVenueDetail();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int selectItems) {
		// The modulo keeps the dot index inside the tips array; for example, page 4 with 3 images
		// selects dot 1.
		setImageBackground(selectItems % mImage.length);
		Log.d("selectItems", selectItems + "---" + mImage.length);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initActivityRoom(final List<VenueRoomEntity> room) {
		DetailActivityRoomAdapter mVenueRoom = new DetailActivityRoomAdapter(
				room, this);
		venueDetailList.setAdapter(mVenueRoom);
		venueDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Without a logged-in user, this screen returns LOGIN_OK with the venue id and
				// applyType and closes, so the caller handles the login.
				if (MyApplication.getInstance().getmUserInfo() == null) {
					ToastUtil.showToast("请先登录!");
					Intent intent = new Intent();
					intent.putExtra("activityId", venueId);
					intent.putExtra("applyType", applyType);
					VenueDetailActivity.this.setResult(AppConfigUtil.Culture.LOGIN_OK, intent);
					finish();
				} else {
					getRequestData(room, position, MyApplication.getInstance()
							.getmUserInfo().getUserId());
				}

			}
		});
	}

	/**
	 * Asks VENUE_ROOM_GROUP whether this user may book; item is the tapped position and is only
	 * used to pick the room id and title for VenuesBook.
	 */
	public void getRequestData(final List<VenueRoomEntity> room,
			final int item, String userId) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_ROOM_GROUP, params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d("----resultStr", resultStr + "-------" + statusCode
								+ "-----\n" + String.valueOf(params));
						if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
							try {
								JSONObject jsonObject = new JSONObject(
										resultStr);
								// Each status is tested on its own: "0" opens booking, "1" shows a
								// dialog saying individual users must first apply to become team
								// users, and "10111" reports a missing user id. Any other status
								// does nothing.
								String s = jsonObject.get("status").toString();
								if (s.equals("0")) {
									Intent intent = new Intent(
											VenueDetailActivity.this,
											VenuesBook.class);
									intent.putExtra("roomId",
											room.get(item).getId());
									intent.putExtra("roomTitle",
											room.get(item).getTitle());
									AppManager.getAppManager()
											.addActivity(VenueDetailActivity.this);
									startActivity(intent);
								}
								if (s.equals("1")) {
									showWaitDialogBook(
											2,
											"个人用户无法预订场馆，请至网页端“我的空间”申请成为团队用户",
											"", null);
								}
								if (s.equals("10111")) {
									ToastUtil.showToast("用户id缺失");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast("服务器异常");
							hideWaitDialog();
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from a screen launched here closes this screen too, whatever the request
		// code.
		if (resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one ImageView page and one dot per image string, then attaches the pager adapter and
	 * listeners.
	 */
	public void initViewPager(String[] imgList) {
		// The arrays are sized only on the first call, from that call's list length.
		if (mImage == null) {
			mImage = new ImageView[imgList.length];
			tips = new ImageView[mImage.length];
		}
		for (int i = 0; i < imgList.length; i++) {
			ImageView imageView = new ImageView(this);
			mImage[i] = imageView;
			mImage[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// 加载网络图片
			if (imgList[i].indexOf("http://") != -1) {
				ApiHttpClient.DrownImageUrl(this, imgList[i],
						imageView);
			} else {
				imageView.setBackgroundResource(R.drawable.loading_image_default);
			}
		}
		// 设置小点选择项
		for (int i = 0; i < mImage.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			// The first dot starts as selected because the pager opens on page 0.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.sh_icon_viewpager_select);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.sh_icon_viewpager_unselect);
			}

			// addView with these params sets the dot's final layout, with a 5-pixel margin on each
			// side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			mViewGroup.addView(imageView, layoutParams);
		}
		DetailViewPagerAdapter mDetailViewPager = new DetailViewPagerAdapter(
				this, mImage);
		pager.setAdapter(mDetailViewPager);
		// The share listener is attached only here, after the detail has loaded, so taps before
		// that have no effect.
		pager.setOnPageChangeListener(this);
		shareBtn.setOnClickListener(this);
	}

	/**
	 * Marks only the dot at selectItems as selected and resets every other dot.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.sh_icon_viewpager_select);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.sh_icon_viewpager_unselect);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_fragment_venue_detail_share:
			// The share action uses the venue's share URL, its name and its first image. An empty
			// image array throws here, and the exception is caught below and logged.
			try {
				if (venueDetail != null) {
					String shareurl = venueDetail.getShareUrl();
					String title = venueDetail.getVenueName();
					String imgurl = venueDetail.getImgUrl()[0];
					Log.d("shareurl", shareurl + "----" + title + "----"
							+ imgurl);
					Share.ToShare(getApplicationContext(), title, shareurl,
							imgurl);
				} else {
					ToastUtil.showToast("信息获取不全，请重新获取！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, e.toString());
			}
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	// 将场馆详情填充到界面
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case AppConfigUtil.Venue.REQUEST_VIEWPAGER:
				hideWaitDialog();
				vme = (VenueModelEntity) msg.obj;
				titleView.setText(vme.getVenueName());
				phone.setText(vme.getVenueMobile());
				// The memo is passed through ViewUtil.initContent and loaded as UTF-8 HTML with no
				// base URL.
				mWebView.loadDataWithBaseURL(null,
						ViewUtil.initContent(vme.getVenueMemo(), VenueDetailActivity.this),
						"text/html", "utf-8", null);
				address.setText(vme.getAddress());
				initViewPager(vme.getImgUrl());
				// The room list is built only when the entity has one, so a venue without rooms
				// leaves the list empty.
				if (vme.getRoomList() != null) {
					initActivityRoom(vme.getRoomList());
				}
				shareBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	// 内容部分
	public void obtainVenueDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("venueId", venueId);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_DETAIL, params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d("resultStr", resultStr);
						if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
							venueDetail = JsonUtil.getVenueDetail(resultStr);
							// The outcome is taken from JsonUtil.status and JsonUtil.JsonMSG,
							// which are read right after the parse call.
							if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
								Message msg = mHandler.obtainMessage();
								msg.arg1 = AppConfigUtil.Venue.REQUEST_VIEWPAGER;
								msg.obj = venueDetail;
								mHandler.sendMessage(msg);
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
								finish();
								hideWaitDialog();
							}
						} else {
							ToastUtil.showToast("连接服务器异常！");
							finish();
							hideWaitDialog();
						}
					}
				});
	}
}
