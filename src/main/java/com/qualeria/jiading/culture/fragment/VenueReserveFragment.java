/*
 * Hosts a list tab and a map tab for venues and switches between two child fragments found by id
 * in the activity's support FragmentManager. onAttach stores the manager before onCreateView calls
 * initView, which looks up both fragments and shows the list. Each tab click restyles the two
 * labels and shows one fragment; the map tab rebuilds the markers first. onActivityResult passes
 * returned data on to the host activity.
 */
package com.qualeria.jiading.culture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.utils.AppConfigUtil;

/**
 * 描述：场馆预订Fragment
 *
 */
public class VenueReserveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Looked up, not created, here; both must exist in the activity layout, since switchFragment
     * hides each of them.
     */
    public VenueListFragment mListFragment;
    public VenueMapFragment mMapFragment;
    /**
     * Set in onAttach, which runs before onCreateView, so initView can use it.
     */
    private FragmentManager mManager;
    private View view = null;
    private TextView mList = null;
    private TextView mMap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_venue, null);
        ((TextView) view.findViewById(R.id.title_content)).setText(R.string.title_venue);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check keeps the manager from the first attach.
        if (mManager == null)
            mManager = getActivity().getSupportFragmentManager();
    }

    private void initView() {
        mList = (TextView) view.findViewById(R.id.venue_list);
        mMap = (TextView) view.findViewById(R.id.venue_map_text);
        mListFragment = (VenueListFragment) mManager.findFragmentById(R.id.venue_list_fragment);
        mMapFragment = (VenueMapFragment) mManager.findFragmentById(R.id.venue_map_fragment);
        // The list is shown first; the labels keep their layout styling until a tab is clicked.
        switchFragment(mListFragment);
        mList.setOnClickListener(this);
        mMap.setOnClickListener(this);
    }

    /**
     * 切换列表页面
     */
    public void switchFragment(Fragment mFragment) {
        // Hiding both and then showing the chosen one leaves exactly that fragment visible, even
        // though it was also hidden in the same transaction.
        FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
        mFragmentTransaction.hide(mListFragment);
        mFragmentTransaction.hide(mMapFragment);
        mFragmentTransaction.show(mFragment);
        mFragmentTransaction.commit();
    }

    /**
     * 切换列表/地图标签
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.venue_list:
                mList.setTextColor(getResources().getColor(R.color.black));
                mList.setBackgroundResource(R.drawable.shape_vuene_left_press);
                mMap.setTextColor(getResources().getColor(R.color.font_color));
                mMap.setBackgroundResource(R.drawable.shape_vuene_right_release);
                switchFragment(mListFragment);
                break;
            case R.id.venue_map_text:
                // Markers are rebuilt on every switch, so the map reflects the current shared
                // venue list, including one that was empty when the map was created.
                mMapFragment.initOverlay();
                mList.setTextColor(getResources().getColor(R.color.font_color));
                mList.setBackgroundResource(R.drawable.shape_vuene_left_release);
                mMap.setTextColor(getResources().getColor(R.color.black));
                mMap.setBackgroundResource(R.drawable.shape_vuene_right_press);
                switchFragment(mMapFragment);
                break;
            default:
                break;
        }
    }


    /**
     * 将预订结果回传给宿主Activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data leaves the host activity's result unchanged.
        if (data == null) {
            return;
        }
        data.putExtra("activityId", data.getStringExtra("activityId"));
        data.putExtra("applyType", data.getStringExtra("applyType"));
        // The host's result is set with the incoming intent, but the host activity is not finished
        // here.
        getActivity().setResult(AppConfigUtil.Culture.LOGIN_OK_V, data);
    }
}
