/*
 * Shows the user's venue bookings in a pull-to-refresh list, with one row per booking and one
 * sub-row per booked time slot. getView binds a booking's fields and QR image, then initSeat
 * splits the booking's parallel comma-separated strings into slot sub-rows, each with a cancel
 * button. Cancelling goes from showNormalActivity to setVenueTicket, and the HTTP callback then
 * either drops the row locally or asks the activity to reload. The adapter shares mList with
 * setList and the callback, and it depends on the hosting VenueRecordActivity for the wait dialog
 * and for reloading.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.VenueRecordActivity;
import com.qualeria.jiading.culture.entity.VenueRecordEntity;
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
 * 我的票夹下的活动预约详情
 */
public class VenueTicketAdapter extends BaseAdapter {

    private String TAG = "VenueTicketAdapter";
    private final int room1 = 1;
    private final int room2 = 2;
    private final int room3 = 3;
    private final int room4 = 4;
    private LayoutInflater inflater;
    /**
     * Same object as mContext, cast to the activity type so the adapter can show and hide its wait
     * dialog and call setPost.
     */
    private VenueRecordActivity vrContext;
    private List<VenueRecordEntity> mList;
    /**
     * Its refresh indicator is closed by setList and started when a multi-slot booking is
     * cancelled.
     */
    private PullToRefreshListView bookingList;
    private Context mContext;
    private List<Integer> recordDelete;


    /**
     * The context must be a VenueRecordActivity or the cast below throws, and list must be
     * non-null for the size log here, although getCount tolerates a null list set later through
     * setList.
     */
    public VenueTicketAdapter(Context c, List<VenueRecordEntity> list, PullToRefreshListView bookingList) {
        super();
        mContext = c;
        mList = list;
        this.bookingList = bookingList;
        inflater = LayoutInflater.from(c);
        vrContext = (VenueRecordActivity) c;
        recordDelete=new ArrayList<>();
        Log.i(TAG, "" + list.size());

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VenueRecordEntity getItem(int position) {
        return mList.get(position);
    }

    /**
     * Swaps in the new list and redraws, then closes the pull indicator one second later; new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the UI thread.
     */
    public void setList(List<VenueRecordEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bookingList.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: views are looked up once per inflated row and cached in the tag
        // for recycled rows.
        ViewHolder holder = null;
        final VenueRecordEntity venue = mList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_venue_mylistview, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_venue_item_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_venue_item_addr_tab);
            holder.group = (TextView) convertView.findViewById(R.id.tv_venue_item_group_tab);
            holder.ticket = (TextView) convertView.findViewById(R.id.tv_venue_item_ticket_tab);
            holder.display = (ImageView) convertView.findViewById(R.id.tiket_venue_display);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.linear_list_room);
            holder.linearCode = (LinearLayout) convertView.findViewById(R.id.tiket_venue_display_linear);
            holder.code = (ImageView) convertView.findViewById(R.id.tiket_venue_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(venue.getVenueName());
        holder.address.setText(venue.getVenueAddress());
        holder.ticket.setText(venue.getValidCode());
        holder.group.setText(venue.getTuserName());
        // Reloaded on every bind because a recycled row may still show another booking's code.
        ApiHttpClient.DrownImageUrl(mContext, venue.getRoomQrcodeUrl(), holder.code);

        initSeat(holder, position);

        // Visibility is not reset on bind, so the expanded or collapsed QR state stays with the
        // recycled view rather than with the booking.
        final ImageView code = holder.code;
        final ImageView display = holder.display;
        holder.linearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Index i in every parsed list refers to the same slot, and the loop runs timeId.size() times,
     * so the other lists need at least that many entries or get() throws; e.g. orderDetailId "11,
     * 12" with roomNames "A,B" yields two sub-rows, A for 11 and B for 12.
     */
    public void initSeat(final ViewHolder holder, final int position) {
        final List<String> openPeriods = getAnalytical(mList.get(position).getOpenPeriod());
        final List<String> curDates = getAnalytical(mList.get(position).getCurdate());
        final List<String> timeId = getAnalytical(mList.get(position).getOrderDetailId());
        Log.d("mList-------", mList.get(position).getOrderDetailId());
        final List<String> roomNames = getAnalytical(mList.get(position).getRoomNames());
        final List<String> timeStatus = getAnalytical(mList.get(position).getTimeStatus());
        String orderStatus = mList.get(position).getOrderStatus();
        // Split directly rather than through getAnalytical, so its entries keep any spaces and "
        // 5" would not equal "5" below.
        final String[] orderStatusArray = orderStatus.split(",");
        Log.d("orderStatusArray", mList.get(position).getOrderStatus());

        // A recycled container still holds the previous booking's sub-rows, so they are cleared
        // before rebuilding.
        holder.linear.removeAllViews();

        for (int i = 0; i < timeId.size(); i++) {
            View item = View.inflate(mContext, R.layout.item_venue_ticket_adapter, null);
            final Button confirm = (Button) item.findViewById(R.id.ticket_adapter_confirm);
            TextView venue_room = (TextView) item.findViewById(R.id.ticket_adapter_room);
            venue_room.setText(roomNames.get(i));
            TextView venue_tiem = (TextView) item.findViewById(R.id.ticket_adapter_tiem);
            venue_tiem.setText(curDates.get(i)+" "+ openPeriods.get(i));



            // Only timeStatus "2" can get a click listener; "1" and "0" show grey text on a button
            // that stays enabled but has no action.
            if (timeStatus.get(i).equals("1")) {
                confirm.setText(mContext.getResources().getString(R.string.user_ticket_confirm_not));
                confirm.setBackgroundResource(R.drawable.text_grey);
                confirm.setTextColor(mContext.getResources().getColor(R.color.grey));

            } else if (timeStatus.get(i).equals("0")) {
                confirm.setText("未入场");
                confirm.setBackgroundResource(R.drawable.text_grey);
                confirm.setTextColor(mContext.getResources().getColor(R.color.grey));
            } else if (timeStatus.get(i).equals("2")) {
                if(orderStatusArray[i].equals("1")){
                }
                if(orderStatusArray[i].equals("2")){
                    confirm.setText("未入场");
                    confirm.setBackgroundResource(R.drawable.text_grey);
                    confirm.setTextColor(mContext.getResources().getColor(R.color.grey));
                    confirm.setEnabled(false);
                }
                // The else branch of the "5" check below also runs for "2" and "4", but those
                // buttons were just disabled, so the listener never fires; other order statuses,
                // such as "1" or "3", leave a working cancel button.
                if(orderStatusArray[i].equals("4")){
                    confirm.setText("未入场");
                    confirm.setBackgroundResource(R.drawable.text_grey);
                    confirm.setTextColor(mContext.getResources().getColor(R.color.grey));
                    confirm.setEnabled(false);
                }
                if(orderStatusArray[i].equals("5")){
                    confirm.setText("已入场");
                    confirm.setBackgroundResource(R.drawable.text_grey);
                    confirm.setTextColor(mContext.getResources().getColor(R.color.grey));
                    confirm.setEnabled(false);
                }else{
                    // The loop index is copied because the listener needs an effectively final
                    // value.
                    final int itemNum = i;
                    confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showNormalActivity(openPeriods, roomNames, timeId, holder, itemNum,position);
                        }
                    });

                }

            }
            recordDelete.add(i);
            // Adding at index i keeps the sub-rows in slot order.
            holder.linear.addView(item, i);
        }
    }

    /**
     * The message names the chosen slot's period and room; confirming shows the activity's wait
     * dialog, which only setVenueTicket's callback hides, and cancelling just lets the dialog
     * dismiss itself.
     */
    public void showNormalActivity(final List<String> openPeriods, final List<String> roomNames, final List<String> timeId, final ViewHolder holder, final int itemNum,final int position) {
        AlertDialog.Builder normalDia = new AlertDialog.Builder(mContext);
        normalDia.setTitle("退订活动室");
        normalDia.setMessage(OtherUtil.ToDBC("您确定要退订“" + openPeriods.get(itemNum) + "”" + roomNames.get(itemNum) + "吗?"));
        normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                vrContext.showWaitDialog();
                setVenueTicket(timeId, holder, itemNum,position);
                Log.d("position---------",position+"");
                return;
            }
        });
        normalDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        normalDia.create().show();
    }

    /**
     * Splits on commas and strips every space from each piece, e.g. "a, b ,c" gives [a, b, c] and
     * "a,b," gives [a, b] because split drops trailing empty strings; an empty string gives one
     * empty entry, and null throws.
     */
    public List<String> getAnalytical(String data) {
        String parts[] = data.split(",");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            list.add(parts[i].replace(" ", ""));
            Log.i(TAG, parts[i]);
        }


        return list;
    }

    /**
     * Sends userId, token and the selected slot's orderDetailId; if itemNum is outside timeId the
     * exception is swallowed and the request goes out without orderDetailId.
     */
    public void setVenueTicket(final List<String> timeId, final ViewHolder holder, final int itemNum, final int position) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getInstance().getmUserInfo().getUserId());
        params.put("token",MyApplication.getAllToken());
        for(int i=0;i<timeId.size();i++){
            Log.d("timeId",timeId.get(i));
        }
        try {
            params.put("orderDetailId",timeId.get(itemNum));
        }catch (Exception e){}


        Log.d("params",params.toString());

        MyHttpRequest.onStartHttpGET(HttpUrlList.UserUrl.USER_CANCEL_VENUE_TICKET, params, new HttpRequestCallback() {

            @Override
            public void onPostExecute(int statusCode, String resultStr) {

                // On an HTTP failure the wait dialog must be hidden before the early return, or it
                // would stay on screen.
                if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
                    ToastUtil.showToast("服务器异常，退订失败");
                    vrContext.hideWaitDialog();
                    return;
                }
                // The parse result is read back from JsonUtil's static status and JsonMSG fields
                // straight after this call.
                JsonUtil.getJsonStatus(resultStr);
                if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
                    ToastUtil.showToast("退订成功");
                    // A booking with a single slot has nothing left once that slot is cancelled,
                    // so its row is removed here; this relies on position still indexing the same
                    // booking as when the dialog opened.
                    if(timeId.size()==1){
                        mList.remove(position);
                        setList(mList);
                    }else{
                        // With slots remaining, the list shows its refresh indicator and the
                        // activity is asked to reload through setPost(1).
                        bookingList.setRefreshing(true);
                        vrContext.setPost(1);
                    }

                } else {
                    ToastUtil.showToast(JsonUtil.JsonMSG);
                }

                // Reached on both server success and server-reported failure, so the dialog opened
                // in showNormalActivity is always closed.
                vrContext.hideWaitDialog();
            }
        });
    }

    /**
     * Per-row cache filled in getView; linear holds the slot sub-rows built by initSeat, and
     * linearCode is the tap target that toggles code.
     */
    public class ViewHolder {
        TextView name;
        TextView address;
        TextView group;
        ImageView display;
        TextView ticket;
        GridView seat;
        LinearLayout linear;
        LinearLayout linearCode;
        ImageView code;
    }

}
