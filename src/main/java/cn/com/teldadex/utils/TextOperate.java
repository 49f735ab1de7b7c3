package cn.com.teldadex.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TextOperate {

	/** A UTF-8 text file's content, or "" when it can't be read. */
	public static String readTextFile(File file) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copy(new FileInputStream(file), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtils.e("readTextFile " + file + ": " + e);
			return "";
		}
	}
}
