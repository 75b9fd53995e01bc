/*
 * Lists the user's activity bookings and lets them cancel either a whole booking or a single seat
 * of it. getView fills each row and decides, from the booking's time status and activity time,
 * whether the cancel button is live. initSeat builds a nested grid of seat or ticket names backed
 * by a TicketItemAdapter. A tap on the cancel button or on a seat opens a confirmation dialog; its
 * positive button shows the activity's wait dialog and sends a GET to the cancel endpoint, whose
 * callback hides the dialog and on success removes the booking from mList or the seat from the
 * grid's lists. The host context must be an ActivityBookRecord, whose pull-to-refresh list is
 * ended after each list change.
 */
package com.qualeria.jiading.culture.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.ActivityBookRecord;
import com.qualeria.jiading.culture.entity.ExerciseRecordEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.OtherUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: TicketAdapter
 * @Description: 我的预定
 */
public class TicketAdapter extends BaseAdapter {
    private String TAG = "TicketAdapter";
    private Context mContext;
    private int thisMonth;
    private int thisYear;
    private int month;
    private int year;
    private int day;
    private int today;
    private MyApplication mApp;
    private LayoutInflater inflater;
    private static final int REQUEST_DELETE_ORDER_WHAT = 1;
    private static final int REQUEST_LIST_ORDER_WHAT = 2;
    private List<ExerciseRecordEntity> mList;
    /**
     * Same object as mContext, cast in the constructor; gives access to the wait dialog and the
     * pull-to-refresh list.
     */
    private ActivityBookRecord bookRecordActivity;

    public TicketAdapter(Context context, List<ExerciseRecordEntity> list,
                         MyApplication app) {
        this.mContext = context;
        this.mList = list;
        this.mApp = app;
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException for any other context, so the adapter can only be
        // built with an ActivityBookRecord.
        bookRecordActivity = (ActivityBookRecord) context;
    }

    /**
     * Replaces the data and redraws, then one second later ends the pull-to-refresh state, so the
     * cancel callbacks that call this also clear any refresh in progress.
     */
    public void setList(List<ExerciseRecordEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // 延迟结束下拉刷新状态
                bookRecordActivity.bookingList.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView still index mList directly.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public ExerciseRecordEntity getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ExerciseRecordEntity model = mList.get(position);
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views; a recycled row reads them back
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mylistview, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_mylist_item_name);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_mylist_item_time_tab);
            holder.reserveTiem = (TextView) convertView
                    .findViewById(R.id.item_Reserve_tiem_tab);
            holder.address = (TextView) convertView
                    .findViewById(R.id.tv_mylist_item_addr_tab);
            holder.ticket = (TextView) convertView
                    .findViewById(R.id.tv_mylist_item_ticket_tab);
            holder.seat = (GridView) convertView
                    .findViewById(R.id.tv_mylist_item_seat_tab);
            holder.cancel = (TextView) convertView
                    .findViewById(R.id.iv_mylist_item_cancel);
            holder.display = (ImageView) convertView
                    .findViewById(R.id.tiket_display);
            holder.code = (ImageView) convertView.findViewById(R.id.tiket_code);
            holder.linear = (RelativeLayout) convertView
                    .findViewById(R.id.tiket_display_linear);
            holder.seatText = (TextView) convertView
                    .findViewById(R.id.tv_mylist_item_seat_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(model.getActivityName());
        holder.address.setText(model.getActivityAddress());
        holder.time.setText(model.getActivityTime());
        holder.reserveTiem.setText(model.getOrderTime());
        holder.ticket.setText(model.getValidateCode());
        // Defaults to 1, meaning seats stay selectable; it stays 1 when the status string is null
        // or empty or the activity time is null, and in those cases the button keeps the reset,
        // non-clickable look.
        int timeStatus = 1;
        // 复用的行先恢复布局里的退订按钮
        holder.cancel.setText("退订");
        // Clearing the listener matters because setOnClickListener makes a view clickable again,
        // and a recycled row would otherwise keep a listener bound to the model and position it
        // showed before.
        holder.cancel.setOnClickListener(null);
        holder.cancel.setClickable(false);
        holder.cancel.setBackgroundResource(R.drawable.shape_register_btn);
        holder.cancel.setTextColor(mContext.getResources().getColor(R.color.font_color));
        Log.d("timeStatus------", String.valueOf(model.getTimeStatus()));
        // Only the first non-blank character of the status is checked: "0" or "01" both mark the
        // booking as not entered, grey the button out and, through timeStatus 0, disable the seat
        // grid.
        if (model.getTimeStatus() != null && model.getTimeStatus().length() > 0) {
            if (model.getTimeStatus().trim().substring(0, 1).equals("0")) {
                timeStatus = 0;
                holder.cancel.setText("未入场");
                holder.cancel.setClickable(false);
                holder.cancel.setBackgroundResource(R.drawable.text_grey);
                holder.cancel.setTextColor(mContext.getResources().getColor(
                        R.color.Grey_500));

            } else if (model.getActivityTime() != null) {

                // A booking whose activity time is after today can be cancelled: attaching the
                // listener makes the button clickable and opens the whole-booking confirmation.
                if (OtherUtil.isAfterToday(model.getActivityTime())) {
                    timeStatus = 1;
                    holder.cancel.setText("退订");
                    holder.cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNormalActivity(model,
                                    model.getActivityOrderId(), position);
                        }
                    });
                } else {

                    // Activity today or earlier: the label stays, the button is greyed, and
                    // timeStatus 0 disables the seat grid.
                    timeStatus = 0;
                    holder.cancel.setText("退订");
                    holder.cancel.setClickable(false);
                    holder.cancel.setBackgroundResource(R.drawable.text_grey);
                    holder.cancel.setTextColor(mContext.getResources().getColor(
                            R.color.Grey_500));
                }

            }
        }
        // A seat string containing "_" is read as seat names, otherwise as ticket names; initSeat
        // makes the same test, and getSeats must not return null.
        if (model.getSeats().indexOf("_") == -1) {
            holder.seatText.setText("票务");
        } else {
            holder.seatText.setText("座位");
        }
        initSeat(holder, model, position, timeStatus);
        // The QR code image is loaded by URL into the code view on every bind.
        ApiHttpClient.DrownImageUrl(mContext, model.getQrcodeUrl(),
                holder.code);

        // Copied to finals so the click listener toggles this row's own views.
        final ImageView code = holder.code;
        final ImageView display = holder.display;
        holder.linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Showing the QR code swaps the arrow icon to point up; hiding it swaps the icon
                // back to point down.
                if (code.getVisibility() == View.GONE) {
                    display.setImageResource(R.drawable.sh_icon_top_ticket);

                    code.setVisibility(View.VISIBLE);

                } else {
                    code.setVisibility(View.GONE);
                    display.setImageResource(R.drawable.sh_icon_down_ticket);

                }

            }
        });

        return convertView;
    }

    public void initSeat(ViewHolder holder, final ExerciseRecordEntity model,
                         final int position, int timeStatus) {
        // The grid is filled only for bookings whose reservation flag is not "1" and whose
        // online-sales flag is exactly "Y" or "N"; otherwise nothing is set on it here.
        if (!model.getActivityIsReservation().equals("1")
                && (model.getActivitySalesOnline().equals("Y") || model
                .getActivitySalesOnline().equals("N"))) {
            // keep holds the names shown in the grid and is the same list passed on as bearing and
            // as the TicketItemAdapter's data, so a removal from bearing changes what the grid
            // shows.
            List<String> keep;
            // 数据结构中，若没有"_"，证明某里面是没有座位的，因此其他字段按照购票记录解析
            if (model.getSeats().contains("_"))
                keep = OtherUtil.toSeatNames(model.getSeats());
            else
                keep = OtherUtil.toTicketNames(model.getSeats());
            Log.d("keep", keep.toString() + model.getSeats());
            // Holds one {"text": name} map per name; no view reads it, but it is trimmed in step
            // with bearing after a seat is cancelled.
            final ArrayList<HashMap<String, Object>> imagelist = new ArrayList<HashMap<String, Object>>();
            final List<String> recordDelete = new ArrayList<String>();
            // orderLine is a comma-separated list of order lines that pairs with the names by
            // index.
            String[] orderLines = model.getOrderLine().split(",");
            for (int i = 0; i < keep.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", keep.get(i));
                Log.i(TAG, keep.get(i));
                // The pairing is kept only when the counts match. With names [A, B, C] and
                // orderLine "x,y,z", recordDelete becomes [x, y, z] and tapping B cancels y; if
                // orderLine had two entries, recordDelete stays empty and every tap hits the
                // failure toast below.
                if (orderLines.length == keep.size()) {
                    recordDelete.add(orderLines[i]);
                }
                imagelist.add(map);
            }
            final TicketItemAdapter simAdapter = new TicketItemAdapter(mContext, keep,
                    R.layout.item_ticket_adapter, timeStatus);
            holder.seat.setAdapter(simAdapter);
            final List<String> bearing = keep;
            // A grid whose row has timeStatus 0 ignores taps, matching the grey cells drawn by
            // TicketItemAdapter.
            holder.seat.setEnabled(timeStatus != 0);
            holder.seat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int seatIndex, long id) {

                    // 订单行数与座位数不符时不知该退哪一行
                    if (seatIndex >= recordDelete.size()) {
                        ToastUtil.showToast("退订座位失败");
                        return;
                    }
                    // seatIndex is the tapped cell's index in the grid and position is the
                    // booking's row; both are fixed into the dialog's callbacks.
                    showNormalDia(model, simAdapter, recordDelete, bearing, seatIndex,
                            position, imagelist);

                }
            });

        }

    }

    /**
     * Holds the row's child views, found once per inflated row and stored as the row's tag.
     */
    public class ViewHolder {
        TextView name;
        TextView time;
        TextView reserveTiem;
        TextView ticket;
        TextView address;
        GridView seat;
        TextView cancel;
        TextView seatText;
        ImageView display;
        RelativeLayout linear;
        ImageView code;

    }

    /**
     * @function 退订活动
     */
    public void setCancelTicket(String activityOrderId, final int position) {
        // Unlike setSeatTicket, no orderSeat is sent: only userId, the booking's activityOrderId
        // and the token go to the cancel endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",
                MyApplication.getInstance().getmUserInfo().getUserId());
        params.put("activityOrderId", activityOrderId);
        params.put("token", MyApplication.getAllToken());
        MyHttpRequest.onStartHttpGET(
                HttpUrlList.UserUrl.USER_CANCEL_TICKET,
                params, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        // Success needs both the HTTP code and the status parsed into JsonUtil's
                        // static fields; a server-side failure shows the message the server
                        // returned, and every path hides the wait dialog.
                        if (statusCode == HttpCode.HTTP_Request_Success_CODE) {

                            JsonUtil.getJsonStatus(resultStr);
                            if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
                                // 退订已成功：列表已变（如正在刷新）而移除失败时也告知用户
                                ToastUtil.showToast("退订成功");
                                // Any exception from removal is dropped; setList redraws and then
                                // also ends the pull-to-refresh state.
                                try {

                                    mList.remove(position);
                                    setList(mList);
                                } catch (Exception e) {

                                }

                            } else {
                                ToastUtil.showToast(JsonUtil.JsonMSG);
                            }
                            bookRecordActivity.hideWaitDialog();
                        } else {
                            ToastUtil.showToast("退订失败");
                            bookRecordActivity.hideWaitDialog();
                        }
                    }
                });

    }

    /**
     * @function 退票功能
     */
    public void setSeatTicket(final TicketItemAdapter simAdapter,
                              final List<String> recordDelete, final List<String> bearing,
                              final ArrayList<HashMap<String, Object>> imagelist,
                              final int itemNum, final int position) {
        // The booking is looked up by row position, while itemNum indexes the three parallel seat
        // lists that initSeat built for that row.
        final ExerciseRecordEntity exerciseSeat = getItem(position);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",
                MyApplication.getInstance().getmUserInfo().getUserId());
        params.put("activityOrderId", exerciseSeat.getActivityOrderId());
        // The grid click has already checked itemNum against recordDelete's size, so this index is
        // in range when reached from there.
        params.put("orderSeat", recordDelete.get(itemNum));
        params.put("token", MyApplication.getAllToken());
        // The log line splits orderLine again, so it relies on the same count pairing as
        // recordDelete.
        Log.i(TAG, exerciseSeat.getActivityOrderId() + "---------"
                + exerciseSeat.getOrderLine().split(",")[itemNum]);
        MyHttpRequest.onStartHttpGET(
                HttpUrlList.UserUrl.USER_CANCEL_TICKET,
                params, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        Log.i(TAG, resultStr);
                        if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
                            JsonUtil.getJsonStatus(resultStr);
                            if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
                                // Cancelling the last remaining seat removes the whole booking
                                // row. Otherwise, for example with bearing [A, B] and B cancelled
                                // (itemNum 1), index 1 is removed from recordDelete, bearing and
                                // imagelist together so the three stay aligned, and the grid
                                // redraws from the shortened bearing.
                                if (bearing.size() == 1) {
                                    mList.remove(position);
                                    setList(mList);
                                    ToastUtil.showToast("退订成功");
                                } else {

                                    recordDelete.remove(itemNum);
                                    bearing.remove(itemNum);
                                    imagelist.remove(itemNum);
                                    simAdapter.notifyDataSetChanged();
                                    ToastUtil.showToast("退订成功");
                                }

                            } else {
                                ToastUtil.showToast(JsonUtil.JsonMSG);
                            }
                            bookRecordActivity.hideWaitDialog();
                        } else {
                            ToastUtil.showToast("服务器异常，退订座位失败");
                            bookRecordActivity.hideWaitDialog();
                        }
                    }
                });

    }

    /**
     * 重新刷新数据源
     */
    public void refreshData(ArrayList<ExerciseRecordEntity> list) {
        // Unlike setList, this does not end the pull-to-refresh state.
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Confirmation for a single seat; its message names the activity and the seat text at itemNum.
     */
    public void showNormalDia(final ExerciseRecordEntity model,
                              final TicketItemAdapter simAdapter, final List<String> recordDelete,
                              final List<String> bearing, final int itemNum, final int position,
                              final ArrayList<HashMap<String, Object>> imagelist) {
        AlertDialog.Builder normalDia = new AlertDialog.Builder(mContext);
        normalDia.setTitle("退订座位");
        normalDia.setMessage(OtherUtil.ToDBC("您确定要退订“" + model.getActivityName()
                + "”" + bearing.get(itemNum) + "吗?"));
        normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wait dialog shown here is hidden only by setSeatTicket's response callback.
                bookRecordActivity.showWaitDialog();
                setSeatTicket(simAdapter, recordDelete, bearing, imagelist,
                        itemNum, position);

            }
        });
        normalDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing with the negative button sends nothing and only shows a toast.
                ToastUtil.showToast("已取消退订！");
            }
        });
        normalDia.create().show();

    }

    /**
     * Confirmation for the whole booking: the positive button shows the wait dialog, which
     * setCancelTicket's callback hides, and the negative button does nothing.
     */
    public void showNormalActivity(final ExerciseRecordEntity model, final String activityOrderId, final int position) {
        AlertDialog.Builder normalDia = new AlertDialog.Builder(mContext);
        normalDia.setTitle("退订活动");
        normalDia.setMessage(OtherUtil.ToDBC("您确定要退订“" + model.getActivityName()
                + "”吗?"));
        normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bookRecordActivity.showWaitDialog();
                setCancelTicket(activityOrderId, position);


            }
        });
        normalDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDia.create().show();

    }

}
