/*
 * Lists finished downloads from the caller's DownLoadFileModel list, showing each with its cover,
 * its name and a fixed success state. Long-pressing a row asks for confirmation, then removes the
 * download from DownLoadManager, deletes its downloaded-book record if one exists, drops it from
 * the list and refreshes. Tapping a row opens QKSY_Activity with the download's ID, address and
 * cover. It also passes book details, looked up first through BookInfoDAO and then, if that gives
 * none or an empty listid, through OutdateBookInfoDAO.
 */
package cn.com.teldadex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.teldadex.QKSY_Activity;
import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.db.BookInfoDAO;
import cn.com.teldadex.db.BookInfoDTO;
import cn.com.teldadex.db.DownloadedBookInfoDAO;
import cn.com.teldadex.db.OutdateBookInfoDAO;
import cn.com.teldadex.db.OutdateBookInfoDTO;
import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.downloadutil.DownLoadManager;
import cn.com.teldadex.pojo.bookbklistInfo;

import com.raldavan.kind24_119.R;

import java.util.ArrayList;

public class DownloadedAdapter extends BaseAdapter {

	/**
	 * This is the same list object the caller passed in, and deletions below remove from it
	 * directly, so the caller sees them.
	 */
	private ArrayList<DownLoadFileModel> mlist;

	private Context mContext;

	/**
	 * Holds the row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {

		ImageView backImg;

		ProgressBar pBar;

		ImageView downloadBtn;

		TextView tvTitle;

		TextView downloadPercent;

		TextView downloadStatus;

		TextView downloadPoint;
	}

	public DownloadedAdapter(Context context, ArrayList<DownLoadFileModel> list) {
		super();

		mContext = context;

		mlist = list;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int position) {

		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row index serves as the ID, so IDs shift when a row above is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder stored as the tag; otherwise the holder from the earlier inflation is reused.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_download_item, null);

			holder = new ViewHolder();

			holder.backImg = (ImageView) convertView.findViewById(R.id.download_item_fm);

			holder.pBar = (ProgressBar) convertView.findViewById(R.id.download_item_ProgressBar);

			holder.downloadBtn = (ImageView) convertView.findViewById(R.id.download_item_btn);

			holder.tvTitle = (TextView) convertView.findViewById(R.id.download_item_title);

			holder.downloadPercent = (TextView) convertView.findViewById(R.id.download_item_percent);

			holder.downloadStatus = (TextView) convertView.findViewById(R.id.download_item_status);

			holder.downloadPoint = (TextView) convertView.findViewById(R.id.download_item_point);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set again on each call, because a recycled row still shows the item it
		// held before. The progress bar is hidden and the status is fixed, since every item here
		// is already downloaded.
		SpaceApplication.imagedownloader.download(mlist.get(position).coverUrl, holder.backImg);

		holder.pBar.setVisibility(View.GONE);

		holder.downloadBtn.setBackgroundResource(R.drawable.download_success);

		holder.downloadStatus.setText("下载成功");

		holder.tvTitle.setText(mlist.get(position).fileName);

		// The listeners are replaced on each call so they capture this call's position. In the
		// dialog, the 确定 button is the one that deletes.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				new AlertDialog.Builder(mContext).setCancelable(false).setMessage("您确定要删除吗？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The download ID is read from mlist before mlist.remove drops
								// that entry. notifyDataSetChanged runs last, so the list view
								// redraws with the shorter list.
								DownLoadManager.getInstance().removeDownLoad(mlist.get(position).downloadFile.downloadID);

								DownloadedBookInfoDAO downloadedBookInfoDao = new DownloadedBookInfoDAO();

								if (downloadedBookInfoDao.queryBookInfo(mContext, mlist.get(position).downloadFile.downloadID)) {

									downloadedBookInfoDao.deleteBookInfo(mContext, mlist.get(position).downloadFile.downloadID);

								}

								mlist.remove(position);

								notifyDataSetChanged();
							}

						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();

				return true;

			}
		});


		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.downloadBtn.setBackgroundResource(R.drawable.download_success);

				Intent intent = new Intent(mContext, QKSY_Activity.class);
				intent.putExtra("listid", mlist.get(position).downloadFile.downloadID);
				intent.putExtra("bkdz", mlist.get(position).bkdz);
				intent.putExtra("fm_url", mlist.get(position).coverUrl);

				bookbklistInfo book_info = null;

				BookInfoDAO bookInfoDAO = new BookInfoDAO();

				if (bookInfoDAO.queryBookInfo(mContext, mlist.get(position).downloadFile.downloadID)) {

					BookInfoDTO bookInfoDTO = bookInfoDAO.getBookInfoDTO(mContext, mlist.get(position).downloadFile.downloadID);

					book_info = bookInfoDTO.getBookbklistInfo();
				}

				// The current record is used only when it exists and has a non-empty listid.
				// Otherwise the outdated record is tried, and if that is missing too, null is put
				// as book_info.
				if (book_info != null && !book_info.listid.equals("")) {

					intent.putExtra("book_info", book_info);

				} else {

					OutdateBookInfoDAO outDateBookInfoDao = new OutdateBookInfoDAO();

					if (outDateBookInfoDao.queryBookInfo(mContext, mlist.get(position).downloadFile.downloadID)) {

						OutdateBookInfoDTO outdateBookInfoDto = outDateBookInfoDao.getOutdateBookInfoDTO(mContext,
								mlist.get(position).downloadFile.downloadID);

						book_info = outdateBookInfoDto.getBookbklistInfo();
					}

					intent.putExtra("book_info", book_info);
				}

				SpaceApplication.mypage = 0;

				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

}
