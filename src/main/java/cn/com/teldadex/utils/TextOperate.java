package cn.com.teldadex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextOperate {

	/** A UTF-8 text file's content, or "" when it can't be read. */
	public static String readTextFile(File file) {
		try {
			return readText(new FileInputStream(file));
		} catch (IOException e) {
			LogUtils.e("readTextFile " + file + ": " + e);
			return "";
		}
	}

	public static String readText(InputStream is) throws IOException {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
