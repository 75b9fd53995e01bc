/*
 * Hosts the app's four main screens as fragments from the layout and switches between them with a
 * bottom radio group, so that exactly one is visible at a time. Tab changes also update the tab
 * icons and clear the activityId/applyType pair for every tab except the user tab. A LOGIN_OK
 * activity result and a one-shot "Login" flag in MyApplication both jump to the user tab. The back
 * key needs a second press within two seconds to exit the process, and JPush is told about each
 * resume and pause.
 */
package com.qualeria.jiading.culture.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.fragment.CultureTrailerFragment;
import com.qualeria.jiading.culture.fragment.RecommendFragment;
import com.qualeria.jiading.culture.fragment.UserLoginFragment;
import com.qualeria.jiading.culture.fragment.VenueReserveFragment;
import com.qualeria.jiading.culture.utils.AppConfigUtil;

/**
 * 主Activity
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, FragmentManager.OnBackStackChangedListener {
	private String TAG = "MainActivity";

	public RadioGroup mRadioGroup;
	public RadioButton mRadioCulture, mRadioVenue;
	private RadioButton mRadioRecommend, mRadioUser;

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	public CultureTrailerFragment mCulture;
	public VenueReserveFragment mVenue;
	public RecommendFragment mRecommend;
	public UserLoginFragment mUserLogin;

	private long exitTime;
	/**
	 * Set from the LOGIN_OK result in onActivityResult and reset by clearPendingApply whenever
	 * tabs one to three are chosen.
	 */
	public String activityId = "", applyType = ""; // 场馆预订申请返回参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.addActivitys(this);
		initView();
	}

	/** 初始化视图 */
	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
		mRadioCulture = (RadioButton) findViewById(R.id.main_radio_1);
		mRadioVenue = (RadioButton) findViewById(R.id.main_radio_2);
		mRadioRecommend = (RadioButton) findViewById(R.id.main_radio_3);
		mRadioUser = (RadioButton) findViewById(R.id.main_radio_4);

		mFragmentManager = getSupportFragmentManager();
		// The fragments come from the layout, and switchFragment hides all four on every call, so
		// each lookup must find its fragment.
		mCulture = (CultureTrailerFragment) mFragmentManager.findFragmentById(R.id.main_fragment_culture);
		mVenue = (VenueReserveFragment) mFragmentManager.findFragmentById(R.id.main_fragment_venue);
		mRecommend = (RecommendFragment) mFragmentManager.findFragmentById(R.id.main_fragment_recommend);
		mUserLogin = (UserLoginFragment) mFragmentManager.findFragmentById(R.id.main_fragment_login);
		// The first tab is shown directly, and the radio listener is attached only afterwards, so
		// this initial selection does not pass through onCheckedChanged.
		switchFragment(mCulture);
		mRadioCulture.setFocusable(true);
		mRadioCulture.setBackgroundResource(R.drawable.sh_icon_culture_s);
		mFragmentManager.addOnBackStackChangedListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	/** Fragment切换 */
	public void switchFragment(Fragment mFragment) {
		// Hiding all four and showing the target in one committed transaction leaves exactly one
		// of them visible.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.hide(mCulture);
		mFragmentTransaction.hide(mVenue);
		mFragmentTransaction.hide(mRecommend);
		mFragmentTransaction.hide(mUserLogin);
		mFragmentTransaction.show(mFragment);
		mFragmentTransaction.commit();
	}

	/** 清空RadioButton图片 */
	public void cleanRadioButton() {
		mRadioCulture.setBackgroundResource(R.drawable.sh_icon_culture_d);
		mRadioVenue.setBackgroundResource(R.drawable.sh_icon_venues_d);
		mRadioRecommend.setBackgroundResource(R.drawable.sh_icon_recommend_d);
		mRadioUser.setBackgroundResource(R.drawable.sh_icon_space_d);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs one to three drop the pending booking parameters before switching; the fourth tab
		// keeps them.
		switch (checkedId) {
		case R.id.main_radio_1:
			clearPendingApply();
			switchFragment(mCulture);
			cleanRadioButton();
			mRadioCulture.setBackgroundResource(R.drawable.sh_icon_culture_s);
			break;
		case R.id.main_radio_2:
			clearPendingApply();
			switchFragment(mVenue);
			cleanRadioButton();
			mRadioVenue.setBackgroundResource(R.drawable.sh_icon_venues_s);
			break;
		case R.id.main_radio_3:
			clearPendingApply();
			switchFragment(mRecommend);
			cleanRadioButton();
			mRadioRecommend.setBackgroundResource(R.drawable.sh_icon_recommend_s);
			break;
		case R.id.main_radio_4:
			switchFragment(mUserLogin);
			cleanRadioButton();
			mRadioUser.setBackgroundResource(R.drawable.sh_icon_space_s);
			break;
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/** 重写返回键 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Worked example: a first press at 10000 ms stores exitTime and shows the toast; a
			// second press at 11500 ms differs by 1500, which is at most 2000, so the app exits;
			// at 12500 ms the difference is 2500, so the toast shows again and the timer restarts.
			// Because exitTime starts at 0, the first press always shows the toast.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用!", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// The tracked activities are cleared before the process is ended.
				MyApplication.deleteActivity();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 重置预订申请场馆ID */
	public void clearPendingApply() {
		if (!activityId.equals("")) {
			activityId = "";
			applyType = "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case AppConfigUtil.Culture.LOGIN_OK:
			// check() triggers onCheckedChanged only when the tab actually changes, so
			// switchFragment is called again below to show the user fragment even when that tab
			// was already checked.
			mRadioGroup.check(R.id.main_radio_4);
			// A result delivered without an Intent ends in the catch block, and then neither field
			// is assigned and both keep their earlier values.
			try {
				activityId = data.getStringExtra("activityId");
				applyType = data.getStringExtra("applyType");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG + "Activity", activityId + "----" + applyType);
			switchFragment(mUserLogin);
			break;
		}
	}

	@Override
	public void onBackStackChanged() {
	}

	@Override
	protected void onResume() {
		String action = MyApplication.main_action;
		// main_action is a one-shot flag: it is cleared after use, so later resumes stay on
		// whichever tab is current.
		if (action != null && action.equals("Login")) {
			switchFragment(mUserLogin);
			cleanRadioButton();
			mRadioUser.setBackgroundResource(R.drawable.sh_icon_space_s);
			mRadioGroup.check(R.id.main_radio_4);
			MyApplication.main_action = null;
		}
		mRadioGroup.setOnCheckedChangeListener(this);
		super.onResume();
		// Paired with JPushInterface.onPause in onPause, so JPush sees each resume and pause of
		// this activity.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
