/*
 * Groups app-wide constants in nested static classes, and HandlerUtil matches the CODE_STATE map
 * codes against Message.arg1.
 */
package com.qualeria.jiading.culture.utils;

public class AppConfigUtil {

	public static class UploadImage {
		public static String KEY = "file";
	}
	
	public static class List {
		/**
		 * Paging values are held as strings, and pageNum, unlike PAGE_INDEX, is not final, so any
		 * code can change the page size at runtime.
		 */
		public static final String PAGE_INDEX = "0";
		public static String pageNum = "20";
	}

	public static class Venue {
		public static final int REQUEST_LIST_VENUE_WHAT = 1;
		public static final int REQUEST_LIST_VENUE_MORE_WHAT = 2;
		public static final int REQUEST_VIEWPAGER = 3;
	}
	
	public static class Culture{
      public static final int CULTURE_INTENT = 200;
      public static final int LOGIN_OK= 1001;

	  public static final int LOGIN_OK_V=300;
	}

	public static class Page {
		public static final int PageDefaHight = 200;
	}
	
	public static class CODE_STATE {
		public static final int SUCCESS = 1;
		public static final int FAIL = 0;
		public static final int MAP_REVERSE = 101;
		public static final int MAP_GEO = 202;
		public static final int MAP = 2;
		
	}

}
