/*
 * Shows either a login form or a logged-in user menu, chosen by whether the application currently
 * holds user info, and swaps itself for a fresh instance whenever that state changes. A login
 * click checks the fields and calls startLogin, which sends the account and password, stores the
 * returned user and the account name, replaces the fragment so the new instance inflates the menu,
 * and then lets whetherJump open any activity or venue detail that MainActivity has pending.
 * Logout clears the user info and swaps in a new instance, which then shows the login form. Each
 * view creation also reads the "push_setting" preferences and registers the matching push tags
 * with JPush.
 */
package com.qualeria.jiading.culture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.ActivityBookRecord;
import com.qualeria.jiading.culture.activity.CultureDetail;
import com.qualeria.jiading.culture.activity.LRegisterActivity;
import com.qualeria.jiading.culture.activity.MainActivity;
import com.qualeria.jiading.culture.activity.PersonalInfoActivity;
import com.qualeria.jiading.culture.activity.PushSetActivity;
import com.qualeria.jiading.culture.activity.UserCulturePlaceActivity;
import com.qualeria.jiading.culture.activity.VenueDetailActivity;
import com.qualeria.jiading.culture.activity.VenueRecordActivity;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.entity.UpdateApp;
import com.qualeria.jiading.culture.entity.UserInfoEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.listener.VersionUpdate;
import com.qualeria.jiading.culture.service.DownloadAPKService;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = "UserLoginFragment";
	private static int interfaceTag= 0;
	private EditText mAccount;
	private EditText mPassword;
	/**
	 * Preferences file "CultureLogin"; it holds the account name of the last successful login
	 * under "account", which is prefilled into the login form.
	 */
	private SharedPreferences sp;
	private MyApplication mApplication;
	private Context mContext;
	/**
	 * Replaced in onAttach by the installed version name; onAttach runs before onCreateView, so
	 * initUserInfo always shows the attached value after "v ".
	 */
	private String mVersion = "1.1";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Opened before either layout is built, because initLoginView reads it and the startLogin
		// callback writes to it.
		sp = getActivity().getSharedPreferences("CultureLogin", Context.MODE_PRIVATE);
		View v;
		// This null check is what switches the screen: login and logout never edit the current
		// view, they replace the fragment so that this branch runs again.
		if (MyApplication.getInstance().getmUserInfo() == null) {
			v = inflater.inflate(R.layout.fragment_user, null);
			initLoginView(v);
		}else {
			v = inflater.inflate(R.layout.fragment_user_info, null);
			initUserInfo(v);
		}
		// Runs on every view creation, both logged in and logged out, so tag changes made in the
		// push settings are sent the next time this view is built.
		setPushTag();
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mApplication = (MyApplication) getActivity().getApplication();
		mContext = activity;
		mVersion = WindowsUtil.getVersion(mContext);
		Log.i("TAG_version", WindowsUtil.getVersion(mContext));
	};
	
	@Override
	public void onResume() {
		Log.i(TAG, "onResume()");
		super.onResume();
	};

	@Override
	public void onPause() {
		Log.i(TAG, "onPause()");
		super.onPause();
	};
	
	//登陆控件加载
	private void initLoginView(View myView)
	{
		//Title初始化设定
		TextView mTvTitle = (TextView)myView.findViewById(R.id.title_content);
		mTvTitle.setText(R.string.title_user);
		TextView mRight = (TextView) myView.findViewById(R.id.title_right);
		mRight.setVisibility(View.VISIBLE);
		mRight.setTextColor(getResources().getColor(R.color.font_color));
		mRight.setBackgroundResource(R.drawable.shape_register_btn);
		mRight.setText("注册");
		
		mAccount = (EditText)myView.findViewById(R.id.user_account);
		mPassword = (EditText)myView.findViewById(R.id.user_password);
		// Empty on first use; after a successful login it holds the account that was last used.
		mAccount.setText(sp.getString("account", ""));
		mRight.setOnClickListener(this);
		myView.findViewById(R.id.user_login).setOnClickListener(this);
	}
	
	//用户信息列表加载
	private void initUserInfo(View myView)
	{
		//Title初始化设定
		TextView mTvTitle = (TextView)myView.findViewById(R.id.title_content);
		mTvTitle.setText(R.string.title_user);
		TextView mTvVersionName = (TextView)myView.findViewById(R.id.txt_versionName);
		mTvVersionName.setText("v "+mVersion);
		
		myView.findViewById(R.id.user_return_login).setOnClickListener(this);
		myView.findViewById(R.id.user_info_center).setOnClickListener(this);
		myView.findViewById(R.id.user_culture).setOnClickListener(this);
		myView.findViewById(R.id.user_record_activity).setOnClickListener(this);
		myView.findViewById(R.id.user_record_venue).setOnClickListener(this);
		myView.findViewById(R.id.user_push_set).setOnClickListener(this);
		myView.findViewById(R.id.version_update).setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			Intent intent = new Intent(getActivity(), LRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.user_login:
			String account = mAccount.getText().toString();
			String pass = mPassword.getText().toString();
	        // An empty account or password shows a toast and stops; with valid input but no
	        // network connection nothing is sent and no message is shown.
	        if (account == null || account.equals("") || pass.equals("") || pass == null ) {
	        	ToastUtil.showToast("用户名或密码不能为空！");
				return;
			}else {
				if (WindowsUtil.isNetworkConnected(getActivity())) {
					startLogin(account, pass);
					// The keyboard is hidden after the request has started, because startLogin
					// returns at once and its result arrives in a callback.
					WindowsUtil.HideKeyboard(v);
				}
			}
			break;
		case R.id.user_info_center:
			Intent intent1 = new Intent(getActivity(), PersonalInfoActivity.class);
			startActivity(intent1);
			break;
		case R.id.user_culture:
			Intent intent5 = new Intent(getActivity(), UserCulturePlaceActivity.class);
			startActivity(intent5);
			break;
		case R.id.user_record_activity:
			Intent intent7 = new Intent(getActivity(), ActivityBookRecord.class);
			startActivity(intent7);
			break;
		case R.id.user_record_venue:
			Intent intent8 = new Intent(getActivity(), VenueRecordActivity.class);
			startActivity(intent8);
			break;
		case R.id.user_push_set:
			Intent intent9 = new Intent(getActivity(), PushSetActivity.class);
			startActivity(intent9);
			break;
		case R.id.version_update:
			if (WindowsUtil.isNetworkConnected(getActivity())) {
				// Update checking is delegated to VersionUpdate; without a network connection only
				// the network error string is shown.
				VersionUpdate.onVersionUpdate(getActivity(),true);
			} else {
				ToastUtil.showToast(getActivity().getResources().getString(
					R.string.error_view_network_error_click_to_refresh));
			}
			
			break;
		case R.id.user_return_login:
			// Clearing the user info first makes the replacement instance take the login-form
			// branch in onCreateView.
			MyApplication.getInstance().setmUserInfo(null);
			switchContent(R.id.main_fragment_login, new UserLoginFragment());
			break;
		default:
			break;
		}
	}
	/**
	 * 检查APK新版本
	 * */
	public void RequestUpdateApp() {
        // Asks the server for the newest build and downloads it only if it is newer. For example,
        // a build number of " 12 " trims to 12, and against an installed version code of 11 the
        // download starts when the update URL passes WindowsUtil.isUrl.
        showWaitDialog(getActivity());
        Map<String, String> params=new HashMap<String, String>();
        String postUrl =HttpUrlList.UserUrl.APP_UPDATE;
        params.put("token", MyApplication.getAllToken());
        //提交参数
        MyHttpRequest.onStartHttpGET(postUrl,params, new HttpRequestCallback(){
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                Log.d("resultStr", resultStr);
                // The wait dialog is hidden on both the failure branch and the success branch.
                if(statusCode != HttpCode.HTTP_Request_Success_CODE){
                    /**
                     * 服务器异常
                     */
                    ToastUtil.showToast("服务器异常!");
                    hideWaitDialog();
                }else{
                    if (resultStr!=null){
                        UpdateApp updateApp=JsonUtil.getUpdateAppFromString(resultStr);
                        int VersionCode=Integer.valueOf(updateApp.getBuildNumber().trim());
                        if(VersionCode>WindowsUtil.getVersionCode(getActivity())){
                            if(WindowsUtil.isUrl(updateApp.getUpdateUrl())){
                                DownloadAPKService.downNewFile(updateApp.getUpdateUrl(),100,"正在下载");
                            }else{
                                ToastUtil.showToast("数据加载有误");
                            }
                        }else{
                            ToastUtil.showToast("已是最新版本");
                        }
                    }else{
                        ToastUtil.showToast("数据加载有误");
                    }
                    hideWaitDialog();
                }
            }
        });
    }
	
	/**
	 * 从推送设置文件中获取要设置的tag,并发送到服务器
	 */
	private void setPushTag() {
		// This local variable hides the login preferences field. Each category defaults to true,
		// so a key that was never saved counts as subscribed, and if all four are false an empty
		// tag set is sent.
		SharedPreferences sp = getActivity().getSharedPreferences("push_setting", Context.MODE_PRIVATE);
		Set<String> tagSet = new LinkedHashSet<String>();
		if (sp.getBoolean("yanchu", true)) {
			tagSet.add("演出");
		}
		if (sp.getBoolean("jiangzuo", true)) {
			tagSet.add("讲座");
		}
		if (sp.getBoolean("zhanlan", true)) {
			tagSet.add("展览");
		}
		if (sp.getBoolean("others", true)) {
			tagSet.add("其他");
		}

		// JPush reports the result asynchronously through mTagsCallback.
		JPushInterface.setTags(getActivity().getApplicationContext(), tagSet, mTagsCallback);
	}
	
	/**
	 * Only logs the result: code 0 is success, 6002 is a timeout, and any other code is logged as
	 * an error; nothing is retried here.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
            }
        }
		
	};

	public void startLogin(final String account, final String pass) {

		showWaitDialog(getActivity());
		// The shared token is reset before the request is built, so the token parameter below is
		// read after that reset.
		MyApplication.setAllToken(null);
		Map<String, String> params = new HashMap<String, String>();
		String postUrl = HttpUrlList.UserUrl.LOGIN;
		// 提交user表单
		params.put("userName", account);
		params.put("userPwd", pass);
		params.put("token", MyApplication.getAllToken());
		// 提交参数
		MyHttpRequest.onStartHttpGET(postUrl, params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.i("UserLogin", statusCode + "---" + resultStr);
						if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
							/**
							 * 服务器异常
							 */
							ToastUtil.showToast("服务器异常!");
							hideWaitDialog();
						} else {
							// The user is parsed before the status check; the check below reads
							// the static JsonUtil.status and JsonUtil.JsonMSG as this parse left
							// them.
							UserInfoEntity user = JsonUtil.getUserLogin(resultStr);
							// The response is parsed a second time just to log its data field; any
							// exception is caught and ignored, so the flow always reaches the
							// status check.
							try {
								JSONObject jsonObject;
								String status;
								jsonObject = new JSONObject(resultStr);
								status = jsonObject.get("status").toString();
								String data=jsonObject.get("data").toString();
								Log.d("datadatadata", data);
							} catch (Exception e) {

							}
							if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
								MyApplication instance = MyApplication
										.getInstance();
								// The order matters: the user is stored before the replacement so
								// that the new instance shows the menu, and whetherJump runs after
								// the swap.
								instance.setmUserInfo(user);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("account", account);
								// commit writes synchronously, so the account is saved before the
								// fragment is replaced.
								edit.commit();
								switchContent(R.id.main_fragment_login,
										new UserLoginFragment());
								whetherJump();
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
							}
							hideWaitDialog();
						}
					}

				});
	}

	/**
	 * Reads the pending target that MainActivity holds. A non-empty activityId with applyType "1"
	 * opens CultureDetail and selects the culture tab; with applyType "2" the same id is sent as
	 * venueId to VenueDetailActivity and the venue tab is selected. An empty id or any other type
	 * does nothing.
	 */
	public void whetherJump() {
		// The cast requires the host to be MainActivity.
		MainActivity activity = (MainActivity) getActivity();
		Log.i(TAG, activity.activityId + "-8--" + activity.applyType);
		if (!activity.activityId.equals("") && activity.applyType.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CultureDetail.class);
			intent.putExtra("activityId", activity.activityId);
			// The id has already been copied into the intent, so clearing the pending target here
			// does not lose it, and a later login will not jump again.
			activity.clearPendingApply();
			activity.switchFragment(activity.mCulture);
			activity.cleanRadioButton();
			activity.mRadioCulture.setBackgroundResource(R.drawable.sh_icon_culture_s);
			activity.mRadioGroup.check(R.id.main_radio_1);
			startActivity(intent);
		} else if (!activity.activityId.equals("")
				&& activity.applyType.equals("2")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), VenueDetailActivity.class);
			intent.putExtra("venueId", activity.activityId);
			activity.clearPendingApply();
			activity.switchFragment(activity.mVenue);
			activity.cleanRadioButton();
			activity.mRadioVenue.setBackgroundResource(R.drawable.sh_icon_venues_s);
			activity.mRadioGroup.check(R.id.main_radio_2);
			startActivity(intent);
		}
	}

	/**
	 * Replaces the container's content and adds the change to the back stack; if the container id
	 * is 0 or the fragment is null, the transaction is begun but never committed.
	 */
	public void switchContent(int containerId, Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (containerId != 0 && fragment != null) {
			transaction.replace(containerId, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

}
