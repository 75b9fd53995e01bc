/*
 * Lets a signed-in user pick seats for one activity on a grid, confirm them with an SMS code, and
 * place a seat order. onCreate reads the activity id, title and ticket limit from the intent, and
 * getData fetches the seat list. Its callback sorts that list and puts a row-number cell at the
 * start of each row before handing it to SeatGridAdapter. Taps go through setSelectSeat, which
 * keeps selectSeatlist, the two label strings and seatValMap in step. The confirm button opens a
 * phone-and-code dialog; once the code matches, getRequestOrder sends the order, shows the result
 * and reloads the grid, which clears the selection.
 */
package com.qualeria.jiading.culture.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.adapter.SeatGridAdapter;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.entity.SeatInfo;
import com.qualeria.jiading.culture.entity.UserInfoEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.AppManager;
import com.qualeria.jiading.culture.utils.DensityUtil;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.OtherUtil;
import com.qualeria.jiading.culture.utils.SeatRowComparator;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.view.ScrollViewGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CultureOnlinSeatActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 活动id **/
	private String activityId;
	/** 展览活动标题 **/
	private String activityTitle;
	private Context mContext;
	/** 页面名称 **/
	private String titlestr = "在 线 选 座";
	private ScrollViewGridView mSeatGridView;
	/**
	 * Grid cells in display order, placeholder row-number cells included, so a position reported
	 * by the grid indexes straight into this list.
	 */
	private List<SeatInfo> list;
	private SeatGridAdapter mSeatGridAdapter;
	private TextView selectSeatTV;
	/***座位布局信息 ***/
	public static class BookInfo {
		public static Integer ticketCount;
		public static Integer sumRow = 4;
		/**
		 * Seats per row; the grid actually uses one more column, for the row-number cell. Static,
		 * so it is shared by every instance of this screen.
		 */
		public static Integer sumColumn = 4;
	}

	private LinearLayout gridviewLinearLayout;
	/** 活动最多可购票数 **/
	private Integer maxbookcount = 0;
	/**展示界面***/
	private LinearLayout dialog_success_bottom_ll;
	private AlertDialog mAlertDialogBook;
	private ImageView close, diaimg;
	private TextView tv_tips, dialog_success_book_status,
			dialog_success_to_View, dialog_success_to_back;
	
	private AlertDialog dialog;
	private UserInfoEntity userInfoEntity;

	private String selectSeat;
	/**已选座位**/
	private List<SeatInfo> selectSeatlist = new ArrayList<SeatInfo>();
	/**
	 * Space-separated "row排column座" entries for the selected seats; getData resets it, and
	 * setSelectSeat appends to it or filters it.
	 */
	private String selcetSeatStr = "";
	/**
	 * Used both as the separator when appending and as the split pattern when removing, so the two
	 * must stay the same string.
	 */
	private String spaceingSeatStr = " ";
	/**订单种类A无座位**/
	private String book_way = "A";
	public String TAG = CultureOnlinSeatActivity.class.getSimpleName();
	private String seatVal = "";
	/**
	 * Selected seat values keyed by the row-and-column expression; setSelectSeat adds and removes
	 * entries with the same key expression, and getRequestOrder clears the map after a response.
	 */
	private Map<String, String> seatValMap = new ArrayMap();
	private String newselcetSeatStr = "";
	private String newspaceingSeatStr = "";
	/**收到的验证码及其手机号**/
	private String phonecode = "", codephone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlin_seat);
		// The wait dialog opened here is hidden in the getData callback, whether the request
		// succeeds or fails.
		showWaitDialog();
		mContext = this;
		MyApplication.addActivitys(this);
		getIntentData();
		init();
	}

	

	/**获取intent传入数据**/
	private void getIntentData() {
		activityId = getIntent().getStringExtra("activityId");
		activityTitle = getIntent().getStringExtra("activityTitle");
		String count = getIntent().getStringExtra("maxbookcount");
		// A missing or "0" extra leaves the limit at 0, and setSelectSeat then refuses every seat.
		// Any other value must be numeric, or Integer.valueOf throws NumberFormatException.
		if(count!=null&&!count.equals("0")){
			maxbookcount = Integer.valueOf(count);
		}
		Log.i(TAG,activityId);
	}

	/**初始化**/
	private void init() {
		userInfoEntity=MyApplication.getInstance().getmUserInfo();
		mSeatGridView = (ScrollViewGridView) findViewById(R.id.seat_gridview);
		selectSeatTV = (TextView) findViewById(R.id.seat_select_tv);
		// The empty grid starts with sumColumn columns; iniSeatData widens it by one for the
		// row-number cells once data arrives.
		mSeatGridView.setNumColumns(BookInfo.sumColumn);
		list = new ArrayList<SeatInfo>();
		gridviewLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_gridtableLayout);
		// The adapter starts on an empty list. getData later replaces the list field and
		// iniSeatData passes the new list through setData, so clicks and display refer to the same
		// list.
		mSeatGridAdapter = new SeatGridAdapter(mContext, list);
		mSeatGridView.setAdapter(mSeatGridAdapter);
		mSeatGridView.setOnItemClickListener(this);
		setTitle();
		// Must run after the grid and adapter exist, because its callback calls iniSeatData on
		// them.
		getData();
	}

	/**初始化座位选择*/
	private void iniSeatData() {
		// Each displayed row is sum cells: one row-number cell followed by sumColumn seats.
		int sum = BookInfo.sumColumn + 1;
		// A reload drops the previous selection, matching the label strings cleared in getData.
		selectSeatlist = new ArrayList<SeatInfo>();
		mSeatGridView.setNumColumns(sum);
		SeatRowComparator comparator = new SeatRowComparator();
		// Sorting comes before the inserts, so the placeholders fall at the start of each row.
		Collections.sort(list, comparator);
		int rowNumber = 1;
		// 每行开头插入一个行号占位格
		for (int i = 0; i < list.size(); i++) {
			// list.size() is re-read on each pass while the list grows. Example with sumColumn 4
			// (sum 5) and 8 seats: i=0 inserts row 1 (size 9), i=5 inserts row 2 (size 10), and
			// the loop ends at i=10. This assumes every row holds exactly sumColumn seats.
			if (i % sum == 0) {
				SeatInfo info = new SeatInfo();
				info.setIsSeat(false);
				info.setRowNumber(rowNumber);
				rowNumber++;
				list.add(i, info);
			}
		}
		// Width is 35dp per cell times (sumColumn + 1) cells; for example, 4 columns give 5 ×
		// 35dp.
		gridviewLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 35) * (BookInfo.sumColumn + 1),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mSeatGridAdapter.setData(list);
		selectSeatTV.setText("");
	}

	/**获取页面数据**/
	private void getData() {
		// 清空选中座位参数。
		selcetSeatStr = "";
		// Both label strings restart empty because the reloaded grid has no seat selected.
		newselcetSeatStr = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getInstance().getmUserInfo()
				.getUserId());
		params.put("activityId", activityId);
		params.put("token", MyApplication.getAllToken());
		Log.d("paramsparams", "" + params);
		MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.CULTURE_SEAT_SELE, params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						if (HttpCode.HTTP_Request_Success_CODE == statusCode) {
							// Replaces the list field entirely; the adapter still holds the old
							// list until iniSeatData calls setData.
							list = JsonUtil.getOnlineSeatInfoList(resultStr);
							Log.d("resultStr", "" + resultStr);
							if (list != null) {
								mSeatGridView
										.setVisibility(LinearLayout.VISIBLE);
								iniSeatData();
							} else {
								ToastUtil.showToast("服务器异常");
								// A response that parses to no list closes the screen instead of
								// showing an empty grid.
								finish();
							}

						} else {
							// 失败
							ToastUtil.showToast(resultStr);
						}
						// Runs on every outcome, so the dialog from onCreate or from the order
						// flow never stays open.
						hideWaitDialog();
					}
				});

	}

	/**
	 * 设置标题栏
	 */
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		// 返回按钮
		mTitle.findViewById(R.id.title_left)
				.setVisibility(LinearLayout.VISIBLE);
		// The back and confirm buttons both route to this activity's onClick.
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		// 标题
		TextView title = (TextView) mTitle.findViewById(R.id.title_content);
		title.setText(titlestr);
		title.setVisibility(View.VISIBLE);

		TextView mRight = (TextView) mTitle.findViewById(R.id.title_right);
		mRight.setVisibility(View.VISIBLE);
		mRight.setOnClickListener(this);
		mRight.setTextColor(getResources().getColor(R.color.font_color));
		mRight.setBackgroundResource(R.drawable.shape_register_btn);
		mRight.setText("确认");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ToastUtil.showToast("退出选座");
			finish();
			break;
		case R.id.title_right:
			// Builds "row_column" pairs; the same string is sent as seatId and later shown in the
			// success text.
			selectSeat = getArrangement(selectSeatlist);
			// An empty string means nothing is selected, so no dialog opens.
			if (!selectSeat.equals("")) {
				dialog = new AlertDialog.Builder(CultureOnlinSeatActivity.this).show();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.dimAmount = 0.5f;
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// Keeps the keyboard hidden when the dialog first shows, although it contains text
				// fields.
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.getWindow().setAttributes(lp);
				dialog.setContentView(R.layout.dialog_book);
				dialog.setCanceledOnTouchOutside(false);
				ImageView colse = (ImageView) dialog.findViewById(R.id.iv_dialog_book_close);
				TextView ok=(TextView) dialog.findViewById(R.id.dialog_book_ok);
				EditText phone = (EditText) dialog.findViewById(R.id.et_dialog_book_phone);
				EditText text = (EditText) dialog.findViewById(R.id.et_dialog_book_phone_code);
				TextView ticket_tip=(TextView) dialog.findViewById(R.id.ticket_tip);
				TextView dialog_book_tip_num=(TextView) dialog.findViewById(R.id.dialog_book_tip_num);
				ticket_tip.setVisibility(View.VISIBLE);
				dialog_book_tip_num.setText(""+maxbookcount);
				// The tip lists seats by row and seat value (newgetArrangement), whereas the order
				// sends row and column.
				ticket_tip.setText("您选择的座位是:"+OtherUtil.toSeatNames(newgetArrangement(selectSeatlist)).toString());
				dialog.findViewById(R.id.ll_dialog_book_ticket).setVisibility(View.GONE);
				// Prefills the signed-in user's mobile number; the user may edit it.
				phone.setText(userInfoEntity.getMobile());
				colse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView get_code = (TextView) dialog.findViewById(R.id.tv_dialog_book_get);
				get_code.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(OtherUtil.isMobileNO(phone.getText().toString())){
							getMobileCode(phone.getText().toString(), get_code);//获取验证码
							// The button stays greyed and disabled after a request; getMobileCode
							// re-enables it only when the request fails.
							get_code.setBackgroundResource(R.color.Grey_500);
							get_code.setClickable(false);
						}else{
							ToastUtil.showToast("手机号有误,请重新输入!");
						}
					}
				});
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(OtherUtil.isMobileNO(phone.getText().toString().trim())){
							// The entered code must equal the code stored by the last successful
							// request, and the phone number must be the one that code was
							// requested for; an empty stored code means no code was received.
							if(phonecode.equals("") || !phonecode.equals(text.getText().toString().trim())
									|| !codephone.equals(phone.getText().toString().trim())){
								ToastUtil.showToast("验证码错误!");
								return;
							}
							showWaitDialog();
							book_way="B";
							// Seat orders use way "B" with bookCount null. The phone is sent
							// untrimmed even though it was validated trimmed.
							getRequestOrder(book_way,userInfoEntity.getUserId(),activityId,selectSeat,null,phone.getText().toString());
							dialog.dismiss();
						}else{
							ToastUtil.showToast("您输入的手机格式有误");
						}
					}
				});
			}else{
				ToastUtil.showToast("您未选座");
			}
			break;
		default:
			// Any other view routed here closes the screen.
			finish();
			break;
		}

	}
	/**获取手机验证码**/
	public void getMobileCode(final String phonenum, final TextView get_code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMobile", phonenum);
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.MobileCode.URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Success needs both the HTTP status and the JSON status code; an HTTP success
				// with a bad JSON status shows the server message.
				if (HttpCode.HTTP_Request_Success_CODE == statusCode && JsonUtil.getJsonStatus(resultStr) == HttpCode.serverCode.DATA_Success_CODE) {
					ToastUtil.showToast("获取验证码成功");
					// Reads the code from JsonUtil.JsonMSG right after getJsonStatus has parsed
					// this response, and pairs it with the number it was sent to.
					phonecode = JsonUtil.JsonMSG;
					codephone = phonenum;
				} else {
					ToastUtil.showToast(HttpCode.HTTP_Request_Success_CODE == statusCode ? JsonUtil.JsonMSG : "服务器异常");
					// Re-enables the button so the user can ask again.
					get_code.setBackgroundResource(R.color.BlueGrey_500);
					get_code.setClickable(true);
				}
			}
		});
	}
	/**
	 * Creates a new result dialog on each call and binds its views to the fields, so it must run
	 * before those fields are used in the order callback.
	 */
	public void initDialog(){
		//预定
		mAlertDialogBook=new AlertDialog.Builder(CultureOnlinSeatActivity.this).show();
		WindowManager.LayoutParams lp = mAlertDialogBook.getWindow().getAttributes();
		lp.dimAmount = 0.1f;
		mAlertDialogBook.getWindow().setAttributes(lp);
		mAlertDialogBook.setContentView(R.layout.dialog_success);
		mAlertDialogBook.setCanceledOnTouchOutside(false);
		close=(ImageView) mAlertDialogBook.findViewById(R.id.iv_dialog_success_close);
		diaimg=(ImageView) mAlertDialogBook.findViewById(R.id.dialog_success_img);
		tv_tips=(TextView) mAlertDialogBook.findViewById(R.id.dialog_success_tips);
		dialog_success_book_status=(TextView) mAlertDialogBook.findViewById(R.id.dialog_success_book_status);
		dialog_success_bottom_ll=(LinearLayout) mAlertDialogBook.findViewById(R.id.dialog_success_bottom_ll);
		dialog_success_to_View=(TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_View);
		dialog_success_to_back=(TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_back);
	}
	
	
	public void getRequestOrder(String way, String userId,
			String activityId, String seatId, String bookCount,String orderMobileNum) {
		Map<String, String> params = new HashMap<String, String>();
		// Way "A" sends a ticket count and way "B" sends seat ids; only the matching one goes into
		// params.
		if (way.equals("A")) {	
			params.put("bookCount", bookCount);
			
		}
		if (way.equals("B")) {
			params.put("seatId", seatId);
		}
		for (String val : seatValMap.values()) {
			seatVal += val + ",";
		}
		Log.d("valuesvalues",""+seatVal);
		params.put("userId", userId);
		params.put("activityId", activityId);
		params.put("orderMobileNum",orderMobileNum);
		params.put("token", MyApplication.getAllToken());
			MyHttpRequest.onStartHttpGET(HttpUrlList.CultureUrl.ACTIVITYORDER_URL,
					params, new HttpRequestCallback() {
						@Override
						public void onPostExecute(int statusCode,
								String resultStr) {
							Log.d(TAG + "----resultStr", resultStr + "-------"
									+ statusCode + "-----" + params.toString());
							// Any non-success HTTP status ends here, without reloading the grid.
							if (HttpCode.HTTP_Request_Success_CODE !=statusCode) {
								ToastUtil.showToast("服务器异常");
								hideWaitDialog();
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											resultStr);
									// A missing "status" or "data" raises JSONException, which is
									// caught below with the same toast.
									String status = jsonObject.get("status")
											.toString();
									String data = jsonObject.getString("data");
									switch (Integer.valueOf(status)) {
									case HttpCode.serverCode.DATA_Success_CODE:
										hideWaitDialog();
										// Builds the success dialog before its fields are touched
										// in the lines below.
										initDialog();
										dialog_success_bottom_ll.setVisibility(View.VISIBLE);
										dialog_success_to_View.setVisibility(View.VISIBLE);
										dialog_success_to_back.setVisibility(View.VISIBLE);
										dialog_success_bottom_ll.setVisibility(View.VISIBLE);
								        diaimg.setBackgroundResource(R.drawable.dialog_success);
								        // Shows the seat names from selectSeat, the row_column
								        // string captured when confirm was pressed.
								        dialog_success_book_status.setText(OtherUtil.ToDBC("预订成功!“" + activityTitle+"”"+OtherUtil.toSeatNames(selectSeat).toString()));
								        tv_tips.setText("提示：订票后未入场满3次将取消当年预订资格；如需退票，请至“我的空间-活动管理”，活动当天不可退票");
								        dialog_success_to_back.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													mAlertDialogBook.dismiss();
												}
											});
								        dialog_success_to_View.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													finish();
													// Finishes this screen and opens the booking record
													// screen, passing "VenuesBook" as isintent.
													AppManager.getAppManager().addActivity(CultureOnlinSeatActivity.this);
													Intent intent = new Intent(
															CultureOnlinSeatActivity.this,
															ActivityBookRecord.class);
													intent.putExtra("isintent", "VenuesBook");
													startActivity(intent);
													mAlertDialogBook.dismiss();
												}
											});
									
										break;
									// Statuses 1, 2 and 14101 each hide the wait dialog and show
									// the server's data text in the booking dialog.
									case 1:
										hideWaitDialog();
										  showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
										break;
									case 2:
										hideWaitDialog();
										  showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
										break;
									case 14101:
										hideWaitDialog();
										  showWaitDialogBook(2,OtherUtil.ToDBC(data),"",null);
										break;
									default:
										break;
									}
									// Runs after every status that parses, so the grid reloads
									// with current seat states, and the selection is cleared
									// through getData and iniSeatData.
									getData();
									seatValMap.clear();
								} catch (JSONException e) {
									ToastUtil.showToast("服务器异常");
									hideWaitDialog();
								}
								
							}

						}
					});
		
	}
	/**
	 * Joins "row_value" pairs. For example, seats with row 3 and values 7 and 8 give "3_7,3_8".
	 */
	public String newgetArrangement(List<SeatInfo> selectSeatlist) {
		String arrangement = "";
		for (int i = 0; i < selectSeatlist.size(); i++) {
			arrangement += selectSeatlist.get(i).getSeatRow() + "_"
					+ selectSeatlist.get(i).getSeatVal() + ",";
		}
		// The empty check keeps substring(0, -1) from throwing when nothing is selected.
		if (arrangement.equals("")) {
			arrangement = "";
		} else {
			arrangement = arrangement.substring(0, arrangement.length() - 1);
		}
		Log.i(TAG + "--", arrangement);
		return arrangement;
	}
	/**
	 * Same as newgetArrangement but uses the column. For example, row 3, columns 5 and 6 give
	 * "3_5,3_6", and an empty list gives "".
	 */
	public String getArrangement(List<SeatInfo> selectSeatlist) {
		String arrangement = "";
		for (int i = 0; i < selectSeatlist.size(); i++) {
			arrangement += selectSeatlist.get(i).getSeatRow() + "_"
					+ selectSeatlist.get(i).getSeatColumn() + ",";
		}
		if (arrangement.equals("")) {
			arrangement = "";
		} else {
			arrangement = arrangement.substring(0, arrangement.length() - 1);
		}
		Log.i(TAG + "--", arrangement);
		return arrangement;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelectSeat(view, position);
	}

	/**
	 * 点击选择座位
	 * 
	 * @param view
	 * @param position
	 */
	private void setSelectSeat(View view, int position) {
		TextView mSeat = (TextView) view.findViewById(R.id.seat_view);
		SeatInfo seatInfo = list.get(position);
		// Only real seats with status 1 respond; row-number placeholders have isSeat false and are
		// ignored.
		if (seatInfo.getIsSeat() && seatInfo.getSeatStatus() == 1) {
			// The cell's tag holds "true" or "false" as a string to track selection, so it must
			// already be set on the cell when it is tapped.
			if (mSeat.getTag().equals("false")) {
				// Once the limit is reached, further seats are refused with a toast; a limit of 0
				// refuses all.
				if (selectSeatlist.size() < maxbookcount) {

					selectSeatlist.add(seatInfo);
					mSeat.setBackgroundColor(Color.parseColor("#298980"));
					mSeat.setTag("true");
					selcetSeatStr += seatInfo.getSeatRow() + "排"
							+ seatInfo.getSeatColumn() + "座"
							+ spaceingSeatStr;
					newselcetSeatStr+=seatInfo.getSeatRow() + "排"
							+ seatInfo.getSeatVal() + "座"
							+ newspaceingSeatStr;
					// The key expression here must match the one used on removal, so the same
					// entry is dropped when the seat is deselected.
					seatValMap.put("" + (seatInfo.getSeatRow()+seatInfo.getSeatColumn()), "" + seatInfo.getSeatVal());

				} else {
					ToastUtil
							.showToast("本场活动最多可订票" + maxbookcount + "张");
				}
			} else {
				// Removes the SeatInfo taken from the current list, the same object that was added
				// on selection.
				selectSeatlist.remove(seatInfo);
				seatValMap.remove(""+(seatInfo.getSeatRow()+seatInfo.getSeatColumn()));
				
				mSeat.setBackgroundColor(mContext.getResources().getColor(
						R.color.culture_seat_red_color));
				mSeat.setTag("false");
				
				// 按剩余已选座位重新生成显示文字
				String newSeatStr="";
				// Rebuilds the value label from the seats still selected. newspaceingSeatStr is
				// empty, so the entries run together, for example "2排7座2排8座".
				for (SeatInfo seat : selectSeatlist) {
					newSeatStr = newSeatStr + seat.getSeatRow() + "排"
							+ seat.getSeatVal() + "座" + newspaceingSeatStr;
				}
				newselcetSeatStr = newSeatStr;
				
				
				String str=seatInfo.getSeatRow() + "排"
						+ seatInfo.getSeatColumn() + "座";
				
				String seatStr="";
				// Example: "2排5座 2排6座 " splits into two entries (the trailing empty string is
				// dropped); deselecting 2排5座 leaves "2排6座 ". Every entry equal to str is dropped.
				String[] seatStrs = selcetSeatStr.split(spaceingSeatStr);
				if (seatStrs!=null&&seatStrs.length>0) {
					for (String s:seatStrs) {
						if (!str.equals(s)) {
							seatStr = seatStr + s + spaceingSeatStr;
						}
						selcetSeatStr = seatStr;
					}
				}
				
			}
			// Refreshes the label after any tap on a bookable seat, including a tap refused at the
			// limit.
			selectSeatTV.setText(newselcetSeatStr);
		}
	}
}
