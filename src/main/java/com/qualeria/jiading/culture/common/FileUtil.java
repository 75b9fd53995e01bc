/*
 * Reads and writes whole text files in the app's private storage, using UTF-8 in both directions
 * so that a written string reads back unchanged.
 */
package com.qualeria.jiading.culture.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 应用私有文件的读写（列表缓存） */
public class FileUtil {

	/** 读取文件内容，文件不存在时返回 "" */
	public static String read(Context context, String name) {
		try {
			FileInputStream in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			// FileNotFoundException is a kind of IOException, so a missing file and a failed read
			// both yield the empty string.
			return "";
		}
	}

	public static void write(Context context, String name, String content) {
		try {
			// MODE_PRIVATE replaces any existing content, and a failed write is only logged.
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
