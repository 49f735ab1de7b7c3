/*
 * Runs one book's download on a worker thread as an AsyncTask. doInBackground picks a sequence of
 * fetches from which archive URLs (ms, hd, txt) are non-empty. It calls download for archives,
 * per-page mini and small images and per-page PDF parts, all stored under PICPATH, and calls
 * getWzInfo to store article JSON per page. Progress is counted in units rather than bytes: each
 * archive is worth 100 and each image, PDF part or article page 1, and onProgressUpdate turns the
 * running count into a percent for the listener. Exceptions thrown by download end the sequence
 * and are kept in error, which onPostExecute hands to the listener; on success it unzips the
 * archives, records the book through DownloadBookInfoDAO and notifies the listener. Every byte
 * transfer shares one temp file that copy appends to and download then renames into place.
 */
package com.common.download.services;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.teldadex.db.DownloadBookInfoDAO;
import cn.com.teldadex.db.DownloadBookInfoDTO;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.WzInfo;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.Tools;
import cn.com.teldadex.utils.ZipAndUnZip;

import com.common.download.error.FileAlreadyExistException;
import com.common.download.error.NoMemoryException;
import com.common.download.utils.NetworkUtils;
import com.common.download.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Long result is the value of the last step run in doInBackground: bytes copied, 0 for an
 * already cached file or a newly saved article page, or -1. Progress values are the running unit
 * count.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Long> {

    /**
     * Longest time in milliseconds (3,000,000, i.e. 50 minutes) that copy tolerates while
     * networkSpeed reads 0 before it throws ConnectTimeoutException.
     */
    public static final int TIME_OUT = 3000000;

    private static final String TAG = "DownloadTask";

    private static final boolean DEBUG = false;
    /**
     * Appended to file_name to form the single partial file that every download call writes into
     * before renaming it.
     */
    private static final String TEMP_SUFFIX = ".download";
    public static final String SDPATH = Environment.getExternalStorageDirectory().toString();
    private static final String PICPATH = SDPATH + "/bookan/cache";
    /**
     * Size of both the read buffer and the BufferedInputStream in copy, so each write handles at
     * most 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Set by the exception handlers in doInBackground; a non-null value sends onPostExecute down
     * the error path and is passed to errorDownload.
     */
    private Throwable error = null;
    /**
     * Set only by onCancelled; read by the page loops, by copy's read loop, by the size check in
     * download and by onPostExecute.
     */
    private volatile boolean interrupt = false;
    private Context context;

    int book_page_num;// BOOK 图片页数
    int pdf_file_size;// BOOK PDF文件
    private String base_url;
    private URL url;
    private HttpResponse response;
    private HttpGet httpGet;
    private DefaultHttpClient client;
    /**
     * file is the cache path of the current download call and tempFile the shared partial file;
     * both are reused by every call, so downloads within one task must run one at a time.
     */
    private File file;
    private File tempFile;
    private RandomAccessFile outputStream;

    private DownloadTaskListener listener;
    /**
     * Integer percent from 0 to 100, computed in onProgressUpdate from the unit counts.
     */
    private long downloadPercent;
    private long downloadSize;
    /**
     * Content-Length of the current download's first response, or -1 when the server sends none;
     * the completeness check after the copy compares against it.
     */
    private long totalSize;
    /**
     * Running and expected progress units, not bytes; getDownloadSize and getTotalSize return
     * these two counts.
     */
    private int download_file_count;
    private int total_file_count;
    // The network speed
    private long networkSpeed;
    // The total time remaining
    private long totalTime;
    // The previously downloaded size and the start time
    private long previousFileSize;
    /**
     * Set in onPreExecute. previousFileSize holds the temp file length before a resumed request
     * and is added to the copied count in the completeness check.
     */
    private long previousTime;

    public String file_name;
    String fm_url;// 封面图片路径
    String book_list_id;// 书籍ID
    String bkdz;// 图片路径

    String downloadUrl_ms;
    String downloadUrl_hd;
    String downloadUrl_txt;
    String wzmllist;
    /**
     * Parsed from wzmllist in the constructor; stays null when parsing fails, and wzmlListSize is
     * then 0.
     */
    private JSONArray wzInfoArray = null;
    /**
     * Progress weights for the three archives: 100 units each when its URL is non-empty, else 0,
     * so one archive counts as much as 100 single pages.
     */
    private int msZipTotalSize = 0;
    private int hdZipTotalSize = 0;
    private int txtZipTotalSize = 0;
    /**
     * Number of article entries fetched through getWzInfo, one progress unit each.
     */
    private int wzmlListSize = 0;
    /**
     * Source of every field of the database record written in onPostExecute.
     */
    bookbklistInfo book_info;
    public String titleSpeed;

    public long getTotalTime() {
        return totalTime;
    }

    public DownloadTaskListener getListener() {
        return listener;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    /**
     * Stores the request and precomputes the archive weights and article count that doInBackground
     * uses for total_file_count. Throws MalformedURLException when url cannot be parsed, so an
     * unusable base URL fails at construction rather than mid-download.
     */
    public DownloadTask(Context context, String url, int book_page_num, int pdf_file_size, String file_name, String fm_url, String book_listid,
            String bkdz, String path, bookbklistInfo book_info,
            String downloadUrl_ms, String downloadUrl_hd, String downloadUrl_txt, String wzmllist,
            DownloadTaskListener listener) throws MalformedURLException {
       
        this.context = context;
        this.book_info=book_info;
        this.base_url = url;
        this.url = new URL(url);
        this.book_page_num = book_page_num;
        this.pdf_file_size = pdf_file_size;
        this.listener = listener;
        this.file_name = file_name;

        this.fm_url = fm_url;
        this.book_list_id = book_listid;
        this.bkdz = bkdz;

        // The partial file lives in path, while finished files go under PICPATH; download renames
        // from one to the other.
        this.tempFile = new File(path, file_name + TEMP_SUFFIX);

        this.downloadUrl_ms = downloadUrl_ms;
        this.downloadUrl_hd = downloadUrl_hd;
        this.downloadUrl_txt = downloadUrl_txt;
        this.wzmllist = wzmllist;
        LogUtils.d(TAG + " ms -> " + downloadUrl_ms);
        LogUtils.d(TAG + " hd -> " + downloadUrl_hd);
        LogUtils.d(TAG + " txt -> " + downloadUrl_txt);

        if (!TextUtils.isEmpty(this.downloadUrl_ms)) {
            msZipTotalSize = 100;
        } else {
            msZipTotalSize = 0;
        }
        if (!TextUtils.isEmpty(this.downloadUrl_hd)) {
            hdZipTotalSize = 100;
        } else {
            hdZipTotalSize = 0;
        }
        if (!TextUtils.isEmpty(this.downloadUrl_txt)) {
            txtZipTotalSize = 100;
        } else {
            txtZipTotalSize = 0;
        }
        // A wzmllist that does not parse as a JSON array leaves wzInfoArray null and the article
        // count at 0, so no articles are fetched.
        try {
            wzInfoArray = new JSONArray(wzmllist);
        } catch (JSONException e) {
            e.printStackTrace();
            wzmlListSize = 0;
        }
        if (wzInfoArray != null) {
            wzmlListSize = wzInfoArray.length();
        }
    }

    public String getUrl() {
        return base_url;
    }

    public int getBook_page_num() {
        return book_page_num;
    }

    public int getPdf_file_size() {
        return pdf_file_size;
    }

    public long getDownloadPercent() {
        return downloadPercent;
    }

    /**
     * Returns units, not bytes: two finished archives give 200 here.
     */
    public long getDownloadSize() {
        return download_file_count;
    }

    public long getTotalSize() {
        return total_file_count;
    }

    public long getDownloadSpeed() {
        return networkSpeed;
    }

    @Override
    protected void onPreExecute() {
        // Start time for speed tracking; the listener hears of the task before doInBackground
        // begins.
        this.previousTime = System.currentTimeMillis();
        if (null != listener) {
            listener.preDownload(this);
        }
    }

    /**
     * Chooses one of eight sequences from whether downloadUrl_ms and downloadUrl_hd are non-empty
     * and whether downloadUrl_txt is. When txt is present the articles in wzmllist are not
     * fetched; otherwise they are fetched first. Only the last step's value survives in result, so
     * an earlier -1 does not fail the task by itself, while any exception from download skips
     * every remaining step.
     */
    @Override
    protected Long doInBackground(Void... params) {
        long result = -1;
        // Starts each run at zero units; total_file_count is set inside the chosen branch before
        // any progress is published.
        download_file_count = 0;

        try {
            // Both archives present: no per-page images or PDF parts are fetched, only the
            // archives, plus articles when txt is absent.
            if (!TextUtils.isEmpty(downloadUrl_ms) && !TextUtils.isEmpty(downloadUrl_hd)) {
                if (!TextUtils.isEmpty(downloadUrl_txt)) {
                    // Example: all three URLs present gives 100 + 100 + 100 = 300 units, so each
                    // archive moves the bar by a third.
                    total_file_count = msZipTotalSize + txtZipTotalSize + hdZipTotalSize;
                    result = download(downloadUrl_txt);
                    System.out.println("download txt result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + txtZipTotalSize;
                        publishProgress(download_file_count);
                    }


                    result = download(downloadUrl_ms);
                    System.out.println("download ms result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + msZipTotalSize;
                        publishProgress(download_file_count);
                    }
                    result = download(downloadUrl_hd);
                    System.out.println("download hd result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + hdZipTotalSize;
                        publishProgress(download_file_count);
                    }
                } else {
                    // Example: ms and hd with 12 articles gives 100 + 100 + 12 = 212 units.
                    total_file_count = msZipTotalSize + hdZipTotalSize + wzmlListSize;
                    if (!TextUtils.isEmpty(wzmllist)) {
                        try {
                            for (int i = 0; i < wzmlListSize; i++) {
                                // Each entry's page field must hold a decimal integer; an entry
                                // that is not a JSON object throws JSONException, which ends the
                                // article loop but not the task.
                                int wzinfoPage = Integer.parseInt(wzInfoArray.getJSONObject(i).optString("page"));
                                // getWzInfo returns 0 only when it writes a new page file, so
                                // pages already cached add no unit.
                                result = getWzInfo(book_list_id, wzinfoPage);
                                if (result != -1) {
                                    download_file_count = download_file_count + 1;
                                    publishProgress(download_file_count);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    result = download(downloadUrl_ms);
                    System.out.println("download ms result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + msZipTotalSize;
                        publishProgress(download_file_count);
                    }
                    result = download(downloadUrl_hd);

                    System.out.println("download hd result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + hdZipTotalSize;
                        publishProgress(download_file_count);
                    }
                }
            } else if (TextUtils.isEmpty(downloadUrl_ms) && TextUtils.isEmpty(downloadUrl_hd)) {
                // Neither archive present: everything comes per page, namely a mini and a small
                // image for each page plus each PDF part.
                if (!TextUtils.isEmpty(downloadUrl_txt)) {
                    // Example: book_page_num 10, pdf_file_size 5 and a txt archive give 10 * 2 + 5
                    // + 100 = 125 units.
                    total_file_count = book_page_num * 2 + pdf_file_size + txtZipTotalSize;
                    result = download(downloadUrl_txt);
                    System.out.println("download txt result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + txtZipTotalSize;
                        publishProgress(download_file_count);
                    }
                    // Download the mini images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        // Image pages are numbered from 2, so book_page_num 3 fetches pages 2, 3
                        // and 4; the flag is checked before each request.
                        if (interrupt) {
                            break;
                        }
                        String image_url_mini = base_url + i + "_mini.jpg";
                        result = download(image_url_mini);
                        System.out.println("download mini result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                    // Download the small images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_small = base_url + i + "_small.jpg";
                        result = download(image_url_small);
                        System.out.println("download small result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                    // Download the pdf file
                    for (int i = 1; i <= pdf_file_size; i++) {
                        if (interrupt) {
                            break;
                        }
                        String pdf_url = base_url.substring(0, base_url.length() - 3) + "pages_" + i + ".PDF";
                        result = download(pdf_url);
                        System.out.println("download pdf result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }

                } else {
                    // Same sequence as above with articles in place of the txt archive: 10 pages,
                    // 5 PDF parts and 8 articles give 20 + 5 + 8 = 33 units.
                    total_file_count = book_page_num * 2 + pdf_file_size + wzmlListSize;
                    if (!TextUtils.isEmpty(wzmllist)) {
                        try {
                            for (int i = 0; i < wzmlListSize; i++) {
                                int wzinfoPage = Integer.parseInt(wzInfoArray.getJSONObject(i).optString("page"));
                                result = getWzInfo(book_list_id, wzinfoPage);
                                if (result != -1) {
                                    download_file_count = download_file_count + 1;
                                    publishProgress(download_file_count);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Download the mini images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_mini = base_url + i + "_mini.jpg";
                        result = download(image_url_mini);
                        System.out.println("download mini result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                    // Download the small images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_small = base_url + i + "_small.jpg";
                        result = download(image_url_small);
                        System.out.println("download small result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                    // Download the pdf file
                    for (int i = 1; i <= pdf_file_size; i++) {
                        if (interrupt) {
                            break;
                        }
                        String pdf_url = base_url.substring(0, base_url.length() - 3) + "pages_" + i + ".PDF";
                        result = download(pdf_url);
                        System.out.println("download pdf result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                }
            }
            // A separate if rather than an else, but its condition excludes both cases above, so
            // exactly one of the four top-level blocks runs.
            if (TextUtils.isEmpty(downloadUrl_ms) && !TextUtils.isEmpty(downloadUrl_hd)) {
                if (!TextUtils.isEmpty(downloadUrl_txt)) {
                    // Only hd present: per-page images are fetched but no PDF parts; 10 pages with
                    // txt give 100 + 100 + 20 = 220 units.
                    total_file_count = hdZipTotalSize + txtZipTotalSize + book_page_num * 2;
                    result = download(downloadUrl_txt);
                    System.out.println("download txt result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + txtZipTotalSize;
                        publishProgress(download_file_count);
                    }
                    // Download the mini images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_mini = base_url + i + "_mini.jpg";
                        result = download(image_url_mini);
                        System.out.println("download mini result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                    // Download the small images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_small = base_url + i + "_small.jpg";
                        result = download(image_url_small);
                        System.out.println("download small result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }

                    // Here the hd archive comes last, after all the images.
                    result = download(downloadUrl_hd);
                    System.out.println("download hd result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + hdZipTotalSize;
                        publishProgress(download_file_count);
                    }
                } else {
                    // Example: hd, 10 pages and 8 articles give 100 + 20 + 8 = 128 units.
                    total_file_count = hdZipTotalSize + book_page_num * 2 + wzmlListSize;
                    if (!TextUtils.isEmpty(wzmllist)) {
                        try {
                            for (int i = 0; i < wzmlListSize; i++) {
                                int wzinfoPage = Integer.parseInt(wzInfoArray.getJSONObject(i).optString("page"));
                                result = getWzInfo(book_list_id, wzinfoPage);
                                if (result != -1) {
                                    download_file_count = download_file_count + 1;
                                    publishProgress(download_file_count);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Download the mini images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_mini = base_url + i + "_mini.jpg";
                        result = download(image_url_mini);
                        System.out.println("download mini result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                    // Download the small images
                    for (int i = 2; i < book_page_num + 2; i++) {
                        if (interrupt) {
                            break;
                        }
                        String image_url_small = base_url + i + "_small.jpg";
                        result = download(image_url_small);
                        System.out.println("download small result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }

                    result = download(downloadUrl_hd);

                    System.out.println("download hd result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + hdZipTotalSize;
                        publishProgress(download_file_count);
                    }
                }
            }
            // Only ms present: PDF parts are fetched but no images.
            if (!TextUtils.isEmpty(downloadUrl_ms) && TextUtils.isEmpty(downloadUrl_hd)) {
                if (!TextUtils.isEmpty(downloadUrl_txt)) {
                    total_file_count = msZipTotalSize + txtZipTotalSize + pdf_file_size;
                    result = download(downloadUrl_txt);

                    System.out.println("download txt result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + txtZipTotalSize;
                        publishProgress(download_file_count);
                    }

                    result = download(downloadUrl_ms);
                    System.out.println("download ms result:" + result);
                    if (result != -1) {
                        // The ms units are added without a publish of their own; they reach the
                        // listener with the next PDF part's update.
                        download_file_count = download_file_count + msZipTotalSize;
                    }

                    // Download the pdf file
                    for (int i = 1; i <= pdf_file_size; i++) {
                        if (interrupt) {
                            break;
                        }
                        String pdf_url = base_url.substring(0, base_url.length() - 3) + "pages_" + i + ".PDF";
                        result = download(pdf_url);
                        System.out.println("download pdf result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                } else {
                    // Example: ms, 5 PDF parts and 8 articles give 100 + 5 + 8 = 113 units.
                    total_file_count = msZipTotalSize + pdf_file_size + wzmlListSize;
                    if (!TextUtils.isEmpty(wzmllist)) {
                        try {
                            for (int i = 0; i < wzmlListSize; i++) {
                                int wzinfoPage = Integer.parseInt(wzInfoArray.getJSONObject(i).optString("page"));
                                result = getWzInfo(book_list_id, wzinfoPage);
                                if (result != -1) {
                                    download_file_count = download_file_count + 1;
                                    publishProgress(download_file_count);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    result = download(downloadUrl_ms);
                    System.out.println("download ms result:" + result);
                    if (result != -1) {
                        download_file_count = download_file_count + msZipTotalSize;
                    }

                    // Download the pdf file
                    for (int i = 1; i <= pdf_file_size; i++) {
                        if (interrupt) {
                            break;
                        }
                        String pdf_url = base_url.substring(0, base_url.length() - 3) + "pages_" + i + ".PDF";
                        result = download(pdf_url);
                        System.out.println("download pdf result:" + result + "||i=" + i);
                        if (result != -1) {
                            download_file_count = download_file_count + 1;
                            publishProgress(download_file_count);
                        }
                    }
                }
            }


        } catch (NetworkErrorException e) {
            // Each handler keeps the exception for onPostExecute, including
            // ConnectTimeoutException from copy, which is an IOException. result keeps the last
            // finished step's value, but a non-null error alone routes the task to errorDownload.
            error = e;
            Log.e(TAG, e+"");
        } catch (FileAlreadyExistException e) {
            error = e;
            Log.e(TAG, e+"");
        } catch (NoMemoryException e) {
            error = e;
            Log.e(TAG, e+"");
        } catch (IOException e) {
            error = e;
            Log.e(TAG, e+"");
        } finally {
            // Drops the reference to the last HTTP client created by download.
            if (null != client) {
                client = null;
            }
        }

        return result;
    }

    /**
     * Runs on the UI thread with the count passed to publishProgress. Integer division floors, so
     * 37 of 125 units gives 29; total_file_count must be non-zero when this runs.
     */
    @Override
    protected void onProgressUpdate(final Integer... progress) {
        downloadPercent = 100 * progress[0] / total_file_count;
        if (null != listener) {
            listener.updateProcess(this);
        }
    }

    /**
     * Success needs all three: a last result other than -1, no interrupt and no recorded error.
     * Each present archive is then unzipped on its own thread, and the book is recorded and the
     * listener told without waiting for those threads, so finishDownload can run before extraction
     * ends.
     */
    @Override
    protected void onPostExecute(final Long result) {
        if (result != -1 && !interrupt && null == error) {
            if (!TextUtils.isEmpty(downloadUrl_ms)) {
                final String msString = PICPATH + "/" + downloadUrl_ms.replace("http://", "");
                final String unzipPath = PICPATH + "/" + base_url.substring(0, base_url.lastIndexOf("/")).replace(bkdz, "").replace("http://", "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZipAndUnZip.unZip(msString, unzipPath);
                    }
                }).start();
            }
            if (!TextUtils.isEmpty(downloadUrl_hd)) {
                final String hdString = PICPATH + "/" + downloadUrl_hd.replace("http://", "");
                final String unzipPath = PICPATH + "/" + base_url.substring(0, base_url.lastIndexOf("/")).replace(bkdz, "").replace("http://", "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZipAndUnZip.unZip(hdString, unzipPath);

                    }
                }).start();
            }
            if (!TextUtils.isEmpty(downloadUrl_txt)) {
                final String txtString = PICPATH + "/" + downloadUrl_txt.replace("http://", "");
                final String unzipPath = PICPATH + "/" + base_url.substring(0, base_url.lastIndexOf("/")).replace(bkdz, "").replace("http://", "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZipAndUnZip.unZip(txtString, unzipPath);
                    }
                }).start();
            }

            // insertdate is joined from calendar fields with hyphens and no padding, while
            // updatetime below uses the yyyy-MM-dd pattern.
            GregorianCalendar gcalendar = new GregorianCalendar(); // 查询当前时间
            int year = gcalendar.get(GregorianCalendar.YEAR); // 年
            int month = gcalendar.get(GregorianCalendar.MONTH); // 月
            int day = gcalendar.get(GregorianCalendar.DAY_OF_MONTH); // 日
            String date = year + "-" + month + "-" + day; // 查询当前时间

            DownloadBookInfoDAO download_book_dao = new DownloadBookInfoDAO();
            DownloadBookInfoDTO dto = new DownloadBookInfoDTO();
            // Requires book_info and book_info.pzInfo to be non-null whenever a download succeeds.
            dto.setListid(book_info.listid);
            dto.setQishu(""+ book_info.qishu);
            dto.setCoverPath(book_info.coverPath);
            dto.setBkpath(base_url);
            dto.setBkdz(book_info.bkdz);
            dto.setInsertdate(date);
            String updatedate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            dto.setUpdatetime(updatedate);
            dto.setIfFree(""+book_info.IfFree);
            dto.setBkmc(book_info.pzInfo.bkmc);
            dto.setBkdh(book_info.pzInfo.bkdh);
            dto.setBkpzid(book_info.pzInfo.bkpzid);
            dto.setSortid(book_info.pzInfo.sortid);
            dto.setSortmc(book_info.pzInfo.sortmc);
            dto.setHints(""+book_info.pzInfo.hits);
            dto.setDj(""+book_info.pzInfo.dj);
            dto.setRank(""+book_info.pzInfo.rank);
            dto.setLogoUrl(book_info.pzInfo.logoUrl);

            dto.setFreeType(book_info.FreeType);
            dto.setCanDL(""+book_info.canDL);
            download_book_dao.insertBookInfo(context, dto);
            if (null != listener) {
                listener.finishDownload(this);
                // The running flag is cleared only when a listener is set.
                Tools.isDownloadRunning=false;
            }
            Toast.makeText(context, file_name + " 下载完成", Toast.LENGTH_SHORT).show();
        } else {

            // error is null here when the failure came from a -1 result or an interrupt rather
            // than an exception.
            if (null != listener) {
                listener.errorDownload(this, error);

            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Runs on the UI thread; onPostExecute and the loops in doInBackground and copy read this
        // flag.
        interrupt = true;
    }

    /**
     * AsyncTask's default implementation calls onCancelled() above, so this path also sets
     * interrupt; a cancelled task gets this callback instead of onPostExecute.
     */
    @Override
    protected void onCancelled(Long result) {
        super.onCancelled(result);
    }

    /**
     * Fetches one URL into the cache, mirroring its path under PICPATH without the scheme. Returns
     * bytes copied in this call, 0 when a non-empty file is already cached, and -1 for a path
     * outside the cache or a non-200 response. Network loss, a zero-length duplicate, low storage
     * and a short transfer are thrown instead.
     */
    private long download(String url) throws NetworkErrorException, IOException, FileAlreadyExistException, NoMemoryException {

        // cancel() sets only AsyncTask's own flag, so the loops learn of it here
        if (isCancelled()) {
            interrupt = true;
            return -1;
        }
        previousFileSize = 0;
        String path = PICPATH;
        System.out.println("download url:" + url);
        String file_url = url.replace("http://", "");
        if (file_url.endsWith(".jpg")) {
            file_url = file_url + ".mg";
        }

        file = new File(path, file_url);
        // Rejects URLs whose path, once made canonical, leaves PICPATH, such as one carrying ../
        // segments.
        if (!isInsideDir(new File(path), file)) {
            LogUtils.e("Invalid download path for " + url);
            return -1;
        }
        try {
            // Creates parent directories and an empty placeholder, so later checks see the file as
            // existing with length 0.
            if (!file.exists()) {

                String parent_path = file.getParent();
                File parent_dir = new File(parent_path);
                if (!parent_dir.exists()) {
                    parent_dir.mkdirs();
                }

                file.createNewFile();

            } else {
                // A non-empty cached file counts as already downloaded
                if (file.length() > 0) {

                    return 0;
                }

                // An empty leftover is removed so it is fetched again.
                file.delete();

            }

        } catch (Exception e) {

            // Failures while creating the placeholder are only printed; the request still goes
            // ahead.
            e.printStackTrace();
        }
        // Check the network
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new NetworkErrorException("Network blocked.");
        }

        // A new client for each call; copy clears the shared field when it finishes.
        client = new DefaultHttpClient();
        httpGet = new HttpGet(url);
        response = client.execute(httpGet);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            LogUtils.e( "NET_ERROR:Error " + statusCode + " while retrieving bitmap from "
                    + url);
            client.getConnectionManager().shutdown();
            // A non-200 status comes back as -1 rather than an exception, so doInBackground moves
            // on to the next item.
            return -1;
        }

        // -1 when the response has no Content-Length.
        this.totalSize = response.getEntity().getContentLength();
        // At this point file is either a fresh empty placeholder or absent, so this throws only
        // when the server reports a length of 0.
        if (this.file.exists() && this.totalSize == this.file.length()) {
            // Output file already exists. Skipping download.
            throw new FileAlreadyExistException("Output file already exists. Skipping download.");
        }

        // A leftover temp file triggers a second request for only the missing bytes; totalSize
        // still holds the full length from the first response.
        if (tempFile.exists()) {
            // Resume download
            httpGet.addHeader("Range", "bytes=" + tempFile.length() + "-");
            // Remembered so the completeness check adds the bytes already on disk to those copied
            // now.
            previousFileSize = this.tempFile.length();

            client.getConnectionManager().shutdown();
            client = new DefaultHttpClient();
            response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                // the whole file came back instead of its missing part: it replaces the temp file
                tempFile.delete();
                previousFileSize = 0;
            }
        }

        long storage = StorageUtils.getAvailableStorage();

        // Example: totalSize 5,000,000 with 1,000,000 already in tempFile needs 4,000,000 bytes
        // free.
        if (totalSize - tempFile.length() > storage) {
            // SD card no memory
            throw new NoMemoryException("SD card no memory.");
        }

        // Opened read-write and appended at its end by copy, so resumed bytes follow the earlier
        // ones.
        outputStream = new ProgressReportingRandomAccessFile(tempFile, "rw");
        // Read the data from stream
        InputStream input = response.getEntity().getContent();
        int count = copy(input, outputStream);
        // Example: 1000 bytes resumed plus 4000 copied must equal a totalSize of 5000. An unknown
        // length (-1) or an interrupt skips the check.
        if ((previousFileSize + count != totalSize) && totalSize != -1 && !interrupt) {
            throw new IOException("Download incomplete: " + count + " != " + totalSize);
        }
        // Moves the finished temp file to its cache path; after a successful rename no temp file
        // is left for the next call to resume from. A file cut off by an interrupt stays behind
        // as the temp file.
        if (!interrupt) {
            tempFile.renameTo(file);
        }

        return count;
    }

    /**
     * Fetches one page's articles through HttpApi and stores them as JSON in the cache. Returns 0
     * right after writing the page file and -1 otherwise: when the list is null or empty, storage
     * is not mounted, the path leaves the cache or the file already exists. Exceptions are printed
     * and also end in -1.
     */
    private int getWzInfo(String listid, int page) {
        try {
            List<WzInfo> wzInfoList = HttpApi.getwzInfobyPage(listid, page);
            if (wzInfoList != null) {
                // all of the page's articles go into its file, which is written with the last one
                JSONArray pageArticles = new JSONArray();
                for (int i = 0; i < wzInfoList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    pageArticles.put(jsonObject);
                    try {
                        jsonObject.put("listid", wzInfoList.get(i).getListid());
                        jsonObject.put("order", wzInfoList.get(i).getOrder());
                        jsonObject.put("title", wzInfoList.get(i).getTitle());
                        jsonObject.put("size", wzInfoList.get(i).getSize());
                        jsonObject.put("author", wzInfoList.get(i).getAuthor());
                        jsonObject.put("lm", wzInfoList.get(i).getLm());
                        jsonObject.put("page", wzInfoList.get(i).getPage());
                        jsonObject.put("content", wzInfoList.get(i).getContent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return -1;
                    }
                    String baseString = base_url.substring(0, base_url.length() - 4).replace("http://", "");
                    File file = new File(Environment.getExternalStorageDirectory() + "/bookan/cache/" + baseString + "/" + page + ".json");
                    // Same containment check as in download, against the cache root built from the
                    // storage directory.
                    if (!isInsideDir(new File(Environment.getExternalStorageDirectory() + "/bookan/cache"), file)) {
                        return -1;
                    }
                    LogUtils.d("FileName:" + file.getAbsolutePath());
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Returns 0 straight after the page file is written. An existing page file
                    // means no write and a final -1, so a cached page adds no progress unit.
                    if (i == wzInfoList.size() - 1 && !file.exists()) {
                        PrintStream out = null;
                        try {
                            out = new PrintStream(new FileOutputStream(file));
                            out.print(pageArticles.toString());
                            return 0;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (null != out) {
                                out.close();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Compares canonical paths, which resolves .. and symlinks. Adding a trailing separator keeps
     * a sibling such as /sdcard/bookan/cache2 from counting as inside /sdcard/bookan/cache. Throws
     * IOException when a path cannot be made canonical.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /**
     * The input stream to file output stream.
     *
     * @throws NetworkErrorException 网络中断的实现
     */
    public int copy(final InputStream input, final RandomAccessFile out) throws IOException, NetworkErrorException {
        // Appends the stream to out in chunks of up to 8192 bytes until end of stream or an
        // interrupt, and returns the bytes written, or -1 when either argument is null.
        if ((input == null) || (out == null)) {
            return -1;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        int count = 0, n = 0;
        long errorBlockTimePreviousTime = -1, expireTime = TIME_OUT;

        try {
            // Seeks to the end so a resumed download appends after the bytes already in the temp
            // file.
            out.seek(out.length());
            while (!this.interrupt && !isCancelled()) {
                if ((n = in.read(buffer, 0, BUFFER_SIZE)) == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                count += n;
                totalTime = System.currentTimeMillis() - previousTime;
                networkSpeed = count * 1000 / Math.max(1, totalTime);

                // Checked after every chunk, so losing the network mid-transfer throws
                // NetworkErrorException and leaves the partial temp file for a later resume.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    throw new NetworkErrorException("Network blocked.");
                }

                // Stall timer: while networkSpeed reads 0, the first chunk starts the clock and a
                // later one throws ConnectTimeoutException once more than TIME_OUT ms have passed;
                // any non-zero speed resets the clock.
                if (networkSpeed == 0) {
                    if(errorBlockTimePreviousTime > 0) {
                        if(System.currentTimeMillis() - errorBlockTimePreviousTime > expireTime) {
                            // 网络中断持续3000000ms，超时
                            throw new ConnectTimeoutException("connection time out.");
                        }
                        continue;
                    } else {
                        errorBlockTimePreviousTime = System.currentTimeMillis();
                    }
                } else {
                    errorBlockTimePreviousTime = -1;
                }

            }
        } finally {
            // Runs on success and on every exception, closing the file, both streams and the client.
            out.close();
            in.close();
            input.close();
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            client = null;
        }
        return count;
    }

    /**
     * {@link RandomAccessFile} that logs each write.
     */
    private final class ProgressReportingRandomAccessFile extends RandomAccessFile {

        public ProgressReportingRandomAccessFile(File file, String mode) throws FileNotFoundException {
            super(file, mode);
        }

        /**
         * Logs the size of each chunk after writing it; copy calls this once per read.
         */
        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            LogUtils.d( "write:count:" + count + "-offset:" + offset);
        }
    }

}
