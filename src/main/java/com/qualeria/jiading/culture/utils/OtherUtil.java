/*
 * Static helpers for text and dates. They convert full-width characters to half-width, check whole
 * strings against patterns for mobile, email, account and password, compare dates by day, and
 * expand seat strings into display names.
 */
package com.qualeria.jiading.culture.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OtherUtil {

	/** 全角字符转半角 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isMobileNO(String mobile) {
		// matches needs the whole string to fit. For example, "13000000000" passes, but
		// "12000000000" fails on its second digit.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 用户名：数字、字母、下划线、汉字 */
	public static boolean isAccountRegular(String account) {
		return account != null && account.matches("[0-9A-Za-z_\\u4e00-\\u9fa5]+");
	}

	/** 密码：6到16位数字或字母 */
	public static boolean isPasswrod(String password) {
		return password != null && password.matches("[0-9A-Za-z]{6,16}");
	}

	/** 活动未结束：活动日期是今天或以后 */
	public static boolean isTodayOrLater(String date) {
		Date day = parseDay(date);
		// Compares midnight of the given day with midnight today, so the current day still counts
		// as not ended.
		return day != null && !day.before(today());
	}

	/** 可退票：活动日期在今天以后（活动当天不可退票） */
	public static boolean isAfterToday(String date) {
		Date day = parseDay(date);
		// The comparison is strictly after, so today's date returns false.
		return day != null && day.after(today());
	}

	private static Date parseDay(String date) {
		if (date == null) {
			return null;
		}
		try {
			// Slashes become dashes so that both separators parse. parse ignores text after the
			// date, such as a time, and an unparsable value gives null, which both callers turn
			// into false.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim().replace('/', '-'));
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date today() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// Formatting and then parsing drops the time of day, which gives today's midnight.
			return f.parse(f.format(new Date()));
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "排_座,排_座" 转为 "N排M座" 列表 */
	public static List<String> toSeatNames(String seats) {
		List<String> list = new ArrayList<String>();
		for (String seat : seats.split(",")) {
			String[] rc = seat.trim().split("_");
			// Entries without exactly one underscore are skipped, so "3_5, x" yields only "3排5座".
			if (rc.length == 2) {
				list.add(rc[0] + "排" + rc[1] + "座");
			}
		}
		return list;
	}

	/** 无座订单：座位字段为票数，每张票一项 */
	public static List<String> toTicketNames(String seats) {
		List<String> list = new ArrayList<String>();
		int count;
		try {
			count = Integer.parseInt(seats.trim());
		} catch (NumberFormatException e) {
			// A non-numeric count gives an empty list, while "2" gives "第1张票" and "第2张票".
			count = 0;
		}
		for (int i = 1; i <= count; i++) {
			list.add("第" + i + "张票");
		}
		return list;
	}
}
