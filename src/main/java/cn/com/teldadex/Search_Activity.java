package cn.com.teldadex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.kind24_119.R;

import java.util.List;
import java.util.concurrent.Callable;

import cn.com.teldadex.adapter.BookCoverAdapter;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbklistInfo;

/**
 * Searches the issues by keyword and lists what matches; a result opens its issue page.
 */
public class Search_Activity extends BaseActivity {
	private BookCoverAdapter adapter;
	private TextView resultCount;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		final EditText key = (EditText) findViewById(R.id.search_key);
		resultCount = (TextView) findViewById(R.id.search_result_count);
		progress = findViewById(R.id.search_progress);
		ListView list = (ListView) findViewById(R.id.lv_search_result_list);
		adapter = new BookCoverAdapter(this, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Search_Activity.this, QKJS_Activity.class);
				intent.putExtra("listid", adapter.getItem(position).listid);
				startActivity(intent);
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = key.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					Toast.makeText(Search_Activity.this, R.string.search_notice, Toast.LENGTH_SHORT).show();
				} else {
					search(keyword);
				}
			}
		});
	}

	private void search(final String keyword) {
		adapter.books.clear();
		adapter.notifyDataSetChanged();
		adapter.load(this, progress, new Callable<List<bookbklistInfo>>() {
			@Override
			public List<bookbklistInfo> call() throws Exception {
				return HttpApi.getListByKeyword(keyword);
			}
		}, new Runnable() {
			@Override
			public void run() {
				resultCount.setText(getString(R.string.search_result_count, adapter.getCount()));
				if (adapter.getCount() == 0) {
					Toast.makeText(Search_Activity.this, R.string.search_no_result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
