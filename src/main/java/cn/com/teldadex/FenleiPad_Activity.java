package cn.com.teldadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import java.util.List;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookAllStats;
import cn.com.teldadex.utils.Tools;

/**
 * The categories with their magazine and issue counts; a tap opens the category's issues.
 */
public class FenleiPad_Activity extends BaseActivity {
	private ArrayAdapter<bookAllStats> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei_pad);
		GridView grid = (GridView) findViewById(R.id.sortgridview);
		adapter = new ArrayAdapter<bookAllStats>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.feilei_gridview_item, parent, false);
				}
				bookAllStats sort = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_sortname)).setText(sort.sortname);
				((TextView) convertView.findViewById(R.id.tv_pzcnt)).setText(sort.pzcnt);
				((TextView) convertView.findViewById(R.id.tv_qscnt)).setText(sort.qscnt);
				SpaceApplication.imagedownloader.download(Tools.getScreenInch(getContext()) > 7 ? sort.sortimg4pad
						: sort.sortimg4phone, (ImageView) convertView.findViewById(R.id.iv_feilei_bg));
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FlymPad_Activity.startFlymActivity(FenleiPad_Activity.this, adapter.getItem(position));
			}
		});
		new AsyncTask<Void, Void, List<bookAllStats>>() {
			@Override
			protected List<bookAllStats> doInBackground(Void... params) {
				try {
					return HttpApi.getAllSortStats();
				} catch (Exception e) {
					doError(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<bookAllStats> sorts) {
				if (sorts != null) {
					adapter.addAll(sorts);
				}
			}
		}.execute();
	}
}
