/*
 * Registers a new user in two server round trips. A get-code tap checks the phone number, locks
 * the button for 60 seconds and asks the server to send an SMS code, then keeps the code returned
 * in the response. A register tap checks each field in turn, compares the typed code with that
 * stored code, and submits. A delayed Handler message unlocks the code button when the countdown
 * ends, and onDestroy removes that message. Both server callbacks read the outcome from JsonUtil's
 * static status and message fields, which the parse call before them sets.
 */
package com.qualeria.jiading.culture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.OtherUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/***
 * 用户注册
 */
public class LRegisterActivity extends BaseActivity implements View.OnClickListener {

	/** 本地验证码 */
	private String mVerificationCode = "";
	private EditText userAccount, password1, password2, email, cellPhone, verifyCode;
	private TextView getCodeBtn, registerBtn, protocolBtn;
	private CheckBox isAgree;
	/**
	 * The what value of the delayed message that ends the 60-second lockout of the get-code
	 * button.
	 */
	private final int VERI_TIEM = 101;
	/**
	 * Mirrors the get-code button's enabled state and is written only through setGetCodeEnabled;
	 * while it is false, get-code taps do nothing.
	 */
	private Boolean canGetCode = true;

	/** 计时器倒计时 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only VERI_TIEM is acted on; it arrives 60000 ms after a code request and unlocks the
			// button, and any other what value is ignored.
			switch (msg.what) {
			case VERI_TIEM:
				setGetCodeEnabled(true);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivitys(this);
		setContentView(R.layout.fragment_login_register);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending unlock so the handler does not reach getCodeBtn after the activity is
		// destroyed.
		handler.removeMessages(VERI_TIEM);
		super.onDestroy();
	}

	private void initView() {
		RelativeLayout relativeTitle = (RelativeLayout) findViewById(R.id.title_register);
		TextView mTitleContent = (TextView) relativeTitle.findViewById(R.id.title_content);
		mTitleContent.setText(R.string.title_user);
		TextView mLeft = (TextView) relativeTitle.findViewById(R.id.title_left);
		TextView mRight = (TextView) relativeTitle.findViewById(R.id.title_right);
		mRight.setVisibility(View.VISIBLE);
		mRight.setOnClickListener(this);
		mRight.setTextColor(getResources().getColor(R.color.font_color));
		mRight.setBackgroundResource(R.drawable.shape_register_btn);
		mRight.setText("重置");
		mLeft.setVisibility(View.VISIBLE);
		mLeft.setOnClickListener(this);

		protocolBtn = (TextView) findViewById(R.id.tv_fragment_register_protocol);
		protocolBtn.setOnClickListener(this);
		getCodeBtn = (TextView) findViewById(R.id.tv_fragment_myspace_register_getcode);
		getCodeBtn.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.iv_fragment_myspace_register_send);
		registerBtn.setOnClickListener(this);
		userAccount = (EditText) findViewById(R.id.et_fragment_myspace_register_useraccount);
		password1 = (EditText) findViewById(R.id.et_fragment_myspace_register_password1);
		password2 = (EditText) findViewById(R.id.et_fragment_myspace_register_password2);
		email = (EditText) findViewById(R.id.et_fragment_myspace_register_email);
		cellPhone = (EditText) findViewById(R.id.et_fragment_myspace_register_cellphone);
		verifyCode = (EditText) findViewById(R.id.et_fragment_myspace_register_verifycode);
		isAgree = (CheckBox) findViewById(R.id.cb_fragment_myspace_register);
		// The register button starts grey unless the box is already checked, and the listener
		// below keeps the colour in step with later changes; only the colour changes, so taps
		// still reach onClick, which checks the agreement again.
		if (!isAgree.isChecked()) {
			registerBtn.setBackgroundResource(R.color.grey);
		}
		isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					registerBtn.setBackgroundResource(R.color.font_color);
				} else {
					registerBtn.setBackgroundResource(R.color.grey);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		// Reset empties every input and unchecks the agreement, which greys the register button
		// through the checkbox listener; mVerificationCode and any running countdown are left
		// untouched.
		case R.id.title_right:
			userAccount.setText("");
			password1.setText("");
			password2.setText("");
			email.setText("");
			cellPhone.setText("");
			verifyCode.setText("");
			isAgree.setChecked(false);
			break;
		case R.id.tv_fragment_myspace_register_getcode:
			// The button is locked before the request is sent, so repeated taps cannot start a
			// second request; it unlocks either from the delayed message or from pullVerification
			// when the request fails.
			if (canGetCode) {
				String mPhone = cellPhone.getText().toString();
				if (mPhone == null || mPhone.equals("")) {
					ToastUtil.showToast("请输入手机号码！");
				} else if (!OtherUtil.isMobileNO(mPhone)) {
					ToastUtil.showToast("手机输入格式有误！");
				} else {
					setGetCodeEnabled(false);
					handler.sendEmptyMessageDelayed(VERI_TIEM, 60000);
					// 拉取验证码
					pullVerification(mPhone);
				}
			}
			break;
		case R.id.tv_fragment_register_protocol:
			Intent intent = new Intent(getApplicationContext(), ProtocolContentActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_fragment_myspace_register_send:
			String userName = userAccount.getText().toString();
			String pass1 = password1.getText().toString();
			String pass2 = password2.getText().toString();
			String mail = email.getText().toString();
			String phone = cellPhone.getText().toString();
			String code = verifyCode.getText().toString();
			// The incomplete-form message appears only when password, confirmation, email, phone
			// and code are all empty; if any one is filled, the per-field checks run in order and
			// stop at the first failure, so only one message is shown per tap.
			if (pass1.equals("") && pass2.equals("") && mail.equals("") && code.equals("") && phone.equals("")) {
				ToastUtil.showToast("注册信息尚未完善!");
			} else if (!OtherUtil.isAccountRegular(userName)) {
				ToastUtil.showToast("用户名格式不正确,仅支持数字、字母、下划线、汉字! ");
			} else if (!OtherUtil.isPasswrod(pass1)) {
				ToastUtil.showToast("请填写格式正确的密码!");
			} else if (!pass1.equals(pass2)) {
				ToastUtil.showToast("两次密码不一样!");
			} else if (!OtherUtil.isEmail(mail)) {
				ToastUtil.showToast("邮箱格式不正确!");
			} else if (!OtherUtil.isMobileNO(phone)) {
				ToastUtil.showToast("手机号码格式错误!");
			} else if (!code.equals(mVerificationCode)) {
				ToastUtil.showToast("验证码错误!");
			} else if (!isAgree.isChecked()) {
				ToastUtil.showToast("请先确认已阅读平台协议!");
			} else {
				confirmRegistered(userName, pass1, pass2, mail, phone, code);
			}
			break;
		}
	}

	/**
	 * Keeps canGetCode, the background colour and the view's enabled flag together; change the
	 * button's state through this method so the three never disagree.
	 */
	public void setGetCodeEnabled(Boolean enabled) {
		canGetCode = enabled;
		if (enabled) {
			getCodeBtn.setBackgroundColor(getResources().getColor(R.color.font_color));
		} else {
			getCodeBtn.setBackgroundColor(getResources().getColor(R.color.grey));
		}
		getCodeBtn.setEnabled(enabled);
	}

	public void pullVerification(final String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMobile", phone);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.UserUrl.USERCODE, params, new HttpRequestCallback() {

			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// On a transport failure the button unlocks at once, so the user can retry without
				// waiting out the 60 seconds.
				if (statusCode == HttpCode.HTTP_Request_Failure_CODE) {
					ToastUtil.showToast("服务器异常!");
					setGetCodeEnabled(true);
				} else {
					// 返回本地短信验证码
					mVerificationCode = JsonUtil.getLRegisterCode(resultStr);
					if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
						ToastUtil.showToast("验证码发送成功！");
					} else {
						setGetCodeEnabled(true);
						ToastUtil.showToast(JsonUtil.JsonMSG);
					}
				}
			}
		});
	}

	/***
	 * 确认注册
	 * 
	 * @param userName
	 * @param pass1
	 * @param pass2
	 * @param mail
	 * @param phone
	 * @param code
	 */
	public void confirmRegistered(String userName, String pass1, String pass2, String mail, String phone, String code) {
		MyApplication.setAllToken(null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("code", code);
		params.put("userPwd", pass1);
		params.put("confirmPwd", pass2);
		params.put("userEmail", mail);
		params.put("userMobile", phone);
		params.put("token", MyApplication.getAllToken());
		// 提交注册
		MyHttpRequest.onStartHttpGET(HttpUrlList.UserUrl.REGISTERED, params, new HttpRequestCallback() {

			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				Log.i("Registered", resultStr);
				if (statusCode == HttpCode.HTTP_Request_Failure_CODE) {
					ToastUtil.showToast("服务器异常!");
				} else {
					// Called only for its effect on JsonUtil.status and JsonMSG; on success the
					// screen closes, and on any other status the server's message is shown and the
					// form stays filled.
					JsonUtil.getLRegister(resultStr); //解析数据
					if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
						ToastUtil.showToast("注册成功!");
						finish();
					} else {
						ToastUtil.showToast(JsonUtil.JsonMSG);
					}
				}
			}
		});
	}
}
