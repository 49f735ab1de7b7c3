/*
 * Shows a list of downloads, one map of ViewHolder keys per row, and binds each map to a recycled
 * row layout in getView. getView attaches a click listener to each button. A click becomes a
 * DownloadService intent carrying an int "type" extra and the row's URL, or it opens QKSY_Activity
 * for reading. Deleting first removes the book's record through DownloadBookInfoDAO, then tells
 * the service and drops the row with removeItem.
 */
package com.common.download.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.com.teldadex.QKSY_Activity;
import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.db.DownloadBookInfoDAO;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.utils.LogUtils;

import com.common.download.services.DownloadService;
import com.common.download.utils.NetworkUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.raldavan.kind24_119.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadListAdapter extends BaseAdapter {

	/**
	 * One map per row, keyed by the ViewHolder KEY_ constants; list order is display order, and
	 * the position doubles as the row id.
	 */
	private ArrayList<HashMap<Integer, Object>> dataList = new ArrayList<HashMap<Integer, Object>>();
	private Context mContext;

	public DownloadListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(String book_list_id, String url, boolean isPaused, String title, String fm_url, String bkdz, bookbklistInfo book_info, boolean isDownloaded) {
		// Speed and progress start as empty strings, and both flags are stored as the strings
		// "true" or "false", which getView compares and ViewHolder parses.
		HashMap<Integer, Object> item = ViewHolder.getItemDataMap(book_list_id, url, "", "", isPaused + "", title, fm_url, bkdz, book_info, isDownloaded + "");
		dataList.add(item);

		notifyDataSetChanged();
	}

	public void removeItem(String url) {
		// Compares each row's stored URL with url and removes the matching row, calling
		// notifyDataSetChanged after each removal.
		for (int i = 0; i < dataList.size(); i++) {
			String tmp = dataList.get(i).get(ViewHolder.KEY_URL).toString();
			if (tmp.equals(url)) {
				dataList.remove(i);
				notifyDataSetChanged();
			}
		}
	}

	/** Records in the row of url whether it is paused, so the row shows so when it is bound again. */
	private void setPaused(String url, boolean paused) {
		for (HashMap<Integer, Object> item : dataList) {
			if (item.get(ViewHolder.KEY_URL).toString().equals(url)) {
				item.put(ViewHolder.KEY_IS_PAUSED, paused + "");
			}
		}
	}

	public void clearAllData() {
		dataList.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so a view is inflated only when none is offered, and every visibility
		// below is set for both states so no earlier row's look survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item_new, null);
		}

		ViewHolder viewHolder = new ViewHolder(convertView);

		// Every value read here goes through toString, so each key must hold a non-null value, as
		// getItemDataMap fills them all.
		final HashMap<Integer, Object> itemData = dataList.get(position);

		String url = itemData.get(ViewHolder.KEY_URL).toString();

		String list_id = itemData.get(ViewHolder.KEY_BOOK_LIST_ID).toString();

		String fm_url = itemData.get(ViewHolder.KEY_FM_URL).toString();
		String book_bkdz = itemData.get(ViewHolder.KEY_BOOK_BKDZ).toString();

		String isDownloaded = itemData.get(ViewHolder.KEY_BOOK_HAS_DOWNLOADED).toString();
		String title = itemData.get(ViewHolder.KEY_TITLE).toString();

		convertView.setTag(url);

		System.out.println("url:" + url);
		System.out.println("list_id:" + list_id);
		System.out.println("fm_url:" + fm_url);
		System.out.println("book_bkdz:" + book_bkdz);
		System.out.println("isDownload:" + isDownloaded);
		System.out.println("title:" + title);

		// continue shows only for a paused row, which setData below turns on
		convertView.findViewById(R.id.btn_continue).setVisibility(View.GONE);
		// Example: a row added with isDownloaded true stores "true", so the read button and
		// downloaded marker show while pause and the progress bar hide; any other string gives the
		// opposite.
		if (isDownloaded.equals("true")) {
			convertView.findViewById(R.id.btn_read).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.btn_pause).setVisibility(View.GONE);
			convertView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_qkjs_already_downloaded).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.btn_read).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_pause).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_qkjs_already_downloaded).setVisibility(View.GONE);
		}

		System.out.println("Test :" + itemData.get(ViewHolder.KEY_TITLE));
		System.out.println("Test :" + itemData.get(ViewHolder.KEY_BOOK_LIST_ID));

		viewHolder.setData(itemData);
		bookbklistInfo book_info_local = (bookbklistInfo) itemData.get(ViewHolder.KEY_BOOK_BKLIST_INFO);

		// Read and delete get the full listener because those branches use the list id, cover,
		// address and book info; continue and pause need only the URL, and their listener leaves
		// the other fields null.
		viewHolder.readButton.setOnClickListener(new DownloadBtnListener(url, list_id, fm_url, book_bkdz, book_info_local, viewHolder));
		viewHolder.continueButton.setOnClickListener(new DownloadBtnListener(url, viewHolder));
		viewHolder.pauseButton.setOnClickListener(new DownloadBtnListener(url, viewHolder));
		viewHolder.deleteButton.setOnClickListener(new DownloadBtnListener(url, list_id, fm_url, book_bkdz, book_info_local, viewHolder));

		return convertView;
	}

	private class DownloadBtnListener implements View.OnClickListener {

		private ViewHolder mViewHolder;
		private String url, book_list_id, fm_url, book_bkdz;

		private bookbklistInfo book_info;

		public DownloadBtnListener(String url, ViewHolder viewHolder) {
			this.url = url;
			this.mViewHolder = viewHolder;
		}

		public DownloadBtnListener(String url, String book_list_id, String fm_url, String book_bkdz, bookbklistInfo book_info,
				ViewHolder viewHolder) {
			this.url = url;
			this.book_list_id = book_list_id;
			this.fm_url = fm_url;
			this.book_bkdz = book_bkdz;
			this.mViewHolder = viewHolder;
			this.book_info = book_info;
		}

		@Override
		public void onClick(View v) {

			// The intent is built before the switch and captured by the dialog callback below.
			final Intent downloadIntent = new Intent(mContext, DownloadService.class);
			switch (v.getId()) {
			// Pause sends type 3 with the URL, then flips this row so continue shows instead of
			// pause; continue below sends 5 and flips it back.
			case R.id.btn_pause:
				downloadIntent.putExtra("type", 3);
				downloadIntent.putExtra("url", url);
				mContext.startService(downloadIntent);
				setPaused(url, true);
				mViewHolder.continueButton.setVisibility(View.VISIBLE);
				mViewHolder.pauseButton.setVisibility(View.GONE);
				break;
			case R.id.btn_continue:
				downloadIntent.putExtra("type", 5);
				downloadIntent.putExtra("url", url);
				mContext.startService(downloadIntent);
				setPaused(url, false);
				mViewHolder.continueButton.setVisibility(View.GONE);
				mViewHolder.pauseButton.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_delete:
				// book_info is dereferenced here, so delete needs the full listener and a non-null
				// book info in the row.
				LogUtils.d("book_info_bkdz:" + book_info.bkdz);
				LogUtils.d("book_list_id:" + book_list_id);
				LogUtils.d("delete url:" + url);

				// Google Analytics
				Tracker tracker = EasyTracker.getTracker();
				if (tracker != null) {
					// 通过Action方式，Label为删除下载
					tracker.sendEvent("ui_action", // Category
																// constant
							"button_press", // Action constant
							"删除下载", // Label
							1L // Value
					);
				}

				// Not cancelable, so only the two buttons close it; the confirm label sits on the
				// negative button, which runs the deletion, while the other button does nothing.
				new AlertDialog.Builder(mContext)
						.setCancelable(false)
						.setMessage("您确定要删除吗？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								DownloadBookInfoDAO download_book_dao = new DownloadBookInfoDAO();

								// When a record exists for this list id it is deleted first, and
								// only a successful delete leads to the type 4 call and the row's
								// removal; on failure the row stays. With no record, the service
								// is told and the row removed directly.
								boolean isExist = download_book_dao.queryBookInfo(mContext, book_list_id);

								if (isExist) {

									boolean success = download_book_dao.deleteBookInfo(mContext, book_list_id);

									if (success) {
										Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
										downloadIntent.putExtra("type", 4);
										downloadIntent.putExtra("url", url);
										mContext.startService(downloadIntent);
										removeItem(url);
									} else {
										Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
									}
								} else {
									downloadIntent.putExtra("type", 4);
									downloadIntent.putExtra("url", url);
									mContext.startService(downloadIntent);
									removeItem(url);
								}
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();
				break;
			case R.id.btn_read:
				// The analytics event is sent only while the network is up, but opening the reader
				// below does not depend on it.
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					// Google Analytics
					Tracker tracker2 = EasyTracker.getTracker();
					if (tracker2 != null) {
						tracker2.sendEvent("ui_action", // Category
																// constant
								"button_press", // Action constant
								"离线阅读", // Label
								1L // Value
						);
					}
				}

				// Nothing opens without a non-empty list id.
				if (book_list_id != null && !book_list_id.equals("")) {
					Intent intent = new Intent(mContext, QKSY_Activity.class);
					intent.putExtra("listid", book_list_id);
					intent.putExtra("bkdz", book_bkdz);
					intent.putExtra("fm_url", fm_url);
					intent.putExtra("book_info", book_info);
					// The shared SpaceApplication.mypage is reset to 0 before the reader starts.
					SpaceApplication.mypage = 0;
					mContext.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
}
