package cn.com.teldadex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import java.util.ArrayList;
import java.util.List;

import cn.com.teldadex.db.FavouriteBookInfoDAO;
import cn.com.teldadex.db.FavouriteBookInfoDTO;
import cn.com.teldadex.pojo.User;

/**
 * My page: the signed-in user and the issues kept as favourites, each opening its issue page.
 */
public class Home_Activity extends BaseActivity {
	private final List<FavouriteBookInfoDTO> favourites = new ArrayList<FavouriteBookInfoDTO>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		User user = SpaceApplication.cache_user;
		if (user != null && user.IsValid) {
			((TextView) findViewById(R.id.home_person_name_value)).setText(user.Username);
			((TextView) findViewById(R.id.home_person_email_value)).setText(user.Email);
		}
		findViewById(R.id.toolbar_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.rl_home_collection);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Home_Activity.this, QKJS_Activity.class);
				intent.putExtra("listid", favourites.get(position).getListid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		favourites.clear();
		List<FavouriteBookInfoDTO> saved = new FavouriteBookInfoDAO().getAllFavouriteBookList(this);
		if (saved != null) {
			favourites.addAll(saved);
		}
		adapter.clear();
		for (FavouriteBookInfoDTO book : favourites) {
			adapter.add(book.getBkmc() + " " + book.getQishu());
		}
	}
}
