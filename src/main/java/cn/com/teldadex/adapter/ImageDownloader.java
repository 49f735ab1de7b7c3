package cn.com.teldadex.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Shows an image URL in an ImageView through the image loader; a file that a download stored
 * under bookan/cache is shown from there.
 */
public class ImageDownloader {
	private static ImageDownloader instance;
	private final Context context;

	private ImageDownloader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	/** Sets up the image loader, if it isn't (the home screen shuts it down when it closes). */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
	}

	public void download(String url, ImageView imageView) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		File cached = new File(Environment.getExternalStorageDirectory() + "/bookan/cache/"
				+ url.replace("http://", ""));
		initImageLoader(context);
		ImageLoader.getInstance().displayImage(cached.exists() ? "file://" + cached.getPath() : url, imageView);
	}
}
