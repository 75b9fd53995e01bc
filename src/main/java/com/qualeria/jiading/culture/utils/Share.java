/*
 * Sends a title, a link and an image link as one plain-text message through the system share
 * chooser, with the title as both subject and chooser heading.
 */
package com.qualeria.jiading.culture.utils;

import android.content.Context;
import android.content.Intent;

public class Share {

	/** 系统分享：标题、链接、图片链接 */
	public static void ToShare(Context context, String title, String url, String imgUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url + "\n" + imgUrl);
		Intent chooser = Intent.createChooser(intent, title);
		// Starting an activity from a context that is not an activity requires a new task.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
