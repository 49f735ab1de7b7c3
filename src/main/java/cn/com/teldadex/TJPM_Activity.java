package cn.com.teldadex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldavan.kind24_119.R;

import java.util.List;
import java.util.concurrent.Callable;

import cn.com.teldadex.adapter.BookCoverAdapter;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbklistInfo;

/**
 * Two tabs: the recommended issues and the ranking, each issue opening its page.
 */
public class TJPM_Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView recommended;
	private ListView ranking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjpm);
		recommended = (ListView) findViewById(R.id.lv_tjpm_list);
		ranking = (ListView) findViewById(R.id.lv_tjpm_list_rank);
		load(recommended, new BookCoverAdapter(this, false), false);
		load(ranking, new BookCoverAdapter(this, true), true);
		findViewById(R.id.tv_tjpm_tj).setOnClickListener(this);
		findViewById(R.id.tv_tjpm_pm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		boolean rank = v.getId() == R.id.tv_tjpm_pm;
		recommended.setVisibility(rank ? View.GONE : View.VISIBLE);
		ranking.setVisibility(rank ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, QKJS_Activity.class);
		intent.putExtra("listid", ((bookbklistInfo) parent.getItemAtPosition(position)).listid);
		startActivity(intent);
	}

	private void load(ListView list, BookCoverAdapter adapter, final boolean rank) {
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		adapter.load(this, findViewById(R.id.tjpm_progress), new Callable<List<bookbklistInfo>>() {
			@Override
			public List<bookbklistInfo> call() throws Exception {
				return rank ? HttpApi.getRankList() : HttpApi.getTJBK_new();
			}
		}, null);
	}
}
