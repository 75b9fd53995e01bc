/*
 * Shows the signed-in user's profile, read from the application object: avatar, nickname, account,
 * mobile, email and a level label. onCreate fetches the user before initView, which wires the
 * title bar and then fills the fields through setInitialValues.
 */
package com.qualeria.jiading.culture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.UserInfoEntity;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.view.RoundImageView;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private MyApplication app;
    private UserInfoEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_info);
        MyApplication.addActivitys(this);
        app = MyApplication.getInstance();
        // user must be non-null before setInitialValues runs, because every field there is read
        // from it and most of those reads sit outside the try.
        user = app.getmUserInfo();
        initView();
    }

    private void initView() {
        RelativeLayout relativeTitle = (RelativeLayout) findViewById(R.id.title_personal);
        TextView content = (TextView) relativeTitle.findViewById(R.id.title_content);
        content.setText(R.string.user_personal_title_t);
        TextView left = (TextView) relativeTitle.findViewById(R.id.title_left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView bindWeibo = (TextView) findViewById(R.id.tv_fragment_myspace_myinfo_bind_weibo);
        bindWeibo.setOnClickListener(this);
        setInitialValues();
    }

    public void setInitialValues() {
        RoundImageView mImage = (RoundImageView) findViewById(R.id.iv_fragment_myspace_myinfo_image);
        // The avatar is fetched from the user's image URL into the round image view, with this
        // activity given as context.
        ApiHttpClient.DrownImageUrl(this, user.getUserImgUrl(), mImage);
        TextView nickname = (TextView) findViewById(R.id.tv_fragment_myspace_myinfo_nickname);
        nickname.setText(user.getNickName());
        TextView userName = (TextView) findViewById(R.id.tv_fragment_myspace_myinfo_useraccount);
        userName.setText(user.getUserName());
        TextView cellPhone = (TextView) findViewById(R.id.tv_fragment_myspace_myinfo_cellphone);
        cellPhone.setText(user.getMobile());
        TextView email = (TextView) findViewById(R.id.tv_fragment_myspace_myinfo_email);
        email.setText(user.getEmail());
        try {
            TextView level = (TextView) findViewById(R.id.tv_fragment_myspace_myinfo_level);
            // A user type of "1" shows the ordinary-user label and any other value shows the admin
            // label. A null type throws inside the try, so the level keeps its layout text.
            if (user.getUserType().equals("1")) {
                level.setText("普通用户");
            } else
                level.setText("管理员用户");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow in the title bar closes the page; clicks from any other view fall
            // through to the empty default.
            case R.id.title_left:
                finish();
                break;

            default:
                break;
        }
    }

}
