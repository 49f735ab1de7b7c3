package cn.com.teldadex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import com.raldavan.kind24_119.R;

import cn.com.teldadex.pojo.UpdateInfo;

/**
 * Offers a newer version that the update check found: asks the user, downloads the package and
 * hands it to the installer.
 */
public class UpdateManager {
	private final Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo(final UpdateInfo info) {
		if (!isNewer(info.newVersion, installedVersion())) {
			Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_title)
				.setMessage(mContext.getString(R.string.update_find_new_version) + info.newVersion + "\n" + info.info)
				.setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(info.url);
					}
				})
				.setNegativeButton(R.string.update_later, null)
				.show();
	}

	private String installedVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** Whether dotted version a is above b. */
	static boolean isNewer(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int na = i < pa.length ? parse(pa[i]) : 0;
			int nb = i < pb.length ? parse(pb[i]) : 0;
			if (na != nb) {
				return na > nb;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void download(final String url) {
		Toast.makeText(mContext, R.string.update_download_confirm, Toast.LENGTH_SHORT).show();
		new Thread() {
			@Override
			public void run() {
				final File apk = new File(mContext.getExternalCacheDir(), "update.apk");
				try {
					FileUtil.copy(new URL(url).openStream(), new FileOutputStream(apk));
				} catch (Exception e) {
					LogUtils.e("update download: " + e);
					return;
				}
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(mContext)
								.setTitle(R.string.confirm_install)
								.setMessage(R.string.confirm_install_hint)
								.setPositiveButton(R.string.confirm_install, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
										mContext.startActivity(intent);
									}
								})
								.setNegativeButton(R.string.update_next_time, null)
								.show();
					}
				});
			}
		}.start();
	}
}
