/*
 * Lets a group user pick open time slots of a venue room on a calendar and submit a booking.
 * onCreate starts two GET requests: room details, one entry per bookable date, and the user's team
 * record, which reaches the group and manager labels through mHandler. The room-details response
 * fills RoomAppDetailData, marks those dates on the calendar and builds TimePeriodlist, which maps
 * each date to its TimePeriod slots. Date clicks and month changes call showTimePeriods, which
 * draws the slots; selectTime toggles them, and the book button sends the selected ids through
 * getRequestOrder.
 */
package com.qualeria.jiading.culture.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.RoomAppDetail;
import com.qualeria.jiading.culture.entity.RoomTeamUser;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.OtherUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.calendar.CustomEvent;
import com.qualeria.jiading.culture.utils.calendar.flexiblecalendar.FlexibleCalendarView;
import com.qualeria.jiading.culture.utils.calendar.flexiblecalendar.view.BaseCellView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the title back button and the book button, and its
 * own date-click listener for the calendar.
 */
public class VenuesBook extends BaseActivity implements View.OnClickListener, FlexibleCalendarView.OnDateClickListener {
    /**
     * The message code mHandler uses for the team-user response.
     */
    private static final int GETROOMUSER = 1;
    private FlexibleCalendarView calendarView;               //日历控件
    private ImageView close;                                 //dialogview
    private SimpleDateFormat formatter;                      //日期格式
    private LinearLayout activity_venue_book_time;           //时间段容器
    private HorizontalScrollView activity_venue_book_s;      //时间段滚动视图
    private RoomTeamUser roomTeamUser;                       //团队用户模型
    private ImageView diaimg;                                //DialogImageVuiew
    private TextView dialog_success_book_status;              //返回状态
    private TextView dialog_success_tips;                     //提示
    private TextView dialog_success_to_back;                  //返回
    private TextView dialog_success_to_View;                  //查看
    private LinearLayout dialog_success_bottom_ll;            //底部线性
    private String roomId; // 场馆的ID
    private String roomTitle; // 场馆的name
    private String userGroupLevel; // 用户的等级
    /**
     * The date string whose slots are on screen; showTimePeriods sets it, and selectTime uses it
     * as the key into TimePeriodlist, limitData and getLimit.
     */
    private String nowDateTime; // 选中的时间
    private String data_tag;
    private AlertDialog mAlertDialogBook;

    private TextView tv_left, tv_title, tv_group_name, tv_manager_name, tv_phone, activity_venue_book, tv_data;
    /**
     * Receives the raw team-user response string posted by getRequestData, parses it, and fills
     * the labels from the first entry only; an empty list clears both labels. It also hides the
     * wait dialog shown in onCreate.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETROOMUSER:
                    roomTeamUsers = JsonUtil.getRoomTeamUserJsonFromString(msg.obj.toString());
                    if (roomTeamUsers.size() != 0) {
                        roomTeamUser = roomTeamUsers.get(0);
                        tv_group_name.setText("" + roomTeamUser.getTeamUserName());
                        tv_manager_name.setText("" + roomTeamUser.getManagerName());
                    } else {
                        tv_group_name.setText("");
                        tv_manager_name.setText("");
                    }
                    hideWaitDialog();
                    break;
            }
        }
    };
    /**
     * Set to an empty list at construction, so getRequestOrder can test its size before any team
     * response has arrived.
     */
    private List<RoomTeamUser> roomTeamUsers = new ArrayList<RoomTeamUser>(); // 用户所是用户组信息
    List<String> bookId;
    List<String> id = new ArrayList<String>();
    List<String> status;
    /**
     * One entry per bookable date, in server order, each holding a date and comma-separated slot
     * ids, labels and statuses; it is null until the first room-details response. Index 0 is
     * treated as the date to show by default.
     */
    private List<RoomAppDetail> RoomAppDetailData; //获取所有的详情信息
    List<String> openPeriod;                       //开放时间段
    private int DataScope = 7;
    private int selcetTimeNumber = 0;
    /**
     * Rebuilt on each getSelcetTimePeriod call and filled with the labels of the selected slots.
     */
    private List<String> selectedPeriods; //预定时间数组
    /**
     * A raw map from date string to an Integer count of selected slots on that date; selectTime
     * reads and writes it with casts. It is cleared whenever the TimePeriod objects are rebuilt,
     * because the rebuilt slots all start unselected.
     */
    LinkedHashMap limitData = new LinkedHashMap(); //限订
    private Map<Integer, List<CustomEvent>> eventMap;
    /**
     * Bound in initDialog to the same view as dialog_success_tips.
     */
    private TextView tv_tips;                         //预订前的提示语

    /**
     * initView must run before getIntentData, which writes tv_title, and before
     * getRequestRoomData, which reads the userGroupLevel that initView loads. The room-details
     * callback also uses calendarView, which is only assigned in initCalendar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_book);
        MyApplication.addActivitys(VenuesBook.this);
        // Hidden again by the team-user callback or by mHandler.
        showWaitDialog(); // 显示请求网络提示框
        initView();
        getIntentData();
        getRequestRoomData(roomId);
        getRequestData(MyApplication.getInstance().getmUserInfo().getUserId());
        initCalendar();
    }

    /**
     * The yyyy-MM-dd pattern matches the date keys from the server, whose month sits at characters
     * 5-6 and whose day sits at characters 8-9; the substring calls elsewhere depend on that
     * layout.
     */
    private void initCalendar() {
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        /*** Step 1: Initialize ***/
        calendarView = (FlexibleCalendarView) findViewById(R.id.calendar_view);
        tv_data = (TextView) findViewById(R.id.tv_data);
        /*** Step 2: Update the Title ***/
        updateTitle(calendarView.getSelectedDateItem().getYear(), calendarView.getSelectedDateItem().getMonth());
        /*** Step 3: Setup events and listeners ***/
        calendarView.setOnDateClickListener(this);

        // On a month change the slot strip is hidden. It is drawn again only when the new month is
        // the month of the first bookable date. Before the room details arrive, RoomAppDetailData
        // is null; the exception is caught and the strip stays hidden.
        calendarView.setOnMonthChangeListener(new FlexibleCalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month, int direction) {
                activity_venue_book_s.setVisibility(View.GONE);
                updateTitle(year, month);
                try {
                    // The listener's month is zero-based, hence the +1. For example, month 2 gives
                    // 3, which matches "03" parsed from characters 5-7 of the date.
                    if ((month + 1) == Integer.valueOf(RoomAppDetailData.get(0).getCurDate().substring(5, 7))) {
                        showTimePeriods(RoomAppDetailData.get(0).getCurDate());
                    }
                } catch (Exception e) {

                }
            }
        });

        /*** Step 4: Setup cell views ***/
        calendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {
            @Override
            public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                // Reuses the recycled cell when there is one, and inflates the date-cell layout
                // only when convertView is null.
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(VenuesBook.this);
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar3_date_cell_view, null);
                }
                return cellView;
            }

            @Override
            public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(VenuesBook.this);
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar3_week_cell_view, null);
                    // The white background, black text and size 10 are applied only on first
                    // inflation; recycled weekday cells keep the style they already have.
                    cellView.setBackgroundColor(getResources().getColor(android.R.color.white));
                    cellView.setTextColor(getResources().getColor(android.R.color.black));
                    cellView.setTextSize(10);
                }
                return cellView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
                return null;
            }
        });
        /*** Step 5: Show dates outside month and repaint calendar ***/
        calendarView.setShowDatesOutsideMonth(true);
        // Repaints the calendar with the options set above.
        calendarView.refresh();
    }

    /**
     * 初始化预定时间段
     */
    private void initTimePeriod() {
        // Builds a fresh map from RoomAppDetailData, which replaces all earlier TimePeriod objects
        // and their selection flags.
        TimePeriodlist = new HashMap<String, List<TimePeriod>>();
        limitData.clear(); // 选中状态已重置，每日已选数也归零
        for (RoomAppDetail ma : RoomAppDetailData) {
            List<TimePeriod> openNewPeriod = new ArrayList<TimePeriod>();
            String BookIdString = ma.getBookId(); //获取时间Id
            String openPeriodString = ma.getOpenPeriod(); //获取开放时间
            String StatusString = ma.getStatus(); //获取时间状态
            // The three strings are split in parallel, and entry i of each forms one slot. For
            // example, ids "a,b", labels "09:00-10:00,10:00-11:00" and statuses "1,0" give two
            // slots, the second not bookable. The loop follows the id count, so the label and
            // status strings need at least as many entries. A repeated date replaces the earlier
            // list under the same key.
            String[] bookIdArr = BookIdString.split(",");
            String[] openPeriodArr = openPeriodString.split(",");
            String[] StatusArr = StatusString.split(",");
            for (int i = 0; i < bookIdArr.length; i++) {
                TimePeriod tp = new TimePeriod();
                tp.isSelcet = false;
                tp.mBookId = bookIdArr[i];
                tp.mOpenPeriod = openPeriodArr[i];
                tp.mStatus = StatusArr[i];
                openNewPeriod.add(tp);
            }
            TimePeriodlist.put(ma.getCurDate(), openNewPeriod);
        }
        for (List<TimePeriod> periods : TimePeriodlist.values()) {
            // Debug logging of every slot label.
            for (TimePeriod tp : periods) Log.d("time_", tp.mOpenPeriod);
        }
    }

    /**
     * 获取选中的预定时间
     *
     * @return 以逗号分隔的预定ID,未选择时为null
     */
    private String getSelcetTimePeriod() {
        // Walks every date's slots and collects the id and label of each selected one into sets.
        // Each value is kept once even when a slot is visited more than once, and the order
        // follows HashSet iteration rather than display order. Returns null when nothing is
        // selected; onClick relies on that to warn instead of booking.
        String bookIds = null;
        Set<String> selectedBookIds = new HashSet<String>();
        Set<String> selectedOpenPeriods = new HashSet<String>();
        selectedPeriods = new ArrayList<String>();
        for (RoomAppDetail ma : RoomAppDetailData) {

            for (int i = 0; i < TimePeriodlist.size(); i++) { //时间段集合的循环
                // Every date in RoomAppDetailData is a key here, because initTimePeriod built the
                // map from the same list.
                List<TimePeriod> openNewPeriod = TimePeriodlist.get(ma.getCurDate());//获取到日期的所对应的时间段
                for (TimePeriod tp : openNewPeriod) { //判断时间段里每个时间的状态
                    if (tp.isSelcet) {
                        selectedBookIds.add(tp.mBookId);
                        selectedOpenPeriods.add(tp.mOpenPeriod);
                    }
                }
            }
        }
        if (selectedPeriods.size() > 0) {
            for (String newPeriod : selectedPeriods) {
            }
        }
        if (selectedOpenPeriods.size() > 0) {
            for (String newPeriod : selectedOpenPeriods) {
                selectedPeriods.add(newPeriod);
            }
        }
        // Joins the ids with commas; for example, ids 12 and 15 become "12,15" or "15,12".
        if (selectedBookIds.size() > 0) {
            for (String s : selectedBookIds) {
                if (bookIds == null) {
                    bookIds = s;
                } else {
                    bookIds = bookIds + "," + s;
                }
            }
        }
        return bookIds;
    }

    /**
     * Scans every date and keeps the limit of the last one that matches. It returns 0 when the
     * date is not found, and with a limit of 0 selectTime rejects every selection on that date.
     */
    public int getLimit(String nowDateTime) {
        int limit = 0;
        for (int i = 0; i < RoomAppDetailData.size(); i++) {
            if (nowDateTime.equals(RoomAppDetailData.get(i).getCurDate())) {
                limit = RoomAppDetailData.get(i).getLimit();
            }
        }
        return limit;
    }

    /**
     * Redraws the strip for one date from the TimePeriod objects, so selections made earlier
     * survive switching dates. It records the date in nowDateTime for selectTime. A date with no
     * slot list hides the scroll view.
     */
    private void showTimePeriods(String date) {
        nowDateTime = date;
        activity_venue_book_time.removeAllViews();
        activity_venue_book_time.setVisibility(View.VISIBLE);
        List<TimePeriod> openNewPeriod = TimePeriodlist.get(date);
        int index = 0;
        if (openNewPeriod != null) {
            for (TimePeriod tp : openNewPeriod) {
                activity_venue_book_s.setVisibility(View.VISIBLE);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 10);
                TextView textView = new TextView(VenuesBook.this);
                textView.setText(tp.mOpenPeriod);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                // The view id is the slot's index in the date's list, and the tag is its status
                // string; selectTime uses the id to find the TimePeriod and the tag to tell
                // whether the slot can be booked.
                textView.setId(index);
                textView.setOnClickListener(MyViewOnclickListener);
                textView.setLayoutParams(layoutParams);
                textView.setTag(tp.mStatus);
                // The selected state is restored from isSelcet, so selectTime's toggle sees the
                // right state after a redraw.
                textView.setSelected(tp.isSelcet);
                if (tp.isSelcet) {
                    textView.setBackgroundResource(R.drawable.venue_book_time_seleck);
                } else {
                    // Status "1" means bookable; any other status gets the over-time background
                    // and the view is disabled.
                    if (tp.mStatus.equals("1")) {
                        textView.setBackgroundResource(R.drawable.venue_book_time);
                    } else {
                        textView.setBackgroundResource(R.drawable.venue_book_overtime);
                        textView.setEnabled(false);
                    }
                }
                activity_venue_book_time.addView(textView);
                index++;
            }
        } else {
            activity_venue_book_s.setVisibility(View.GONE);
        }
    }

    /**
     * Keyed by the server date string, with slots in server order; null until the first
     * room-details response.
     */
    private Map<String, List<VenuesBook.TimePeriod>> TimePeriodlist;         //预定时间对象数组

    /**
     * One bookable slot of one date. isSelcet is set to false in initTimePeriod before anything
     * reads it.
     */
    class TimePeriod {
        public String mBookId;
        public String mOpenPeriod;  //预定时间
        public String mStatus;  //预定状态
        public Boolean isSelcet;
    }

    /**
     * 数据初始化,获取预定时间
     *
     * @param format
     */
    private void TestData(String format) {
        activity_venue_book_s.setVisibility(View.GONE); //隐藏时间段滚动视图
        Log.d("status.get(position)", "" + format);
        for (int i = 0; i < RoomAppDetailData.size(); i++) { //时间段集合的循环
            if (format.equals(RoomAppDetailData.get(i).getCurDate())) {
                if (openPeriod != null) {
                    openPeriod.clear();
                    activity_venue_book_time.removeAllViews(); //清空数据
                }
                activity_venue_book_s.setVisibility(View.VISIBLE);
                String BookIdString = RoomAppDetailData.get(i).getBookId(); //获取时间Id
                String openPeriodString = RoomAppDetailData.get(i).getOpenPeriod(); //获取开放时间
                String StatusString = RoomAppDetailData.get(i).getStatus(); //获取时间状态
                String[] bookIdArr = BookIdString.split(",");
                String[] openPeriodArr = openPeriodString.split(",");
                String[] StatusArr = StatusString.split(",");
                bookId = Arrays.asList(bookIdArr);
                // Copied into a LinkedList because the fixed-size list from Arrays.asList would
                // throw on the clear() call made on the next pass.
                openPeriod = new LinkedList(Arrays.asList(openPeriodArr));
                status = Arrays.asList(StatusArr);
                Log.d("status.get(position)", "" + status);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 10);
                for (int j = 0; j < openPeriod.size(); j = j + 1) {
                    TextView textView = new TextView(VenuesBook.this);
                    textView.setText(openPeriod.get(j));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setGravity(Gravity.CENTER);
                    if (id.size() > 0) {
                        for (int g = 0; g < id.size(); g++) {
                            for (int a = 0; a <= j; a++) {
                                if (id.get(g).equals(bookId.get(a))) {
                                    textView.setBackgroundResource(R.drawable.venue_book_time_seleck);
                                    textView.setSelected(true);
                                } else textView.setBackgroundResource(R.drawable.venue_book_time);
                            }
                        }
                    } else {
                        textView.setBackgroundResource(R.drawable.venue_book_time);
                    }
                    textView.setId(j);
                    textView.setOnClickListener(MyViewOnclickListener);
                    textView.setLayoutParams(layoutParams);
                    activity_venue_book_time.addView(textView);
                }
            }
        }
    }

    /**
     * Passes the view id, which is the slot index set in showTimePeriods, together with the
     * clicked view.
     */
    private View.OnClickListener MyViewOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTime(v.getId(), v);
        }

    };

    /**
     * 选中预定的时间
     *
     * @param id 位置id
     */
    private void selectTime(int id, View v) {
        // Starts the count for this date at 0 the first time it is touched, so the Integer casts
        // below never unbox null.
        if (limitData.get(nowDateTime) == null) {
            limitData.put(nowDateTime, 0);
        }
        int limit = getLimit(nowDateTime);
        Log.d("nowDateTime", selcetTimeNumber + "------" + (limitData.get(nowDateTime)));
        TextView textView = (TextView) v;
        // Only views tagged "1" can change. A selected view is deselected and the count drops by
        // one. An unselected view is selected only while the count is below getLimit; for example,
        // with a limit of 2 and two slots already selected, a third click just shows the toast.
        if (textView.getTag().equals("1")) {
            if (textView.isSelected()) { //判断是不是已经选中
                textView.setBackgroundResource(R.drawable.venue_book_time);
                TimePeriod tpd = TimePeriodlist.get(nowDateTime).get(id);
                tpd.isSelcet = false;
                // Stores back the same object; the flag change has already been made on it.
                TimePeriodlist.get(nowDateTime).set(id, tpd);
                textView.setSelected(false);
                limitData.put(nowDateTime, ((Integer) limitData.get(nowDateTime)) - 1);
            } else {
                if ((Integer) (limitData.get(nowDateTime)) < limit) {
                    textView.setSelected(true);
                    textView.setBackgroundResource(R.drawable.venue_book_time_seleck);
                    TimePeriod tpd = TimePeriodlist.get(nowDateTime).get(id);
                    tpd.isSelcet = true;
                    TimePeriodlist.get(nowDateTime).set(id, tpd);
                    limitData.put(nowDateTime, ((Integer) limitData.get(nowDateTime)) + 1);
                } else {
                    ToastUtil.showToast("每位用户每日最多预订两个场次");
                }
            }
        } else {
            ToastUtil.showToast("当前时间不可预订");
        }

    }

    /**
     * 实例化dialog对象
     */
    public void initDialog() {
        mAlertDialogBook = new AlertDialog.Builder(VenuesBook.this).show();
        WindowManager.LayoutParams lp = mAlertDialogBook.getWindow().getAttributes();
        lp.dimAmount = 0.1f;
        mAlertDialogBook.getWindow().setAttributes(lp);
        mAlertDialogBook.setContentView(R.layout.dialog_success);
        mAlertDialogBook.setCanceledOnTouchOutside(false);
        diaimg = (ImageView) mAlertDialogBook.findViewById(R.id.dialog_success_img);
        tv_tips = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_tips);
        dialog_success_book_status = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_book_status);
        dialog_success_bottom_ll = (LinearLayout) mAlertDialogBook.findViewById(R.id.dialog_success_bottom_ll);
        dialog_success_to_View = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_View);
        dialog_success_to_back = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_back);
        dialog_success_tips = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_tips);
    }

    /**
     * 活动室预定
     *
     * @param BookIds
     */
    public void getRequestOrder(String BookIds) {
        showWaitDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("bookIds", BookIds);
        params.put("userId", MyApplication.getInstance().getmUserInfo().getUserId());
        if (roomTeamUsers.size() > 0) {
            params.put("tuserId", roomTeamUsers.get(0).getTuserId());
            params.put("teamUserName", roomTeamUsers.get(0).getTeamUserName());
        } else {
            params.put("tuserId", "");
            params.put("teamUserName", "");
        }
        params.put("userTel", MyApplication.getInstance().getmUserInfo().getMobile());
        params.put("token", MyApplication.getAllToken());
        MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_ROOM_BOOK, params, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                Log.d("----resultStr", resultStr + "-------" + statusCode);
                if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultStr);
                        String status = jsonObject.get("status").toString();
                        String data = jsonObject.getString("data");
                        // Status "0" shows the success dialog with both buttons. Any other status
                        // shows the failure dialog without the view-record button; for the listed
                        // codes the status text is the server's data string, and for other codes
                        // it stays as the layout has it.
                        if (status.equals("0")) {
                            initDialog();
                            dialog_success_bottom_ll.setVisibility(View.VISIBLE);
                            dialog_success_to_View.setVisibility(View.VISIBLE);
                            dialog_success_to_back.setVisibility(View.VISIBLE);
                            dialog_success_bottom_ll.setVisibility(View.VISIBLE);
                            diaimg.setBackgroundResource(R.drawable.dialog_success);
                            dialog_success_book_status.setText(OtherUtil.ToDBC("预订成功"));
                            dialog_success_tips.setText(OtherUtil.ToDBC("提示：订票后未入场满3次将取消当年预订资格；如需退票，请至“我的空间-场馆管理”，活动当天不可退票"));
                            dialog_success_to_back.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mAlertDialogBook.dismiss();
                                }
                            });

                            dialog_success_to_View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the booking record screen with an extra naming this
                                    // screen, then finishes this activity.
                                    Intent intent = new Intent(VenuesBook.this, VenueRecordActivity.class);
                                    intent.putExtra("isintent", "VenuesBook");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            initDialog();
                            dialog_success_bottom_ll.setVisibility(View.VISIBLE);
                            dialog_success_to_View.setVisibility(View.GONE);
                            dialog_success_to_back.setVisibility(View.VISIBLE);
                            dialog_success_bottom_ll.setVisibility(View.VISIBLE);
                            diaimg.setBackgroundResource(R.drawable.dialog_unsuccess);
                            if (status.equals("2")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            if (status.equals("3")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            if (status.equals("10112")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            if (status.equals("10113")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            if (status.equals("10109")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            if (status.equals("10111")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            if (status.equals("10110")) {
                                dialog_success_book_status.setText(OtherUtil.ToDBC(data));
                            }
                            dialog_success_to_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAlertDialogBook.dismiss();
                                }
                            });
                        }
                        //更新选中的数据
                        hideWaitDialog();
                        // Refetches the room details so the slot statuses match the new booking;
                        // that callback rebuilds TimePeriodlist through initTimePeriod, which
                        // clears every selection and the per-date counts.
                        getRequestRoomData(roomId);
                        showTimePeriods(RoomAppDetailData.get(0).getCurDate());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideWaitDialog();
                        ToastUtil.showToast("服务器异常");
                    }
                } else {
                    ToastUtil.showToast("服务器异常");
                    hideWaitDialog();
                }
            }
        });
    }

    @Override
    public void onDateClick(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        showTimePeriods(formatter.format(cal.getTime()));
    }

    /**
     * Looks up by day of month only, so the year and month are ignored.
     */
    public List<CustomEvent> getEvents(int year, int month, int day) {
        return eventMap.get(day);
    }

    private void updateTitle(int year, int month) {
        // The month is zero-based; for example, 0 is shown as 1月.
        tv_data.setText(year + "年" + (month + 1) + "月");
    }

    /**
     * view的初始化
     */
    private void initView() {
        tv_left = (TextView) findViewById(R.id.title_left);
        tv_title = (TextView) findViewById(R.id.title_content);
        tv_group_name = (TextView) findViewById(R.id.activity_venue_book_team_name);
        tv_manager_name = (TextView) findViewById(R.id.activity_venue_book_name);
        tv_phone = (TextView) findViewById(R.id.activity_venue_book_phone);
        activity_venue_book = (TextView) findViewById(R.id.activity_venue_book);
        tv_data = (TextView) findViewById(R.id.tv_data);
        activity_venue_book_time = (LinearLayout) findViewById(R.id.activity_venue_book_time);
        activity_venue_book_s = (HorizontalScrollView) findViewById(R.id.activity_venue_book_s);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(this);
        activity_venue_book.setOnClickListener(this);
        // Read here so getRequestRoomData can send it; when it is missing or empty that request
        // sends "1".
        userGroupLevel = MyApplication.getInstance().getmUserInfo().getUserGroupLevel();
        tv_phone.setText("" + MyApplication.getInstance().getmUserInfo().getMobile());
    }

    private void getIntentData() {
        roomId = getIntent().getStringExtra("roomId"); // 场馆的ID
        roomTitle = getIntent().getStringExtra("roomTitle"); // 场馆的名称
        // The "" + concatenation shows the text "null" when the extra is missing.
        tv_title.setText("" + roomTitle);
    }

    /**
     * 请求用户信息
     */
    public void getRequestData(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", MyApplication.getAllToken());
        MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_ROOM_GROUP, params, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                Log.d("活动室预定----resultStr", resultStr + "-------" + statusCode);
                if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultStr);
                        String status = jsonObject.get("status").toString();
                        String data = jsonObject.get("data").toString();
                        if (status.equals("0") && data.length() > 0) {
                            mHandler.obtainMessage(GETROOMUSER, resultStr).sendToTarget();
                        }
                        if (status.equals("1")) { //不是团体用户
                            ToastUtil.showToast("该用户不是团体用户");
                            finish();
                        }
                        if (status.equals("10111")) { //用户id缺失
                            ToastUtil.showToast("用户id缺失");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideWaitDialog();
                } else {
                    ToastUtil.showToast("服务器异常");
                    hideWaitDialog();
                }
            }
        });

    }

    /**
     * 请求多个活动的数据信息
     */
    public void getRequestRoomData(String roomId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        if (userGroupLevel == null || userGroupLevel.equals("")) {            //用户等级
            params.put("userGroupLevel", "1");
        } else {
            params.put("userGroupLevel", userGroupLevel);
        }
        params.put("token", MyApplication.getAllToken());
        MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_ROOM_DETAILS, params, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                Log.d("----2222222", resultStr + "-------" + statusCode);
                if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
                    ToastUtil.showToast("服务器异常");
                    return;
                }
                try {
                    RoomAppDetailData = JsonUtil.getRoomAppDetailJson(resultStr);
                    // A static field on the calendar class, set to the day of month of the first
                    // date (characters 8-9), so it is shared by every calendar instance.
                    FlexibleCalendarView.day = Integer.valueOf(RoomAppDetailData.get(0).getCurDate().substring(8, 10));
                    calendarView.setEventDataProvider(new FlexibleCalendarView.EventDataProvider() {
                        @Override
                        public List<CustomEvent> getEventsForTheDay(int year, int month, int day) {
                            try {
                                for (int i = 0; i < RoomAppDetailData.size(); i++) {
                                    String curDate = RoomAppDetailData.get(i).getCurDate().trim();
                                    String[] curDateParts = curDate.split("-");
                                    List<String> curDateList = Arrays.asList(curDateParts);
                                    Log.d("openPssssssssseriod", curDate + "");
                                    // The calendar's month is zero-based, hence month + 1. Every
                                    // date in the list gets a single Blue_500 event, and days
                                    // without data get null.
                                    if (year == Integer.valueOf(curDateList.get(0)) && month + 1 == Integer.valueOf(curDateList.get(1)) && day == Integer.valueOf(curDateList.get(2))) {
                                        List<CustomEvent> list = new ArrayList<>(1);
                                        list.add(new CustomEvent(R.color.Blue_500));
                                        return list;
                                    }
                                }
                            } catch (Exception e) {
                            }
                            return null;
                        }
                    });
                    calendarView.refresh();
                    initTimePeriod();//初始化的时间
                    showTimePeriods(RoomAppDetailData.get(0).getCurDate()); //新数据初始话
                } catch (Exception e) {
                }
                // JsonUtil.status and JsonUtil.JsonMSG are static fields read after parsing; a
                // value other than the success code shows JsonMSG as a toast.
                if (JsonUtil.status != HttpCode.serverCode.DATA_Success_CODE) {
                    ToastUtil.showToast(JsonUtil.JsonMSG);
                    return;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.activity_venue_book:
                // getSelcetTimePeriod returns null when no slot is selected on any date, which
                // shows the warning instead of sending a booking.
                String BookIds = getSelcetTimePeriod();
                if (BookIds == null) {
                    ToastUtil.showToast("您未选择活动室时间");
                } else {
                    getRequestOrder(BookIds);
                }
                break;
        }
    }
}
