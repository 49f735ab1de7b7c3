/*
 * Looks up a download row's child views once and fills them from a row map built by
 * getItemDataMap, from separate strings, or from a DownloadTask. Every filler checks hasInited, so
 * a holder built with a null view does nothing. The KEY_ constants are the map keys shared with
 * DownloadListAdapter. onPause is the one place that swaps the pause button for continue.
 */
package com.common.download.widgets;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.pojo.bookbklistInfo;

import com.common.download.services.DownloadTask;
import com.raldavan.kind24_119.R;

import java.util.HashMap;

public class ViewHolder {

    public static final int KEY_URL = 0;
    public static final int KEY_SPEED = 1;
    public static final int KEY_PROGRESS = 2;
    public static final int KEY_IS_PAUSED = 3;
    public static final int KEY_TITLE = 4;
    public static final int KEY_QISHU = 5;

    public static final int KEY_FM_URL = 6;
    public static final int KEY_BOOK_LIST_ID = 7;

    public static final int KEY_BOOK_HAS_DOWNLOADED = 8;

    public static final int KEY_BOOK_BKDZ = 9;

    public static final int KEY_BOOK_BKLIST_INFO = 10;

    /**
     * Set only when the constructor got a non-null view; it guards every method that touches the
     * widget fields, which otherwise stay null.
     */
    private boolean hasInited = false;
    public TextView titleText;
    public ImageView iv_book_cover;
    public ProgressBar progressBar;
    public Button readButton;
    public Button pauseButton;
    public Button deleteButton;
    public Button continueButton;
    
    public  ViewHolder(View view){
    	if (view != null) {
			titleText = (TextView) view.findViewById(R.id.tv_qkjs_name);
			iv_book_cover = (ImageView) view.findViewById(R.id.iv_qkjs_front_cover);
			progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
			readButton = (Button) view.findViewById(R.id.btn_read);
			pauseButton = (Button) view.findViewById(R.id.btn_pause);
			deleteButton = (Button) view.findViewById(R.id.btn_delete);
			continueButton = (Button) view.findViewById(R.id.btn_continue);
			hasInited = true;
		}
    }
    
    /**
     * Stores each value under its KEY_ constant; book_info is kept as the object itself and every
     * other value as a string.
     */
    public static HashMap<Integer, Object> getItemDataMap(String book_list_id, String url,
            String speed,
            String progress,
            String isPaused,
            String title,
            String fm_url,
            String bkdz,
            bookbklistInfo book_info,
            String isDownloaded) {
        HashMap<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(KEY_URL, url);
        item.put(KEY_SPEED, speed);
        item.put(KEY_PROGRESS, progress);
        item.put(KEY_IS_PAUSED, isPaused);
        item.put(KEY_TITLE, title);
        item.put(KEY_FM_URL, fm_url);
        item.put(KEY_BOOK_LIST_ID, book_list_id);
        item.put(KEY_BOOK_HAS_DOWNLOADED, isDownloaded);
        item.put(KEY_BOOK_BKDZ, bkdz);
        item.put(KEY_BOOK_BKLIST_INFO, book_info);
        return item;
    }

    public void setData(HashMap<Integer, Object> item) {
        if (hasInited) {
            titleText.setText(item.get(KEY_TITLE).toString());

            String fm_url = item.get(KEY_FM_URL).toString();

            SpaceApplication.imagedownloader.download(fm_url, iv_book_cover);

            String progress = item.get(KEY_PROGRESS).toString();

            // This is android.text.TextUtils, not the package's own class. An empty progress shows
            // 0; otherwise it must parse as an int, so "42" sets 42 and "4.2" throws
            // NumberFormatException.
            if (TextUtils.isEmpty(progress)) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(Integer.parseInt(progress));
            }

            // Only "true", in any letter case, switches the row to the paused look; otherwise
            // button visibility stays as getView left it.
            if (Boolean.parseBoolean(item.get(KEY_IS_PAUSED).toString())) {
                onPause();
            }
        }
    }

    /**
     * 当暂停时对图标进行的绘制
     */
    public void onPause() {
        if (hasInited) {
            pauseButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    public void setData(String book_list_id, String url,
            String speed,
            String progress,
            String title,
            String fm_url,
            String book_bkdz,
            bookbklistInfo book_info) {
        // Delegates with both the paused and downloaded flags set to "false".
        setData(book_list_id, url, speed, progress, "false", title, fm_url, book_bkdz, book_info, "false");
    }

    public void setData(String book_list_id, String url,
            String speed,
            String progress,
            String isPaused,
            String title,
            String fm_url,
            String book_bkdz,
            bookbklistInfo book_info,
            String isDownloaded) {
        // Only the cover, title and progress are applied here; the flags don't change which
        // buttons show.
        if (hasInited) {
            SpaceApplication.imagedownloader.download(fm_url, iv_book_cover);

            titleText.setText(title);

            if (TextUtils.isEmpty(progress)) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(Integer.parseInt(progress));
            }

        }
    }

    public void bindTask(DownloadTask task) {
        if (hasInited) {
            titleText.setText(task.file_name);

            // The cast narrows the download percent to int before it reaches the progress bar; an
            // interrupted task then gets the paused buttons.
            progressBar.setProgress((int) task.getDownloadPercent());

            if (task.isInterrupt()) {
                onPause();
            }
        }
    }
}
