/*
 * Lets the user choose which activity categories they get push notifications for: performances,
 * lectures, exhibitions and others. Each checkbox choice is stored as a boolean in the
 * push_setting preferences. After every change the full set of enabled categories is rebuilt from
 * those preferences and sent to JPush as the device's tags. A category that was never stored
 * counts as enabled, both when the boxes are first checked and when the tags are built.
 */
package com.qualeria.jiading.culture.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushSetActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cbYanchu, cbjiangzuo, cbZhanlan, cbOthers;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_set);
        MyApplication.addActivitys(this);
        // setPushTag opens the same preference file again, so both places must use this name.
        sp = getSharedPreferences("push_setting", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title_push);
        TextView textTitle = (TextView) mTitle.findViewById(R.id.title_content);
        textTitle.setText(R.string.user_push_set_title);
        TextView mLeft = (TextView) mTitle.findViewById(R.id.title_left);
        mLeft.setVisibility(View.VISIBLE);
        mLeft.setOnClickListener(this);
        cbYanchu = (CheckBox) findViewById(R.id.cb_fragment_myspace_setting_yanchu);
        cbjiangzuo = (CheckBox) findViewById(R.id.cb_fragment_myspace_setting_jiangzuo);
        cbZhanlan = (CheckBox) findViewById(R.id.cb_fragment_myspace_setting_zhanlan);
        cbOthers = (CheckBox) findViewById(R.id.cb_fragment_myspace_setting_others);
        // Missing keys default to true, so on a first visit every box shows as checked.
        if (sp.getBoolean("yanchu", true)) // 演出
            cbYanchu.setChecked(true);
        else
            cbYanchu.setChecked(false);

        if (sp.getBoolean("jiangzuo", true)) // 讲座
            cbjiangzuo.setChecked(true);
        else
            cbjiangzuo.setChecked(false);

        if (sp.getBoolean("zhanlan", true)) // 展览
            cbZhanlan.setChecked(true);
        else
            cbZhanlan.setChecked(false);

        if (sp.getBoolean("others", true)) // 其他
            cbOthers.setChecked(true);
        else
            cbOthers.setChecked(false);

        // Click listeners are added only after the initial state is set, and setChecked does not
        // fire clicks, so filling the boxes writes nothing and does not resend tags.
        cbYanchu.setOnClickListener(this);
        cbjiangzuo.setOnClickListener(this);
        cbZhanlan.setOnClickListener(this);
        cbOthers.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = sp.edit();
        switch (view.getId()) {
            case R.id.cb_fragment_myspace_setting_yanchu:
                if (cbYanchu.isChecked())
                    editor.putBoolean("yanchu", true);
                else
                    editor.putBoolean("yanchu", false);

                // commit writes the value before setPushTag reads the preferences back, so the new
                // choice is part of the tags sent.
                editor.commit();
                setPushTag();
                break;
            case R.id.cb_fragment_myspace_setting_jiangzuo:
                if (cbjiangzuo.isChecked())
                    editor.putBoolean("jiangzuo", true);
                else
                    editor.putBoolean("jiangzuo", false);
                editor.commit();
                setPushTag();
                break;
            case R.id.cb_fragment_myspace_setting_zhanlan:
                if (cbZhanlan.isChecked())
                    editor.putBoolean("zhanlan", true);
                else
                    editor.putBoolean("zhanlan", false);
                editor.commit();
                setPushTag();
                break;
            case R.id.cb_fragment_myspace_setting_others:
                if (cbOthers.isChecked())
                    editor.putBoolean("others", true);
                else
                    editor.putBoolean("others", false);
                editor.commit();
                setPushTag();
                break;

            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 设置推送标签
     */
    private void setPushTag() {
        // Reads the stored choices rather than the checkboxes, with the same true default that
        // initView uses.
        SharedPreferences sp = getSharedPreferences("push_setting", Context.MODE_PRIVATE);
        // LinkedHashSet keeps the tags in the order they are added. For example, with only
        // lectures unchecked the set becomes 演出, 展览, 其他, and with all four unchecked it is empty.
        // The whole set is then handed to JPush with no callback, so success or failure is not
        // reported here.
        Set<String> tagSet = new LinkedHashSet<String>();
        if (sp.getBoolean("yanchu", true)) // 演出
            tagSet.add("演出");
        if (sp.getBoolean("jiangzuo", true)) // 讲座
            tagSet.add("讲座");
        if (sp.getBoolean("zhanlan", true)) // 展览
            tagSet.add("展览");
        if (sp.getBoolean("others", true))
            // 其他
            tagSet.add("其他");

        // 调用JPush API设置Tag
        JPushInterface.setTags(getApplicationContext(), tagSet, null);
    }


}
