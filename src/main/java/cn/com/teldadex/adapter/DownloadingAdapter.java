/*
 * Shows the list of unfinished downloads and keeps each row in step with progress reports from
 * DownLoadManager. The constructor registers progressHandler with the manager. Each message carries a
 * DownloadFile that replaces the matching model's downloadFile in mlist, and updateItemView then
 * redraws just that row in place. getView binds rows while scrolling and wires a tap to pause or
 * resume and a long press to delete the download with its database rows. When a download reaches
 * state 2, finishDownload moves its record from the downloading table to the downloaded table, drops
 * it from mlist and appends it to DownloadListActivity.downloadedList, whether its row is on screen
 * or not.
 */
package cn.com.teldadex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.teldadex.DownloadListActivity;
import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.db.DownloadedBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDTO;
import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.downloadutil.DownLoadManager;
import cn.com.teldadex.downloadutil.DownloadFile;
import cn.com.teldadex.utils.Debug;

import com.raldavan.kind24_119.R;

import java.util.ArrayList;

public class DownloadingAdapter extends BaseAdapter  {

    private Context mContext;

    /**
     * Models shown as rows; this is the same list object the caller passed in, so removals made
     * here also change the caller's list.
     */
    private ArrayList<DownLoadFileModel> mlist;

    /**
     * Set only through setListView; while it is null, updateItemView returns at once and progress
     * never reaches the screen.
     */
    private ListView mListView = null;

    private LayoutInflater inflater = null;


    /**
     * Built with the no-argument Handler constructor, so messages are handled on the thread that
     * created the adapter; each message's obj must be a DownloadFile.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadFile df = (DownloadFile) msg.obj;
            DownLoadFileModel model = null;

            Debug.print("downloadState:" + df.downloadState);
            Debug.print("bookListId:" + df.downloadID);
            Debug.print("downloadSize:" + df.downloadSize);
            Debug.print("totalSize:" + df.totalSize);
            Debug.print("index:" + df.index);
            Debug.print("type:" + df.type);
            Debug.print("startPos:" + df.startPos);
            Debug.print("endPos:" + df.endPos);

            // Rows are matched by downloadID rather than by index, because a progress message only
            // carries the ID; every row with that ID gets the new DownloadFile and is redrawn.
            for (int i = 0; i < mlist.size(); i++) {
                if (df.downloadID.equals(mlist.get(i).downloadFile.downloadID)) {
                    model = mlist.get(i);
                    model.downloadFile = df;
                    mlist.set(i, model);
                    updateItemView(i);
                }
            }
            if (model != null && df.downloadState == DownLoadManager.DOWNLOAD_STATE_FINISH) {
                finishDownload(model);
            }

            // Holds the last matching model, or null when no row carried this ID.
            SpaceApplication.cache_downloadFileModel = model;


        }

    };

    public DownloadingAdapter(Context context, ArrayList<DownLoadFileModel> list) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mlist = list;
        // Routes the shared manager's progress reports to this adapter's handler.
        DownLoadManager.getInstance().setHandler(progressHandler);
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
        return position;
    }

    /**
     * Child views of one row, stored as the row's tag so getView and updateItemView can reach them
     * without repeating findViewById.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses its stored holder; only a new row is inflated and given a holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_download_item, null);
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
        final DownLoadFileModel dfm = mlist.get(position);
        // Read once at bind time; the click listener below uses this copy, not any state that
        // arrives later.
        final int status = dfm.downloadFile.downloadState;
        SpaceApplication.imagedownloader.download(dfm.coverUrl, holder.backImg);

        // Progress is a whole-number percent: downloadSize 512 of totalSize 2048 gives
        // 512*100/2048 = 25. A totalSize of 0 leaves the bar as it was instead of dividing by
        // zero.
        if (dfm.downloadFile.downloadState != DownLoadManager.DOWNLOAD_STATE_FINISH) {
            if (dfm.downloadFile.totalSize != 0)
                holder.pBar.setProgress(
                        (int) (dfm.downloadFile.downloadSize * 100L / dfm.downloadFile.totalSize));
        }
        // State 0 shows the start button with 正在下载 (downloading), 1 the pause button with 暂停下载
        // (paused), 3 the fail button with 下载失败 (failed); any other state leaves whatever the
        // recycled row last showed.
        if (status == DownLoadManager.DOWNLOAD_STATE_DOWNLOADING) {
            holder.downloadBtn.setBackgroundResource(R.drawable.download_start_button);
            holder.downloadStatus.setText("正在下载");
        } else if (DownLoadManager.DOWNLOAD_STATE_PAUSE == status) {
            holder.downloadBtn.setBackgroundResource(R.drawable.download_pause_button);
            holder.downloadStatus.setText("暂停下载");
        } else if (DownLoadManager.DOWNLOAD_STATE_ERROR == status) {
            holder.downloadBtn.setBackgroundResource(R.drawable.download_fail_button);
            holder.downloadStatus.setText("下载失败");
        }

        holder.tvTitle.setText(dfm.fileName);

        if (dfm.downloadFile.totalSize != 0)
            holder.downloadPercent.setText(
                    (int) (dfm.downloadFile.downloadSize * 100L / dfm.downloadFile.totalSize) + "%");

        // A long press asks for confirmation; the 确定 (confirm) button removes the download from
        // the manager, deletes its rows from both the downloading and downloaded tables when
        // present, and removes it from the list. The row's model is fixed when the row is bound,
        // so a list that changes while the dialog is open still loses the right download.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(mContext).setCancelable(false).setMessage("您确定要删除吗？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                DownLoadManager.getInstance()
                                        .removeDownLoad(dfm.downloadFile.downloadID);

                                DownloadingBookInfoDAO downloadingBookInfoDAO = new DownloadingBookInfoDAO();
                                if (downloadingBookInfoDAO.queryBookInfo(mContext, dfm.downloadFile.downloadID)) {
                                    downloadingBookInfoDAO.deleteBookInfo(mContext,
                                            dfm.downloadFile.downloadID);
                                }

                                DownloadedBookInfoDAO downloadedBookInfoDao = new DownloadedBookInfoDAO();
                                if (downloadedBookInfoDao.queryBookInfo(mContext, dfm.downloadFile.downloadID)) {
                                    downloadedBookInfoDao.deleteBookInfo(mContext, dfm.downloadFile.downloadID);
                                }

                                mlist.remove(dfm);
                                DownloadingAdapter.this.notifyDataSetChanged();

                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();

                return true;
            }
        });

        // A tap pauses a running download and resumes a paused or failed one, row by row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dfm.downloadFile.downloadState == DownLoadManager.DOWNLOAD_STATE_DOWNLOADING) {
                    holder.downloadBtn.setBackgroundResource(R.drawable.download_pause_button);
                    holder.downloadStatus.setText("暂停下载");
                    DownLoadManager.getInstance().pauseDownLoad(dfm.downloadFile.downloadID);
                    dfm.downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_PAUSE;
                } else {
                    holder.downloadBtn.setBackgroundResource(R.drawable.download_start_button);
                    holder.downloadStatus.setText("正在下载");
                    DownLoadManager.getInstance().resumeDownLoad(dfm.downloadFile.downloadID);
                    dfm.downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_DOWNLOADING;
                }
            }
        });
        return convertView;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Redraws one row in place from its model by the same rules as getView, but only when that row
     * currently has a child view on screen.
     */
    public void updateItemView(int itemPosition) {
        if (mListView == null || mListView.getChildCount() == 0) {
            return;
        }

        // Child views are counted from the first visible row: with first visible position 5, item
        // 7 is child 2; an item above the screen gives a negative offset and is skipped.
        int visiblePosition = mListView.getFirstVisiblePosition();
        if (itemPosition - visiblePosition >= 0) {
            View view = mListView.getChildAt(itemPosition - visiblePosition);
            // Items scrolled below the visible area have no child view
            if (view == null) {
                return;
            }

            final DownLoadFileModel dfm = mlist.get(itemPosition);
            ViewHolder holder = (ViewHolder) view.getTag();
            final int status = dfm.downloadFile.downloadState;

            SpaceApplication.imagedownloader.download(dfm.coverUrl, holder.backImg);
            if (dfm.downloadFile.downloadState != DownLoadManager.DOWNLOAD_STATE_FINISH) {
                if (dfm.downloadFile.totalSize != 0)
                    holder.pBar.setProgress(
                            (int) (dfm.downloadFile.downloadSize * 100L / dfm.downloadFile.totalSize));
            }

            holder.tvTitle.setText(dfm.fileName);

            if (dfm.downloadFile.totalSize != 0)
                holder.downloadPercent.setText(
                        (int) (dfm.downloadFile.downloadSize * 100L / dfm.downloadFile.totalSize) + "%");

            if (status == DownLoadManager.DOWNLOAD_STATE_DOWNLOADING) {
                holder.downloadBtn.setBackgroundResource(R.drawable.download_start_button);
                holder.downloadStatus.setText("正在下载");
            } else if (status == DownLoadManager.DOWNLOAD_STATE_PAUSE) {
                holder.downloadBtn.setBackgroundResource(R.drawable.download_pause_button);
                holder.downloadStatus.setText("暂停下载");
            } else if (status == DownLoadManager.DOWNLOAD_STATE_ERROR) {
                holder.downloadBtn.setBackgroundResource(R.drawable.download_fail_button);
                holder.downloadStatus.setText("下载失败");
            }
        }
    }

    /**
     * Moves a finished book from the downloading table and list to the downloaded ones: its
     * downloading row is read and deleted, and the record, filled from dfm, is inserted into the
     * downloaded table unless that table already has the ID.
     */
    private void finishDownload(DownLoadFileModel dfm) {
        DownloadingBookInfoDAO downloadingBookInfoDAO = new DownloadingBookInfoDAO();
        DownloadedBookInfoDAO downloadedBookInfoDAO = new DownloadedBookInfoDAO();
        if (downloadingBookInfoDAO.queryBookInfo(mContext, dfm.downloadFile.downloadID)) {
            DownloadingBookInfoDTO dto = downloadingBookInfoDAO.getDownloadFileModel(mContext,
                    dfm.downloadFile.downloadID);
            downloadingBookInfoDAO.deleteBookInfo(mContext, dfm.downloadFile.downloadID);

            if (!downloadedBookInfoDAO.queryBookInfo(mContext, dfm.downloadFile.downloadID)) {
                dto.setModel(dfm);
                downloadedBookInfoDAO.insertBookInfo(mContext, dto);
            }
        }

        // notifyDataSetChanged below then rebinds every row; the downloaded list receives
        // the model only once per downloadID.
        mlist.remove(dfm);
        if (!isListContain(dfm.downloadFile.downloadID)) {
            DownloadListActivity.downloadedList.add(dfm);
        }
        DownloadingAdapter.this.notifyDataSetChanged();
        ListView downloaded = (ListView) ((Activity) mContext).findViewById(R.id.downloaded_list);
        if (downloaded != null && downloaded.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) downloaded.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Scans the whole downloaded list for a model with this downloadID; an empty list gives false.
     */
    private boolean isListContain(String listid){
        boolean b = false;
        for(int i = 0 ; i < DownloadListActivity.downloadedList.size(); i++){
            if(DownloadListActivity.downloadedList.get(i).downloadFile.downloadID.equals(listid))
                b = true;
        }

        return b;
    }
}
