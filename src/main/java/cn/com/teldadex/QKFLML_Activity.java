/*
 * Shows the table of contents for one issue of a periodical and opens the reader at a chosen
 * entry. The issue's data arrives as a bookbkInfo in the launching Intent, and update() can also
 * load it, from the local BkInfoNewDAO store or from HttpApi on a background thread. Either way
 * the data is passed as a message to the handler, which fills the adapter on the UI thread and
 * keeps bkpath, pages and py for later. Each tap passes these values, plus a page limited by
 * can_read_pages, to Read_Activity_With_Text. onResume refreshes that limit from the server on its
 * own thread.
 */
package cn.com.teldadex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.db.BkInfoNewDAO;
import cn.com.teldadex.db.BkInfoNewDTO;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.pojo.bookbkmllist;
import cn.com.teldadex.pojo.bookbkmllists;
import cn.com.teldadex.utils.LogUtils;

import com.common.download.utils.NetworkUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QKFLML_Activity extends BaseActivity {

	private QKFLMLAdapter adapter;
	private ListView lvQkflmlList;
	private ProgressBar progress_paiming;
	private TextView tv_title, tv_qishu;

	private bookbkInfo currentReadingBookInfo; // 当前期的目录信息

	private String bkpath;
	private String listid = null, bkdz, title, qishu;
	private int py, pages;

	/**
	 * Keeps the entry list of the last issue the handler accepted.
	 */
	private bookbkmllists bkmllist = new bookbkmllists();

	/**
	 * Volatile because the onResume thread writes it while the UI thread reads it and may set it
	 * to 0. It stays -1 until the Intent or the server gives a value.
	 */
	private volatile int can_read_pages = -1;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * True only when a cached user exists and is flagged valid.
	 */
	private boolean checkUserValidate() {
		boolean isValidate = false;
		User user = SpaceApplication.cache_user;
		isValidate = (user != null && user.IsValid);
		return isValidate;
	}

	/**
	 * Reads the cached user's ErrInfo as JSON and reports a purchase when its sType is one of the
	 * four subscription kinds. Empty ErrInfo or malformed JSON gives false.
	 */
	private boolean isBuy() {
		boolean result = false;
		User user = SpaceApplication.cache_user;

		String errInfo = user.ErrInfo;
		if (!TextUtils.isEmpty(errInfo)) {
			try {
				JSONObject jsonObj = new JSONObject(errInfo);
				String sType = jsonObj.optString("sType");
				if (sType.equals("byYear_Time") || sType.equals("byMonth_Time")
						|| sType.equals("byAll_Yearly")
						|| sType.equals("byAll_Monthly")) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_qkflml);
		progress_paiming = (ProgressBar) findViewById(R.id.progress_paiming);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);

		listid = getIntent().getStringExtra("listid");
		bkdz = getIntent().getStringExtra("bkdz");
		title = getIntent().getStringExtra("title");
		qishu = getIntent().getStringExtra("qishu");

		// Falls back to -1 when the caller passed no limit.
		can_read_pages = getIntent().getIntExtra("can_read_pages", -1);
		currentReadingBookInfo = (bookbkInfo) getIntent().getSerializableExtra(
				"bookbkinfo");

		tv_title.setText(title);
		tv_qishu.setText(qishu);

		adapter = new QKFLMLAdapter();
		lvQkflmlList = (ListView) findViewById(R.id.lv_qkflml_list);
		lvQkflmlList.setAdapter(adapter);

		lvQkflmlList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int pos, long id) {
						Intent in = new Intent(getApplicationContext(),
								Read_Activity_With_Text.class);
						in.putExtra("listid", listid);
						in.putExtra("bkdz", bkdz);
						in.putExtra("bkpath", bkpath);
						in.putExtra("pages", pages);
						in.putExtra("py", py);

						bookbkmllist listItem = (bookbkmllist) adapter
								.getItem(pos);
						String jump_page = listItem.page;
						LogUtils.d("qkflml jump_page:" + jump_page);

						// The entry's page string must be numeric, or parseInt throws inside the
						// click handler.
						int jump_page_int = Integer.parseInt(jump_page);

						// With no network the reader is opened with a limit of 0, and the field is
						// set to 0 too, so later taps also take the first branch below.
						if (!NetworkUtils.isNetworkAvailable(QKFLML_Activity.this)
								&& listItem != null) {
							in.putExtra("can_read_pages", 0);
							can_read_pages = 0;
						} else {
							in.putExtra("can_read_pages", can_read_pages);
						}

						// A limit of 0 means no cap, so the chosen page is passed unchanged.
						// Otherwise it is capped: with can_read_pages 5, a tap on page 12 passes
						// "5".
						if (can_read_pages == 0
								|| jump_page_int <= can_read_pages)
							in.putExtra("page", "" + jump_page_int);
						else
							in.putExtra("page", "" + can_read_pages);
						in.putExtra("title", title);
						in.putExtra("qishu", qishu);
						in.putExtra("current_reading_book_info",
								currentReadingBookInfo);
						startActivity(in);
					}
				});

		// Clears the list before the Intent's issue is posted to the handler. The handler does
		// nothing if that extra is null.
		adapter.clear();
		bookbkInfo book_info = (bookbkInfo) getIntent().getSerializableExtra(
				"bookbkinfo");
		handler.sendMessage(handler.obtainMessage(0, book_info));
	}

	/**
	 * Shows the spinner, then loads the issue on a worker thread and posts it as message 0. Any
	 * failure, including a non-numeric stored field or bad JSON, posts message 99 with an error
	 * text.
	 */
	public void update() {
		progress_paiming.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				try {
					/*------------------ 如果本地有mlJC则去本地的mlJC表取数据   -------------------*/
					BkInfoNewDAO bkInfoNewDAO = new BkInfoNewDAO();
					BkInfoNewDTO bkInfoNewDTO = bkInfoNewDAO.getBkInfoNew(
							QKFLML_Activity.this, listid);
					LogUtils.d("DB qkfmml JC:" + listid);

					// A stored row for this listid is preferred over the network. Its numeric
					// columns are kept as strings and parsed here.
					if (bkInfoNewDTO != null) {
						bookbkInfo bkInfo = new bookbkInfo();
						bkInfo.setListid(bkInfoNewDTO.getListid());
						bkInfo.setPages(Integer.parseInt(bkInfoNewDTO.getPages()));
						bkInfo.setPy(Integer.parseInt(bkInfoNewDTO.getPy()));
						bkInfo.setMl(Integer.parseInt(bkInfoNewDTO.getMl()));
						bkInfo.setBkpath(bkInfoNewDTO.getBkpath());
						bkInfo.setMllistStr(bkInfoNewDTO.getMllist());
						bkInfo.setUpdatedate(bkInfoNewDTO.getUpdatedate());
						bkInfo.setReaddate(bkInfoNewDTO.getReaddate());
						bkInfo.setIfFree(Boolean.valueOf(bkInfoNewDTO
								.getIffree()));
						bkInfo.setRow(Integer.parseInt(bkInfoNewDTO.getRow()));
						bkInfo.setCol(Integer.parseInt(bkInfoNewDTO.getCol()));
						bkInfo.setWzmllist(bkInfoNewDTO.getWzmllist());
						bkInfo.setWidth(Integer.parseInt(bkInfoNewDTO.getWidth()));
						bkInfo.setHeight(Integer.parseInt(bkInfoNewDTO
								.getHeight()));
						bkInfo.setDataType(bkInfoNewDTO.getDatatype());
						bkInfo.setUrlPrefix(bkInfoNewDTO.getUrlPrefix());
						// -------将string的目录转换成list
						List<bookbkmllist> mllist = new ArrayList<bookbkmllist>();
						LogUtils.d("bkInfo MllistrStr:" + bkInfo.getMllistStr());
						// The stored entry list is a JSON array of objects with title, page and lm
						// keys. A missing key becomes an empty string through optString.
						JSONArray jsonArray = new JSONArray(bkInfo
								.getMllistStr());
						int jsonArraySize = jsonArray.length();
						for (int i = 0; i < jsonArraySize; i++) {
							bookbkmllist mllistItem = new bookbkmllist();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							mllistItem.title = jsonObject.optString("title");
							mllistItem.page = jsonObject.optString("page");
							mllistItem.lm = jsonObject.optString("lm");
							mllist.add(mllistItem);
						}
						bkInfo.setMllist(mllist);
						handler.sendMessage(handler.obtainMessage(0, bkInfo));
					} else {
						bookbkInfo book_info = HttpApi
								.getbkInfoByID_new(listid);
						handler.sendMessage(handler
								.obtainMessage(0, book_info));
					}

				} catch (Exception e) {
					// 验证失败
					handler.sendMessage(handler.obtainMessage(99, "验证失败！"));
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the limit is fetched again after returning from the reader.
		new Thread(new Runnable() {
			public void run() {
				try {
					can_read_pages = HttpApi.getCanRead_New(listid);
					// The server's 0 is replaced by the issue's page count. pages is still 0 until
					// the handler has loaded an issue.
					if (can_read_pages == 0) {
						can_read_pages = pages;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread, so the worker threads use it to touch views. Message 0 carries an
	 * issue, 1 is ignored, and any other what shows its obj as a toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			progress_paiming.setVisibility(View.GONE);
			if (msg.what == 0) {
				if (msg.obj == null)
					return;

				bookbkInfo book_info = (bookbkInfo) msg.obj;
				if (book_info == null)
					return;

				// The path, page count and offset are taken only from an issue that has entries.
				// An empty issue just refreshes the list.
				if (book_info.mllist.size() > 0) {
					adapter.addItems(book_info.mllist);
					bkmllist.mllist = book_info.mllist;
					bkpath = book_info.bkpath;
					pages = book_info.pages;
					py = book_info.py;
				} else {
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == 1) {
			} else
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
		}
	};

	/**
	 * Builds list rows from the entries. Rows are not recycled; each getView inflates a new one.
	 */
	public class QKFLMLAdapter extends BaseAdapter {

		private List<bookbkmllist> itemList = new ArrayList<bookbkmllist>();
		private bookbkmllist item;

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			// Past the end it returns the position as an Integer, so the click handler's cast to
			// bookbkmllist would then fail.
			return position < itemList.size() ? itemList.get(position)
					: position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.list_qkflml_list, null);
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			TextView tv_lm = (TextView) v.findViewById(R.id.tv_lm);
			TextView pageNum = (TextView) v.findViewById(R.id.pageNum);

			if (pos < itemList.size()) {
				item = itemList.get(pos);

				tv_title.setText(" · " + item.title);

				pageNum.setText(item.page);
				// The first row always shows its section name with a leading dash. Later rows hide
				// the name when it matches the row above, so a name appears once per run of
				// entries with the same lm.
				if (pos == 0) {
					tv_lm.setText("-" + item.lm);
				} else {
					bookbkmllist pre = itemList.get(pos - 1);
					if (item.lm.equals(pre.lm)) {
						tv_lm.setVisibility(View.GONE);
					} else {
						tv_lm.setText(item.lm);
					}
				}
			}

			return v;
		}

		/**
		 * Appends the entries, then inserts a home entry at index 0 pointing to page "2". That
		 * entry is always first, and every real entry moves down by one position.
		 */
		public void addItems(List<bookbkmllist> items) {
			itemList.addAll(items);
			bookbkmllist listItem = new bookbkmllist();
			listItem.lm = "";
			listItem.page = "2";
			listItem.title = "首页";
			itemList.add(0, listItem);
			notifyDataSetChanged();
		}

		/**
		 * Does not notify the list view. The next addItems call refreshes it.
		 */
		public void clear() {
			itemList.clear();
		}
	}
}
