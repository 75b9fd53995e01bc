/*
 * Turns JSON response strings from the server into entity objects and lists. Some methods use
 * org.json to copy fields one by one, and others use Gson to map whole objects. Most methods write
 * the top-level "status" into the shared static status field, and many also write the raw "data"
 * text into JsonMSG, so a caller reads those fields right after the parse call, before another
 * parse overwrites them. Some methods also hand results to other classes: login stores the token
 * in MyApplication, the seat parser fills CultureOnlinSeatActivity.BookInfo, and the tag parser
 * passes four lists to MyApplication. Parse errors are caught inside each method and show up as a
 * null, empty or partly filled result, never as a thrown exception.
 */
package com.qualeria.jiading.culture.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.activity.CultureOnlinSeatActivity;
import com.qualeria.jiading.culture.entity.CultureEntity;
import com.qualeria.jiading.culture.entity.CultureEntityDetails;
import com.qualeria.jiading.culture.entity.ExerciseRecordEntity;
import com.qualeria.jiading.culture.entity.RoomAppDetail;
import com.qualeria.jiading.culture.entity.RoomTeamUser;
import com.qualeria.jiading.culture.entity.SeatInfo;
import com.qualeria.jiading.culture.entity.TagByTypeEntity;
import com.qualeria.jiading.culture.entity.UpdateApp;
import com.qualeria.jiading.culture.entity.UserInfoEntity;
import com.qualeria.jiading.culture.entity.VenueListEntity;
import com.qualeria.jiading.culture.entity.VenueModelEntity;
import com.qualeria.jiading.culture.entity.VenueRecordEntity;
import com.qualeria.jiading.culture.entity.VenueRoomEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so no instance is needed; its static fields act as the last-response
 * state shared by every caller.
 */
public class JsonUtil {
	private static String TAG = "JsonUtil";
	/**
	 * Text of the "data" field from the most recent parse. Because "data" is often an array,
	 * optString then yields that array's JSON text rather than a message.
	 */
	public static String JsonMSG = "请求失败";
	public static String count;
	/**
	 * Status of the most recent parsed response; it keeps its initial value until some parse
	 * method reads a status.
	 */
	public static Integer status = 111111;
	/**
	 * Fixed tag list parsed by getTimeJsonFromString. Its first entry has an empty tagId, like the
	 * empty-id "all" entries that getTagByTypeEntityFromString puts at the front of its lists.
	 */
	public static String timeJson = "{\"data\":[{\"tagName\":\"全部时间\",\"tagId\":\"\"},"+
			"{\"tagName\":\"当天\",\"tagId\":\"1\"},{\"tagName\":\"本周\",\"tagId\":\"2\"},"+"" +
			"{\"tagName\":\"本月\",\"tagId\":\"3\"}]}";
	/**
	 * 判断返回数据请求状态
	 */
	public static int getJsonStatus(String result) {
		// Returns -1 when the input cannot be parsed; a valid object without a "status" key gives
		// 0 from optInt instead.
		int Mystatus = -1;
		// Reset before parsing, so a failed parse leaves the default text instead of the previous
		// response's message.
		JsonMSG = "请求失败";
		try {
			JSONObject json = new JSONObject(result);
			JsonMSG = json.optString("data");
			Mystatus = json.optInt("status");
			status = Mystatus;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Mystatus;
	}

	/**
	 * 用户类型
	 */
	private static String mUserL(String type) {
		if (type.equals("1")) {
			type = "普通用户";
		} else if (type.equals("2")) {
			type = "管理员用户";
		}
		return type;
	}
	/**
	 * 查询字符中版本检测信息
	 */
	public static UpdateApp getUpdateAppFromString(String result) {
		UpdateApp updatelist = null;
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();

		try {
			// The whole body must be a JSON object with a numeric status and a "data" array;
			// anything else throws and is caught below, leaving updatelist null.
			JsonObject jsonObject = parser.parse(result).getAsJsonObject();
			// The status element's JSON text is parsed as an integer, so an unquoted number such
			// as 200 gives 200.
			status = Integer.valueOf(jsonObject.get("status").toString());
			if (null != jsonObject) {
				JsonArray jsonArray = jsonObject.getAsJsonArray("data");
				// Only the first array entry is mapped; an empty array leaves the result null.
				if (jsonArray.size() != 0) {
					JsonElement el = jsonArray.get(0);
					updatelist = gson.fromJson(el,
							UpdateApp.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();// 如果报错请输出日志查看
			Log.d(TAG,
					e.toString());
		}
		return updatelist;

	}
	/**
	 * Maps each element of the "data" array to a VenueListEntity, storing venueIconUrl as the
	 * image URL. A missing or non-array "data" gives null, not an empty list; an empty array gives
	 * an empty list.
	 */
	public static List<VenueListEntity> getVenueList(String result) {
		List<VenueListEntity> list = null;
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			// Reading "data" as text first keeps a non-array value, such as a plain message
			// string, available in JsonMSG, while optJSONArray returns null for it.
			JsonMSG = data.optString("data");
			JSONArray array = data.optJSONArray("data");
			if (null != array) {
				list = new ArrayList<VenueListEntity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonData = array.optJSONObject(i);
					VenueListEntity venue = new VenueListEntity();
					venue.setVenueId(jsonData.optString("venueId"));
					venue.setVenueImgUrl(jsonData.optString("venueIconUrl"));
					venue.setVenueLat(jsonData.optString("venueLat"));
					venue.setVenueLon(jsonData.optString("venueLon"));
					venue.setVenueName(jsonData.optString("venueName"));
					venue.setVenueAddress(jsonData.optString("venueAddress"));
					Log.i("VenueListEntity", venue.toString());
					list.add(venue);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds one VenueModelEntity from two arrays: venue fields from the first entry of "data" and
	 * rooms from every entry of "data2". The entity is created before either array is checked, so
	 * a response with neither array still returns a non-null empty detail; only invalid JSON
	 * returns null.
	 */
	public static VenueModelEntity getVenueDetail(String result) {
		VenueModelEntity detail = null;
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			JsonMSG = data.optString("data");
			JSONArray array = data.optJSONArray("data");
			JSONArray array2 = data.optJSONArray("data2");

			detail = new VenueModelEntity();
			if (null != array && array.length() > 0) {
				JSONObject jsonData = array.optJSONObject(0);
				// venueIconUrl holds several URLs joined by semicolons; for example "a.jpg;b.jpg"
				// becomes the two-element array [a.jpg, b.jpg], and a missing key gives a
				// one-element array holding "".
				detail.setImgUrl(jsonData.optString("venueIconUrl").split(";"));
				detail.setAddress(jsonData.optString("venueAddress"));
				detail.setVenueMemo(jsonData.optString("venueMemo"));
				detail.setVenueName(jsonData.optString("venueName"));
				detail.setVenueMobile(jsonData.optString("venueMobile"));
				detail.setShareUrl(jsonData.optString("shareUrl"));
			}
			if (null != array2 && array2.length() > 0) {
				List<VenueRoomEntity> roomList = new ArrayList<VenueRoomEntity>();
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jsonData = array2.optJSONObject(i);
					VenueRoomEntity vre = new VenueRoomEntity();
					vre.setId(jsonData.optString("roomId"));
					vre.setTitle(jsonData.optString("roomName"));
					vre.setTitleImg(jsonData.optString("roomPicUrl"));
					Log.i(TAG, vre.toString());
					roomList.add(vre);
				}
				// The room list is set only when data2 has at least one entry; otherwise
				// setRoomList is never called.
				detail.setRoomList(roomList);
				Log.i(TAG, detail.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * Returns "data" as plain text, used here as the registration code. optString gives "" for a
	 * missing key, so code is "" both then and when the body is not valid JSON.
	 */
	public static String getLRegisterCode(String result) {
		String code = "";
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			String dataText = data.optString("data");
			JsonMSG = dataText;
			Log.i("data_code", data+"---"+dataText);
			if (null != dataText) {
			code = dataText;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	//运动记录
	public static List<ExerciseRecordEntity> getExerciseRecord(String result) {
		// Stays null until a "data" array is found; an empty array yields an empty list.
		List<ExerciseRecordEntity> exercise = null;
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			JsonMSG = data.optString("data");
			JSONArray array=data.optJSONArray("data");
			if (null!=array) {
				exercise=new ArrayList<ExerciseRecordEntity>();
				for (int i = 0; i < array.length(); i++) {
					ExerciseRecordEntity record = new ExerciseRecordEntity();
					JSONObject jsonData = array.optJSONObject(i);
					// Entries whose activityIsReservation equals "1" are skipped, so the returned
					// list can be shorter than the array; a missing field reads as "" and that
					// entry is kept.
					if (!jsonData.optString("activityIsReservation").equals("1")) {
						record.setTimeStatus(jsonData.optString("timeStatus"));
						record.setActivityAddress(jsonData.optString("activityAddress"));
						record.setActivityIconUrl(jsonData.optString("activityIconUrl"));
						record.setActivityName(jsonData.optString("activityName"));
						record.setActivityOrderId(jsonData.optString("activityOrderId"));
						record.setActivityTime(jsonData.optString("activityTime"));
						record.setOrderLine(jsonData.optString("orderLine"));
						record.setOrderNumber(jsonData.optString("orderNumber"));
						record.setOrderPrice(jsonData.optString("orderPrice"));
						record.setOrderTime(jsonData.optString("orderTime"));
						// orderVotes is the one numeric field here; optInt gives 0 when it is
						// missing or not a number.
						record.setOrderVotes(jsonData.optInt("orderVotes"));
						record.setQrcodeUrl(jsonData.optString("activityQrcodeUrl"));//二维码
						record.setSeats(jsonData.optString("activitySeats"));
						record.setValidateCode(jsonData.optString("orderValidateCode"));
						record.setActivitySalesOnline(jsonData.optString("activitySalesOnline"));
						record.setActivityIsReservation(jsonData.optString("activityIsReservation"));
						Log.i(TAG+"---", record.toString());
						exercise.add(record);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return exercise;
	}
	//场馆记录
	public static List<VenueRecordEntity> getVenueRecord(String result) {
		// Unlike getExerciseRecord, an empty "data" array returns null rather than an empty list,
		// so callers see null both for no records and for a parse failure.
		List<VenueRecordEntity> mVenue=null;
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			JsonMSG = data.optString("data");
			JSONArray array=data.optJSONArray("data");
			if (null != array && array.length()>0) {//判断数据不为空
				 mVenue=new ArrayList<VenueRecordEntity>();
				for (int i = 0; i < array.length(); i++) {
					 VenueRecordEntity record=new VenueRecordEntity();
					 JSONObject jsonData=array.optJSONObject(i);
					 record.setRoomQrcodeUrl(jsonData.optString("roomQrcodeUrl"));
					 record.setRoomFee(jsonData.optString("roomFee"));
					 record.setVenueAddress(jsonData.optString("venueAddress"));
					 record.setOrderCreateTime(jsonData.optString("orderCreateTime"));
					 record.setTuserName(jsonData.optString("tuserName"));
					 record.setVenueName(jsonData.optString("venueName"));
					 record.setRoomOrderNo(jsonData.optString("roomOrderNo"));
					 record.setRoomOrderId(jsonData.optString("roomOrderId"));
					 record.setOrderDetailId(jsonData.optString("orderDetailId"));//订单明细ID
					 // The JSON key is curDate even though the setter is setCurdate; the key
					 // spelling is what must match the response.
					 record.setCurdate(jsonData.optString("curDate"));
					 record.setOpenPeriod(jsonData.optString("openPeriod"));
					 record.setValidCode(jsonData.optString("validCode"));//校验码
					 record.setRoomNames(jsonData.optString("roomNames"));
					 record.setTimeStatus(jsonData.optString("timeStatus"));//时间状态
					 record.setOrderStatus(jsonData.optString("orderStatus"));
					 Log.i(TAG + "---", record.toString());
					 mVenue.add(record);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mVenue;
	}
	/** 用户注册 */
	public static String getLRegister(String result) {
		// Stays "" unless "data" is a non-empty array, so an empty result means either no user id
		// was sent or parsing failed.
		String userID = "";
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			JsonMSG = data.optString("data");
			JSONArray array = data.optJSONArray("data");
			if (null != array && array.length() > 0) {
				JSONObject jsonData = array.optJSONObject(0);
				// Only the first entry's userId is read.
				userID = jsonData.optString("userId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userID;

	}
	/** 用户登录 */
	public static UserInfoEntity getUserLogin(String result) {
		// Null unless "data" is a non-empty array; all fields come from its first entry only.
		UserInfoEntity user = null;
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			JsonMSG = data.optString("data");
			JSONArray array = data.optJSONArray("data");
			if (null != array && array.length() > 0) {
				JSONObject jsonData = array.optJSONObject(0);
				user = new UserInfoEntity();
				user.setUserId(jsonData.optString("userId"));
				user.setUserName(jsonData.optString("userName"));
				user.setUserImgUrl(jsonData.optString("userHeadImgUrl"));
				user.setUserType(jsonData.optString("userType"));
				user.setEmail(jsonData.optString("userEmail"));
				user.setMobile(jsonData.optString("userMobileNo"));
				user.setNickName(jsonData.optString("userNickName"));
				user.setPassword(jsonData.optString("userPwd"));
				user.setUserGroupLevel(jsonData.optString("userGroupLevel"));
				// The token is stored application-wide through MyApplication as soon as login
				// parses, before the caller inspects status; a missing token stores "".
				MyApplication.setAllToken(jsonData.optString("token"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;

	}

	/**
	 * 获取在线选座信息
	 */
	public static List<SeatInfo> getOnlineSeatInfoList(String result) {
		// Null unless "data" holds an object with a "seatList" array.
		List<SeatInfo> list = null;

		try {
			JSONObject object = new JSONObject(result);
			status = object.optInt("status");
			// This parser does not touch JsonMSG, so that field still holds the previous
			// response's text.
			JSONArray array = object.optJSONArray("data");
			if (null != array) {
				JSONObject data = array.optJSONObject(0);

				if (null != data) {
					// ticketCount is not returned but written into the static BookInfo holder of
					// CultureOnlinSeatActivity.
					CultureOnlinSeatActivity.BookInfo.ticketCount = data
							.optInt("ticketCount");
					JSONArray seatListarray = data.optJSONArray("seatList");
					if (null != seatListarray) {
						list = new ArrayList<SeatInfo>();
						for (int i = 0; i < seatListarray.length(); i++) {
							SeatInfo info = new SeatInfo();
							JSONObject item = seatListarray.optJSONObject(i);
							info.setSeatColumn(item.optInt("seatColumn"));
							info.setSeatRow(item.optInt("seatRow"));
							info.setSeatStatus(item.optInt("seatStatus"));
							info.setSeatVal(item.optInt("seatVal"));
							// Every parsed entry is flagged as a real seat.
							info.setIsSeat(true);
							list.add(info);
							info.toString();
						}
						// The grid size comes from the last entry only, so it matches the hall
						// only when that entry is the highest row and column; for example a last
						// entry of row 10, column 20 gives sumRow 10 and sumColumn 20. With an
						// empty seatList, index -1 yields null and the dereference throws; the
						// catch absorbs it, the empty list already assigned is returned and sumRow
						// and sumColumn keep their old values.
						JSONObject lastSeat = seatListarray.optJSONObject(seatListarray
								.length() - 1);
						CultureOnlinSeatActivity.BookInfo.sumRow = lastSeat
								.optInt("seatRow");
						CultureOnlinSeatActivity.BookInfo.sumColumn = lastSeat
								.optInt("seatColumn");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 查询字符中Tag信息
	 */
	public static void getTagByTypeEntityFromString(String result) {
		// Returns nothing: the four lists go to MyApplication.setTagListdata. The first and third
		// lists start with a synthetic entry with an empty tagId, labelled as all areas and all
		// types, so after a successful parse those lists offer an "all" choice before the server's
		// tags.
		TagByTypeEntity typedata = new TagByTypeEntity();
		typedata.setTagId("");
		typedata.setTagName("全部区域");

		TagByTypeEntity typedata2 = new TagByTypeEntity();
		typedata2.setTagId("");
		typedata2.setTagName("全部类型");
		// A null result skips everything, leaving MyApplication's current tag lists untouched.
		if (result != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			List<TagByTypeEntity> listdata = new ArrayList<TagByTypeEntity>();
			List<TagByTypeEntity> listdata1 = new ArrayList<TagByTypeEntity>();
			List<TagByTypeEntity> listdata2 = new ArrayList<TagByTypeEntity>();
			List<TagByTypeEntity> listdata3 = new ArrayList<TagByTypeEntity>();
			try {
				listdata.add(typedata);
				listdata2.add(typedata2);
				// All four arrays, data through data3, must be present. If any is missing,
				// getAsJsonArray returns null and the size() call throws, the catch runs and
				// setTagListdata is never reached, so a partial response updates nothing.
				JsonObject jsonObject = parser.parse(result).getAsJsonObject();
				status = Integer.valueOf(jsonObject.get("status").toString());
				if (null != jsonObject) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("data");
					if (jsonArray.size() != 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JsonElement el = jsonArray.get(i);
							TagByTypeEntity tagByTypeEntity = gson.fromJson(el,
									TagByTypeEntity.class);
							listdata.add(tagByTypeEntity);
						}
					}
					JsonArray jsonArray1 = jsonObject.getAsJsonArray("data1");
					if (jsonArray1.size() != 0) {
						for (int i = 0; i < jsonArray1.size(); i++) {
							JsonElement el = jsonArray1.get(i);
							TagByTypeEntity tagByTypeEntity = gson.fromJson(el,
									TagByTypeEntity.class);
							listdata1.add(tagByTypeEntity);
						}
					}
					JsonArray jsonArray2 = jsonObject.getAsJsonArray("data2");
					if (jsonArray2.size() != 0) {
						for (int i = 0; i < jsonArray2.size(); i++) {
							JsonElement el = jsonArray2.get(i);
							TagByTypeEntity tagByTypeEntity = gson.fromJson(el,
									TagByTypeEntity.class);
							listdata2.add(tagByTypeEntity);
						}
					}
					JsonArray jsonArray3 = jsonObject.getAsJsonArray("data3");
					if (jsonArray3.size() != 0) {
						for (int i = 0; i < jsonArray3.size(); i++) {
							JsonElement el = jsonArray3.get(i);
							TagByTypeEntity tagByTypeEntity = gson.fromJson(el,
									TagByTypeEntity.class);
							listdata3.add(tagByTypeEntity);
						}
					}
				}
				// Reached only after all four arrays parse; listdata1 and listdata3 hold only
				// server entries, with no synthetic first item.
				MyApplication.setTagListdata(listdata, listdata1, listdata2,
						listdata3);
			} catch (Exception e) {
				e.printStackTrace();// 如果报错请输出日志查看
				Log.d(TAG,
						e.toString());
			}
		}
	}

	/**
	 * 查询字符中文化菜单配置信息
	 */
	public static List<CultureEntity> getCultureEntityFromString(String result) {
		// Null only for a null result. Otherwise a list is created up front, so a failure part-way
		// returns the entries mapped so far, and a bad body returns an empty list.
		List<CultureEntity> cultureEntityList = null;
		if (result != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			cultureEntityList = new ArrayList<CultureEntity>();
			try {
				JsonObject jsonObject = parser.parse(result).getAsJsonObject();
				status = Integer.valueOf(jsonObject.get("status").toString());
				// JsonMSG comes from a second org.json parse of the same text, since the Gson
				// JsonObject is used only for status and the array.
				JsonMSG = new JSONObject(result).optString("data");
				if (null != jsonObject) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("data");
					if (jsonArray.size() != 0) {

						for (int i = 0; i < jsonArray.size(); i++) {
							JsonElement el = jsonArray.get(i);
							CultureEntity cultureEntity = gson.fromJson(el,
									CultureEntity.class);
							cultureEntityList.add(cultureEntity);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();// 如果报错请输出日志查看
				Log.d(TAG,
						e.toString());
			}
		}
		return cultureEntityList;

	}

	/**
	 * 查询字符中文化菜单详情信息
	 */
	public static List<CultureEntityDetails> getCultureEntityDetailsFromString(
			String result) {
		// Same flow as getCultureEntityFromString, mapping each "data" element to
		// CultureEntityDetails by matching Gson field names.
		List<CultureEntityDetails> cultureEntityDetailses = null;
		if (result != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			cultureEntityDetailses = new ArrayList<CultureEntityDetails>();
			try {
				JsonObject jsonObject = parser.parse(result).getAsJsonObject();
				status = Integer.valueOf(jsonObject.get("status").toString());
				JsonMSG = new JSONObject(result).optString("data");
				if (null != jsonObject) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("data");
					if (jsonArray.size() != 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JsonElement el = jsonArray.get(i);
							CultureEntityDetails cultureEntityDetails = gson
									.fromJson(el, CultureEntityDetails.class);
							cultureEntityDetailses.add(cultureEntityDetails);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();// 如果报错请输出日志查看
				Log.d(TAG,
						e.toString());
			}
		}
		return cultureEntityDetailses;

	}
	/**
	 * Parses the built-in timeJson instead of a server response, so it changes neither status nor
	 * JsonMSG; with the initial timeJson it yields four tags in the order they are written.
	 */
	public static List<TagByTypeEntity> getTimeJsonFromString(
			) {
		List<TagByTypeEntity> tagByTypeEntityList = null;
		if (timeJson != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			tagByTypeEntityList = new ArrayList<TagByTypeEntity>();
			try {
				JsonObject jsonObject = parser.parse(timeJson).getAsJsonObject();
				if (null != jsonObject) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("data");
					if (jsonArray.size() != 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JsonElement el = jsonArray.get(i);
							TagByTypeEntity tag = gson
									.fromJson(el, TagByTypeEntity.class);
							tagByTypeEntityList.add(tag);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();// 如果报错请输出日志查看
				Log.d(TAG,
						e.toString());
			}
		}
		return tagByTypeEntityList;

	}
	/**
	 * Maps every "data" element to RoomTeamUser with Gson. It sets status but not JsonMSG, and
	 * returns an empty list rather than null when the array is empty.
	 */
	public static List<RoomTeamUser> getRoomTeamUserJsonFromString(
			String result) {
		List<RoomTeamUser> roomTeamUsers = null;
		if (result != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			roomTeamUsers = new ArrayList<RoomTeamUser>();
			try {
				JsonObject jsonObject = parser.parse(result).getAsJsonObject();
				status = Integer.valueOf(jsonObject.get("status").toString());
				if (null != jsonObject) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("data");
					if (jsonArray.size() != 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JsonElement el = jsonArray.get(i);
							RoomTeamUser tag = gson
									.fromJson(el, RoomTeamUser.class);
							roomTeamUsers.add(tag);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();// 如果报错请输出日志查看
				Log.d(TAG,
						e.toString());
			}
		}
		return roomTeamUsers;

	}
	/**
	 * Maps every "data" element to RoomAppDetail with Gson, taking field names straight from the
	 * JSON; getRoomAppDetailJson below builds the same type by hand and sets limit itself.
	 */
	public static List<RoomAppDetail> getRoomAppDetailJsonFromString(
			String result) {
		List<RoomAppDetail> roomAppDetails = null;
		if (result != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			roomAppDetails = new ArrayList<RoomAppDetail>();
			try {
				JsonObject jsonObject = parser.parse(result).getAsJsonObject();
				status = Integer.valueOf(jsonObject.get("status").toString());
				if (null != jsonObject) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("data");
					if (jsonArray.size() != 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JsonElement el = jsonArray.get(i);
							RoomAppDetail tag = gson
									.fromJson(el, RoomAppDetail.class);
							roomAppDetails.add(tag);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();// 如果报错请输出日志查看
				Log.d(TAG,
						e.toString());
			}
		}
		return roomAppDetails;

	}
	/**
	 * Maps by hand: only bookId, curDate, openPeriod and status are copied, and every record's
	 * limit is the constant 2 rather than a value from the response. An empty or missing array
	 * returns null.
	 */
	public static List<RoomAppDetail> getRoomAppDetailJson(String result) {
		List<RoomAppDetail> roomAppDetails = null;
		try {
			JSONObject data = new JSONObject(result);
			status = data.optInt("status");
			JsonMSG = data.optString("data");
			JSONArray array = data.optJSONArray("data");
			if (null != array && array.length() > 0) {//判断数据不为空
				roomAppDetails = new ArrayList<RoomAppDetail>();
				for (int i = 0; i < array.length(); i++) {
					RoomAppDetail record = new RoomAppDetail();
					JSONObject jsonData = array.optJSONObject(i);
					record.setBookId(jsonData.optString("bookId"));
					record.setCurDate(jsonData.optString("curDate"));
					record.setOpenPeriod(jsonData.optString("openPeriod"));
					record.setStatus(jsonData.optString("status"));
					record.setLimit(2);
					Log.i(TAG+"---", record.toString());
					roomAppDetails.add(record);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return roomAppDetails;
	}
}
