package cn.com.teldadex.pad;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.kind24_119.R;

import java.util.List;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.WzInfo;
import cn.com.teldadex.utils.LogUtils;

/**
 * Fetches a page's articles and shows their text over the page (layout abook_textread).
 */
public class GetTextInfoTask extends AsyncTask<Void, Void, List<WzInfo>> {
	private final int page;
	private final String listid;
	private final Activity activity;

	public GetTextInfoTask(int page, String listid, Activity activity) {
		this.page = page;
		this.listid = listid;
		this.activity = activity;
	}

	@Override
	protected List<WzInfo> doInBackground(Void... params) {
		try {
			return HttpApi.getwzInfobyPage(listid, page);
		} catch (Exception e) {
			LogUtils.e("GetTextInfoTask: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<WzInfo> result) {
		if (result == null || result.isEmpty()) {
			Toast.makeText(activity, "本页没有文字内容", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder text = new StringBuilder();
		for (WzInfo w : result) {
			text.append(w.content);
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.abook_textread);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(result.get(0).Title);
		((TextView) dialog.findViewById(R.id.tv_content)).setText(Html.fromHtml(text.toString()));
		dialog.findViewById(R.id.cancel_textread).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
