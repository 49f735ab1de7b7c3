package cn.com.teldadex.pad;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.raldavan.kind24_119.R;

import org.json.JSONArray;
import org.json.JSONException;

import cn.com.teldadex.AppManager;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.utils.LogUtils;

/**
 * The reader for large screens: pages through the issue with BookPageAdapter, within the pages
 * that the service lets this user read.
 */
public class ABook extends FragmentActivity {
	private String listid;
	private JSONArray articles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_abook);
		listid = getIntent().getStringExtra("listid");
		final String bkdz = getIntent().getStringExtra("bkdz");
		final ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		new AsyncTask<Void, Void, bookbkInfo>() {
			private int canReadPages;

			@Override
			protected bookbkInfo doInBackground(Void... params) {
				try {
					bookbkInfo info = HttpApi.getbkInfoByID_new(listid);
					canReadPages = HttpApi.getCanRead_New(listid);
					return info;
				} catch (Exception e) {
					LogUtils.e("ABook: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(bookbkInfo info) {
				if (info == null) {
					return;
				}
				try {
					articles = new JSONArray(info.wzmllist);
				} catch (JSONException e) {
					articles = new JSONArray();
				}
				BookPageAdapter adapter = new BookPageAdapter(getSupportFragmentManager());
				adapter.listid = listid;
				adapter.book_info = info;
				adapter.dataType = info.dataType;
				adapter.setBookDz(bkdz);
				adapter.setBookPath(info.bkpath);
				adapter.setUrlPrefix(info.urlPrefix);
				adapter.setPages(info.pages);
				adapter.setPy(info.py);
				adapter.setViewCount(info.pages - 2);
				adapter.setCan_read_pages(canReadPages < 0 ? info.pages : canReadPages);
				pager.setAdapter(adapter);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** Whether the page has article text to show. */
	public boolean canShowTextView(int page) {
		if (articles == null) {
			return false;
		}
		for (int i = 0; i < articles.length(); i++) {
			if (articles.optJSONObject(i) != null && articles.optJSONObject(i).optInt("page", -1) == page) {
				return true;
			}
		}
		return false;
	}

	public void isShowTextView(int page, Button button) {
		button.setVisibility(canShowTextView(page) ? View.VISIBLE : View.GONE);
	}

	public void showTextView(int page) {
		new GetTextInfoTask(page, listid, this).execute();
	}
}
