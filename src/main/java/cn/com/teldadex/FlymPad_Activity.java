package cn.com.teldadex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.teldadex.adapter.BookCoverAdapter;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookAllStats;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.pojo.bookbkpzInfo;

/**
 * The issues of one category, page by page; an empty sortid lists today's new issues.
 */
public class FlymPad_Activity extends BaseActivity {
	private static final int PAGE_SIZE = 9;
	private bookAllStats sort;
	private BookCoverAdapter adapter;
	private int page = 0;
	/** A page is loading, or the last one failed: no more are asked for. */
	private boolean loading;
	private boolean lastPage;

	public static void startFlymActivity(Context context, bookAllStats item) {
		Intent intent = new Intent(context, FlymPad_Activity.class);
		intent.putExtra("sort", item);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flym);
		sort = (bookAllStats) getIntent().getSerializableExtra("sort");
		((TextView) findViewById(R.id.toolbar_tv_kind)).setText(sort.sortname);
		((TextView) findViewById(R.id.toolbar_tv_kind_count)).setText(sort.pzcnt);
		((TextView) findViewById(R.id.toolbar_tv_book_count)).setText(sort.qscnt);
		ListView list = (ListView) findViewById(R.id.lv_flym_list);
		adapter = new BookCoverAdapter(this, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FlymPad_Activity.this, QKJS_Activity.class);
				intent.putExtra("listid", adapter.getItem(position).listid);
				startActivity(intent);
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total) {
					loadPage();
				}
			}
		});
		loadPage();
	}

	private void loadPage() {
		if (loading || lastPage) {
			return;
		}
		loading = true;
		adapter.load(this, null, new Callable<List<bookbklistInfo>>() {
			@Override
			public List<bookbklistInfo> call() throws Exception {
				List<bookbklistInfo> books = new ArrayList<bookbklistInfo>();
				String json = TextUtils.isEmpty(sort.sortid) ? HttpApi.getNewMagByPage(PAGE_SIZE, page)
						: HttpApi.getSortListByPage(sort.sortid, PAGE_SIZE, page);
				JSONArray maglist = new JSONObject(json).getJSONArray("maglist");
				for (int i = 0; i < maglist.length(); i++) {
					JSONObject mag = maglist.getJSONObject(i);
					bookbklistInfo book = new bookbklistInfo();
					book.pzInfo = new bookbkpzInfo();
					book.listid = mag.optString("listid");
					book.qishu = mag.optInt("qishu");
					book.pzInfo.bkmc = mag.optString("bkmc");
					book.coverPath = mag.optString("imgurl_s");
					book.FreeType = mag.optString("freetype");
					books.add(book);
				}
				return books;
			}
		}, new Runnable() {
			@Override
			public void run() {
				page++;
				lastPage = adapter.getCount() < page * PAGE_SIZE;
				loading = false;
			}
		});
	}
}
