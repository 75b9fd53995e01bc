/*
 * Shows the registration protocol page under a titled header whose back arrow closes the activity.
 */
package com.qualeria.jiading.culture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;

public class ProtocolContentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register_protocol);
        MyApplication.addActivitys(this);
        RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title_protocol);
        TextView mTitleT = (TextView) mTitle.findViewById(R.id.title_content);
        mTitleT.setText(R.string.user_title_jd_protocol);
        TextView mLeft = (TextView) mTitle.findViewById(R.id.title_left);
        // The left title button is made visible and finishes the activity when tapped, which
        // returns the user to the screen that opened it.
        mLeft.setVisibility(View.VISIBLE);
        mLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
