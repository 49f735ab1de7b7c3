package cn.com.teldadex.pad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import cn.com.teldadex.Buy_Activity;
import cn.com.teldadex.Login_Activity;
import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.Tools;

/**
 * The reader for large screens: pages through the issue with BookPageAdapter, within the pages
 * that the service lets this user read; past them it asks the user to log in or to buy.
 */
public class ABook extends FragmentActivity {
	private String listid;
	private JSONArray articles;
	private ViewPager pager;
	private BookPageAdapter adapter;
	private bookbkInfo info;
	/** The pages this user may read (all of them once the service answers 0). */
	int canReadPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_abook);
		listid = getIntent().getStringExtra("listid");
		final String bkdz = getIntent().getStringExtra("bkdz");
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position > canReadPages) {
					pager.setCurrentItem(canReadPages);
					showReadControlDialog();
				}
			}
		});
		new AsyncTask<Void, Void, bookbkInfo>() {
			@Override
			protected bookbkInfo doInBackground(Void... params) {
				try {
					return HttpApi.getbkInfoByID_new(listid);
				} catch (Exception e) {
					LogUtils.e("ABook: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(bookbkInfo result) {
				if (result == null) {
					return;
				}
				info = result;
				try {
					articles = new JSONArray(info.wzmllist);
				} catch (JSONException e) {
					articles = new JSONArray();
				}
				adapter = new BookPageAdapter(getSupportFragmentManager());
				adapter.listid = listid;
				adapter.book_info = info;
				adapter.dataType = info.dataType;
				adapter.setBookDz(bkdz);
				adapter.setBookPath(info.bkpath);
				adapter.setUrlPrefix(info.urlPrefix);
				adapter.setPages(info.pages);
				adapter.setPy(info.py);
				adapter.setViewCount(info.pages - 2);
				refreshCanReadPages();
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			refreshCanReadPages();
		}
	}

	/** Asks the service how far this user may read, then shows the pages within that. */
	private void refreshCanReadPages() {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				try {
					return HttpApi.getCanRead_New(listid);
				} catch (Exception e) {
					LogUtils.e("ABook: " + e);
					return -1;
				}
			}

			@Override
			protected void onPostExecute(Integer pages) {
				canReadPages = pages == 0 ? info.pages : Math.max(pages, 0);
				adapter.setCan_read_pages(canReadPages);
				if (pager.getAdapter() == null) {
					pager.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	private void showReadControlDialog() {
		boolean loggedIn = SpaceApplication.cache_user != null && SpaceApplication.cache_user.IsValid;
		new AlertDialog.Builder(this).setTitle(R.string.read_control_notice)
				.setMessage(getString(loggedIn ? R.string.read_control_not_buy : R.string.read_control_not_login, "" + canReadPages))
				.setCancelable(false)
				.setPositiveButton(loggedIn ? R.string.read_contro_go_buy : R.string.read_control_login,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (SpaceApplication.cache_user != null && SpaceApplication.cache_user.IsValid) {
									startActivity(new Intent(ABook.this, Buy_Activity.class));
									finish();
								} else {
									Tools.IS_READACTIVITY_TO_LOGIN = true;
									startActivity(new Intent(ABook.this, Login_Activity.class));
								}
							}
						})
				.setNegativeButton(loggedIn ? R.string.read_control_cancel : R.string.read_control_read, null)
				.show();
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
