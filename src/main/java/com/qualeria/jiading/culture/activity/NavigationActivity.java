/*
 * Plans a walking, transit or driving route between two coordinates passed in the launching
 * intent, and shows the result in swappable fragments. onCreate reads the coordinates, builds the
 * mode fragments and registers the route and bus-line listeners, then starts with a transit
 * search. Each mode button first records its mode in the static search field and then sends a
 * search while a wait dialog is shown. The handler later hides the dialog and, on success, shows
 * the fragment for the recorded mode. The map button swaps in the map fragment without searching.
 */
package com.qualeria.jiading.culture.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.BusSearchVo;
import com.qualeria.jiading.culture.entity.DWSearchVo;
import com.qualeria.jiading.culture.fragment.BusSearch;
import com.qualeria.jiading.culture.fragment.DriveSearch;
import com.qualeria.jiading.culture.fragment.MapRouteFragment;
import com.qualeria.jiading.culture.fragment.WalkSearch;
import com.qualeria.jiading.culture.listener.MyRoutePlanListener;
import com.qualeria.jiading.culture.utils.AppConfigUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends FragmentActivity implements View.OnClickListener {
    public String TAG = NavigationActivity.class.getSimpleName(); 

    /**
     * These result lists are static, so every instance shares them; MyRoutePlanListener empties a
     * mode's lists before it fills them with a new plan.
     */
    public static final List<DWSearchVo> walkRoute = new ArrayList<DWSearchVo>();
    public static final List<BusSearchVo> busRoute = new ArrayList<BusSearchVo>();
    public static final List<DWSearchVo> driveRoute = new ArrayList<DWSearchVo>();
    public static final List<List<String>> busStation = new ArrayList<List<String>>();
    RoutePlanSearch mSearch = null;// 搜索模块
    /**
     * Looks up bus lines by uid when the handler receives code 2; it is created in initThirdParty
     * and released in onDestroy.
     */
    BusLineSearch mBusLineSearch = null;
    /**
     * Mode codes: getRoute picks the search type from them, and the handler picks the result
     * fragment by comparing search with them.
     */
    public static final int WALK_SEARCH = 0, BUS_SEARCH = 1, DRIVE_SEARCH = 2;
    private static boolean isSearch = false;
    /**
     * Static, so every instance shares the mode. initView resets it to BUS_SEARCH through setPage,
     * and the handler reads it when a result arrives, so it must hold the new mode before getRoute
     * is called.
     */
    public static int search = DRIVE_SEARCH; // 0是步行，1是公交，2是驾车
    private Fragment mapRou, walkRou, busRou, drveRou; // 这是要切换的页面
    private FragmentManager mFragmentManager; // 声明一个FragmentManager对象
    private FragmentTransaction mFragmentTransaction; // 声明一个FragmentTransaction对象
    /**
     * Set by initIntent; getRoute and the map fragment read them, so they must be non-null before
     * initView runs.
     */
    public LatLng start, end;
    /**
     * Static so that the static hideWaitDialog can reach it; it holds only the dialog shown last.
     */
    private static AlertDialog dialog;
    private ImageView busImg;
    private ImageView drveImg;
    private ImageView walkImg;
    /**
     * City name passed to transit searches and bus-line lookups; walking and driving searches do
     * not use it.
     */
    private String CITY = "上海";

	@Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        MyApplication.addActivitys(this);
        initIntent();
        // initIntent finishes the activity when the coordinates cannot be parsed; returning here
        // keeps initView from planning a route with null points.
        if (isFinishing()) return;
        initView();

    }

    @Override
    protected void onDestroy() {
        // Each search service is released before the superclass tears the activity down; either
        // can still be null if onCreate returned early.
        if (mSearch != null) mSearch.destroy();
        if (mBusLineSearch != null) mBusLineSearch.destroy();
        super.onDestroy();
    }

    /**
     * The extras are decimal strings. A null or malformed value makes parseDouble throw; the catch
     * shows a toast and finishes the activity, and onCreate then stops before planning a route.
     */
    private void initIntent() {
        Intent intent = getIntent();
        try {
            String selfLat = intent.getStringExtra("selfLat");
            String selfLon = intent.getStringExtra("selfLon");
            String endLat = intent.getStringExtra("endLat");
            String endLon = intent.getStringExtra("endLon");
            Log.i(TAG, selfLat + "----" + selfLon + "----" + endLat + "----" + endLon);
            start = new LatLng(Double.parseDouble(selfLat), Double.parseDouble(selfLon));
            end = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLon));
            Log.i(TAG, start.latitude + "----" + start.longitude + "----" + end.latitude + "----" + end.longitude);
            if (selfLat == null && selfLat.equals("")) {
                ToastUtil.showToast("地址获取失败！");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("检索路线出错！");
            finish();
        }

    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // Every fragment gets this activity; only the map fragment is given the two endpoints.
        mapRou = new MapRouteFragment(NavigationActivity.this, start, end);
        walkRou = new WalkSearch(NavigationActivity.this);
        drveRou = new DriveSearch(NavigationActivity.this);
        busRou = new BusSearch(NavigationActivity.this);
        busImg = (ImageView) findViewById(R.id.iv_fragment_route_bus);
        drveImg = (ImageView) findViewById(R.id.iv_fragment_route_drive);
        walkImg = (ImageView) findViewById(R.id.iv_fragment_route_walk);
        findViewById(R.id.iv_fragment_route_back).setOnClickListener(this);
        findViewById(R.id.iv_fragment_route_map).setOnClickListener(this);
        busImg.setOnClickListener(this);
        drveImg.setOnClickListener(this);
        walkImg.setOnClickListener(this);
        // The search services must exist before getRoute, which calls mSearch directly.
        initThirdParty();
        // Bus mode is the starting page: its icon is highlighted and search is set to BUS_SEARCH
        // before the first search is sent, so the handler shows the bus fragment when results
        // arrive.
        setPage(R.id.iv_fragment_route_bus);
        getRoute(BUS_SEARCH);
    }

    /**
     * 初始化第三方检索服务
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void initThirdParty() {
        mBusLineSearch = BusLineSearch.newInstance();
        // Both services report to a MyRoutePlanListener that holds the handler, and that is how
        // results reach this activity.
        mBusLineSearch.setOnGetBusLineSearchResultListener(new MyRoutePlanListener(NavigationActivity.this, handler, mSearch, mBusLineSearch));
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new MyRoutePlanListener(NavigationActivity.this, handler, mSearch, mBusLineSearch));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fragment_route_back:
                this.finish();
                break;
            case R.id.iv_fragment_route_bus:
                // In every mode branch setPage runs before getRoute, so search already names the
                // new mode when the handler receives the result.
                setPage(R.id.iv_fragment_route_bus);
                getRoute(BUS_SEARCH);
                break;
            case R.id.iv_fragment_route_drive:
                setPage(R.id.iv_fragment_route_drive);
                getRoute(DRIVE_SEARCH);
                break;
            case R.id.iv_fragment_route_walk:
                setPage(R.id.iv_fragment_route_walk);
                getRoute(WALK_SEARCH);
                break;
            case R.id.iv_fragment_route_map:
                // The map fragment needs no search; it just replaces whichever fragment is
                // showing.
                switchFragment(mapRou);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three icons to their default look and then highlights the chosen one; an id that
     * matches none leaves every icon at its default and search unchanged.
     */
    public void setPage(int viewId) {
        busImg.setImageResource(R.drawable.icon_bus_route_default);
        drveImg.setImageResource(R.drawable.icon_drive_route_default);
        walkImg.setImageResource(R.drawable.icon_walk_route_default);
        if (viewId == R.id.iv_fragment_route_bus) {
            search = BUS_SEARCH;
            busImg.setImageResource(R.drawable.icon_bus_route_select);
        } else if (viewId == R.id.iv_fragment_route_drive) {
            search = DRIVE_SEARCH;
            drveImg.setImageResource(R.drawable.icon_drive_route_select);
        } else if (viewId == R.id.iv_fragment_route_walk) {
            search = WALK_SEARCH;
            walkImg.setImageResource(R.drawable.icon_walk_route_select);
        }
    }

    public void getRoute(int route) {
        // PlanNode wraps the coordinates read in initIntent.
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        // The dialog stays up until the handler gets FAIL or SUCCESS.
        showWaitDialog();
        if (DRIVE_SEARCH == route)// 驾车
        {
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
        } else if (BUS_SEARCH == route)// 公交
        {
            // Only transit planning is scoped to CITY.
            mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city(CITY).to(enNode));
        } else if (route == WALK_SEARCH) {
            mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
        }
    }

    public void switchFragment(Fragment mFragment) {
        // A null fragment is ignored. replace removes whatever sits in the container, so only one
        // route view shows at a time, and commit schedules the change rather than running it at
        // once.
        if (mFragment != null) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.navigation_fragment_route, mFragment).commit();
        }
    }

    /**
     * 打开加载dialog
     */
    public void showWaitDialog() {
        // show builds and displays an empty dialog before the content view is set, and each call
        // stores a new dialog in the static field.
        dialog = new AlertDialog.Builder(this).show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A low dim amount keeps the screen behind the dialog mostly visible.
        lp.dimAmount = 0.1f;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.dialog_wait);
        // Touches outside the dialog are ignored, while the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void hideWaitDialog() {
        // Guards against hiding before any dialog was shown, and against a second dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * The handler is created when the activity is constructed, so handleMessage runs on the main
     * thread. Codes: FAIL means the search failed, SUCCESS means results are ready, 2 means bus
     * lines must be looked up.
     */
    @SuppressWarnings("unused")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case AppConfigUtil.CODE_STATE.FAIL:
                    ToastUtil.showToast("公交搜索失败！");
                    hideWaitDialog();
                    break;
                case AppConfigUtil.CODE_STATE.SUCCESS:
                    hideWaitDialog();
                    // search is the mode that setPage set before the request, and it decides which
                    // result fragment is shown.
                    if (NavigationActivity.search == WALK_SEARCH)
                        switchFragment(walkRou);
                    else if (NavigationActivity.search == BUS_SEARCH)
                        switchFragment(busRou);
                    else if (NavigationActivity.search == DRIVE_SEARCH)
                        switchFragment(drveRou);
                    break;
                case 2:
                    // Sends one bus-line lookup for each uid collected by MyRoutePlanListener; the
                    // results come back through that same listener class.
                    for (int i = 0; i < MyRoutePlanListener.busLineUids.size(); i++)
                        mBusLineSearch.searchBusLine((new BusLineSearchOption()).city(CITY).uid(MyRoutePlanListener.busLineUids.get(i)));
                    break;
                default:
                    break;
            }
        }
    };


}
