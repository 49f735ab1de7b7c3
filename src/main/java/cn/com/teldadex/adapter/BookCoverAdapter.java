package cn.com.teldadex.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.teldadex.BaseActivity;
import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.pojo.bookbklistInfo;

/**
 * The rows of the catalogue lists: each issue's cover and name, with its rank number where the list
 * ranks.
 */
public class BookCoverAdapter extends BaseAdapter {
	private final Context context;
	private final boolean ranked;
	public final List<bookbklistInfo> books = new ArrayList<bookbklistInfo>();

	public BookCoverAdapter(Context context, boolean ranked) {
		this.context = context;
		this.ranked = ranked;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public bookbklistInfo getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ranked ? R.layout.list_paiming_list : R.layout.list_flym_item, parent, false);
		}
		bookbklistInfo book = books.get(position);
		ImageView cover = (ImageView) convertView.findViewById(ranked ? R.id.iv_paiming_image : R.id.iv_flym_image);
		((TextView) convertView.findViewById(R.id.tv_book_name)).setText(
				(book.pzInfo == null ? "" : book.pzInfo.bkmc) + " " + book.qishu);
		SpaceApplication.imagedownloader.download(book.coverPath, cover);
		if (ranked) {
			((TextView) convertView.findViewById(R.id.tv_paiming_num)).setText(String.valueOf(position + 1));
		}
		return convertView;
	}

	/**
	 * Fetches books off the main thread with the progress view showing, then adds them to the
	 * list and runs done; a failure is reported to the screen.
	 */
	public void load(final BaseActivity screen, final View progress, final Callable<List<bookbklistInfo>> fetch,
			final Runnable done) {
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		new AsyncTask<Void, Void, List<bookbklistInfo>>() {
			@Override
			protected List<bookbklistInfo> doInBackground(Void... params) {
				try {
					return fetch.call();
				} catch (Exception e) {
					screen.doError(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<bookbklistInfo> result) {
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
				if (result != null) {
					books.addAll(result);
					notifyDataSetChanged();
					if (done != null) {
						done.run();
					}
				}
			}
		}.execute();
	}
}
