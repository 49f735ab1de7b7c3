package cn.com.teldadex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipAndUnZip {

	/**
	 * Unpacks a zip file into a folder; an entry whose path would leave the folder is passed over.
	 * Returns whether the whole archive was unpacked.
	 */
	public static boolean unZip(String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			File dest = new File(destDir).getCanonicalFile();
			zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dest, entry.getName()).getCanonicalFile();
				if (!target.getPath().startsWith(dest.getPath() + File.separator)) {
					LogUtils.w("unZip: entry outside the folder: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				FileUtil.copy(zip.getInputStream(entry), new FileOutputStream(target));
			}
			return true;
		} catch (IOException e) {
			LogUtils.e("unZip " + zipPath + ": " + e);
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					LogUtils.e(e.toString());
				}
			}
		}
	}
}
