/*
 * Shows a flow gallery of the newest magazine issues, with toolbar counts, a scrolling notice and
 * navigation buttons whose set and targets depend on the value Tools.checkChannel returns. On
 * creation it loads the issue list cached in the local database. If that list is empty it fetches
 * from the network. If DateUtil reports an offset of a day or more from the first cached entry's
 * update date, it refetches. Fetching runs on worker threads: cacheAllState stores counts in
 * preferences, then getTodayBook parses a page of issues, rewrites each one into the database,
 * sorts the list and posts a message code. The handler, running on the main thread, turns each
 * code into toasts and gallery updates, and the static iLoadType set by update or refreshData
 * chooses which code is posted.
 */
package cn.com.teldadex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.adapter.ImageAdapter;
import cn.com.teldadex.db.TodayUpdateBookInfoDAO;
import cn.com.teldadex.db.TodayUpdateBookInfoDTO;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.AllStats;
import cn.com.teldadex.pojo.bookAllStats;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.pojo.bookbkpzInfo;
import cn.com.teldadex.ui.AutoScrollTextView;
import cn.com.teldadex.ui.GalleryFlow;
import cn.com.teldadex.utils.DateUtil;
import cn.com.teldadex.utils.Tools;

import com.common.download.utils.NetworkUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XKTJ_Activity extends BaseActivity {

    /**
     * Number of issues asked for per page from HttpApi.getNewMagByPage; both update and
     * refreshData pass it unchanged.
     */
    private static final int pageSize = 9;
    /**
     * Load mode shared through a static field: update sets 1 and refreshData sets 2, and
     * getTodayBook reads it after parsing to post message 0 or 1. Any other value means no success
     * message is posted at all.
     */
    private static int iLoadType = 0;
    /**
     * Only read, never assigned in this class, so every fetch requests page 0.
     */
    private static int pageIndex = 0;

    /**
     * True from the first back press until the scheduled timer task clears it, which is 3000 ms
     * later; a second press inside that window exits the app.
     */
    private static Boolean isExit = false;
    private static Boolean hasTask = false;

    private GalleryFlow galleryFlow;
    private ImageAdapter adapter;
    /**
     * Issue list backing the gallery. initViews fills it from the database cache, and getTodayBook
     * replaces it with the sorted network result before posting to the handler, so the handler
     * always reads the newest list.
     */
    private List<bookbklistInfo> bklistinfos_jrtj = null;

    /**
     * Local store for issue rows; getAllBookList reads it, and getTodayBook deletes and inserts
     * rows through it.
     */
    private TodayUpdateBookInfoDAO today_update_book_dao;

    private ProgressBar progress_xktj;

    /**
     * Toolbar count texts copied from preferences by the handler; they stay null until a message
     * is handled, and for channel 3 they are never set, so the jrxk button may pass null counts.
     */
    String today_update_book_kind_count = null;
    String today_update_book_count = null;

    private AutoScrollTextView tv_notice;

    /**
     * Refresh icon that spins while refreshData runs; the handler stops the spin on message -1 or
     * 1.
     */
    ImageView refreshItem;
    private ImageView iv_org_logo;
    private ImageView toolbar_bg;

    /**
     * Created as a field during construction on the main thread, so messages posted from the
     * worker threads run here on the UI thread. Codes: -1 network error, 0 first display, 1
     * refresh result, anything else shows msg.obj as toast text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress bar is hidden for every code, including errors, so it cannot stay
            // visible after update finishes.
            progress_xktj.setVisibility(View.GONE);

            // Counts are reloaded from preferences on each message because cacheAllState writes
            // them on the worker thread before getTodayBook posts.
            if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
                today_update_book_kind_count = SpaceApplication.getPrefValue(StringConstants.today_update_book_kind_count);
                today_update_book_count = SpaceApplication.getPrefValue(StringConstants.today_update_book_count);
            }

            // Sent when the cache is empty and the device is offline, when JSON parsing fails, or
            // when cacheAllState throws during refreshData; the refresh spin is stopped so the
            // icon does not rotate forever.
            if (msg.what == -1) {
                Toast.makeText(XKTJ_Activity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                if (refreshItem != null) {
                    refreshItem.clearAnimation();
                }
            } else if (msg.what == 0) {
                // Toolbar count views exist only in layouts other than channel 3, matching the
                // check in initViews.
                if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
                    TextView tv_kind_count = (TextView) XKTJ_Activity.this.findViewById(R.id.toolbar_tv_kind_count);
                    tv_kind_count.setText(today_update_book_kind_count);

                    TextView tv_book_count = (TextView) XKTJ_Activity.this.findViewById(R.id.toolbar_tv_book_count);
                    tv_book_count.setText(today_update_book_count);
                }

                // Reuses the adapter built in initViews; with an empty or null list the gallery is
                // left as it was.
                if (null != bklistinfos_jrtj && bklistinfos_jrtj.size() > 0) {
                    try {
                        adapter.createReflectedImages(bklistinfos_jrtj);
                        galleryFlow.setAdapter(adapter);
                        // Starts the gallery on the last item of the sorted list, for example
                        // index 8 of 9 issues.
                        galleryFlow.setSelection(bklistinfos_jrtj.size() - 1);
                        // A negative gap makes neighbouring covers overlap in the flow gallery.
                        galleryFlow.setSpacing(-50);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                // This local variable shadows the field, so the toast reads the count straight
                // from preferences and does not depend on the channel check above.
                String today_update_book_count = SpaceApplication.getPrefValue(StringConstants.today_update_book_count);
                String toastMsg = "今日更新了：" + today_update_book_count + "本杂志！";
                if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
                    Toast.makeText(XKTJ_Activity.this, toastMsg, Toast.LENGTH_SHORT).show();
                }

                if (refreshItem != null) {
                    refreshItem.clearAnimation();
                }

                if (null != bklistinfos_jrtj && bklistinfos_jrtj.size() > 0) {
                    try {
                        // A fresh adapter is built on refresh so that the reflected images come
                        // only from the new list, not from images left by the previous one.
                        adapter = new ImageAdapter(XKTJ_Activity.this);
                        adapter.createReflectedImages(bklistinfos_jrtj);
                        galleryFlow.setAdapter(adapter);
                        galleryFlow.setSelection(bklistinfos_jrtj.size() - 1);
                        galleryFlow.setSpacing(-50);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached by code 99 from update, whose obj is the message string, so msg.obj must
                // be a String for this cast.
                Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Timer that runs the delayed reset of the exit flag; onDestroy cancels it.
     */
    Timer tExit = new Timer();

    /**
     * Shared reset logic, never scheduled itself; onKeyDown wraps it in a new TimerTask for each
     * first back press.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit = false;
            hasTask = true;
        }
    };

    /**
     * Manual refresh path used by the refresh icon and by onResume. Stats are fetched first and
     * then the issue page, and success is reported as message 1 because iLoadType is 2.
     */
    public void refreshData() {
        iLoadType = 2;

        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs first so the today counts in preferences are current when the handler
                    // reads them; if it throws, getTodayBook is never reached and the catch below
                    // reports -1.
                    cacheAllState();
                    // getTodayBook starts its own thread, so its parse failures never reach this
                    // catch; it reports them itself with -1.
                    getTodayBook(pageSize, pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(-1));
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending exit-flag reset so the timer thread does not outlive the activity.
        tExit.cancel();
        // ImageLoader is a process-wide singleton; it is destroyed only when initialised, because
        // destroy is only meaningful after init.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Google Analytics EasyTracker start and stop are paired with onStart and onStop for
        // screen tracking.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the static package name is empty, it is restored from the private "bkconfig"
        // preferences; checkChannel below depends on this value.
        if (TextUtils.isEmpty(Tools.PACKAGE_NAME)) {
            SharedPreferences sPreferences = getSharedPreferences("bkconfig",
                    Context.MODE_PRIVATE);
            if (sPreferences.contains("PackageName")) {
                Tools.PACKAGE_NAME = sPreferences.getString("PackageName", Tools.PACKAGE_NAME);
            }
        }

        // 登录标志被置位时，刷新推荐数据和机构标志
        if (Tools.IS_LOGIN_TO_WELCOME) {
            // The flag is cleared first, so the login refresh runs once each time another screen
            // sets it.
            Tools.IS_LOGIN_TO_WELCOME = false;
            if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
                // 刷新刊刊推荐
                refreshData();

                // 刷新UI
                iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
                // Both the logo and its background URL are reread from preferences, since login
                // may have stored new values.
                String org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo);
                toolbar_bg = (ImageView) findViewById(R.id.toolbar_bg);
                String org_logo_bg_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo_bg);

                if (!TextUtils.isEmpty(org_logo_url)) {
                    SpaceApplication.imagedownloader.download(org_logo_url, iv_org_logo);
                }

                if (!TextUtils.isEmpty(org_logo_bg_url)) {
                    // Removes the current background drawable before the downloaded image is
                    // loaded into the view.
                    toolbar_bg.setBackgroundDrawable(null);
                    SpaceApplication.imagedownloader.download(org_logo_bg_url, toolbar_bg);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_xktj);
        initViews();
    }

    /**
     * Sets up views, listeners and the first data load for the current channel. The DAO and
     * adapter are created before the cache check near the end, because getAllBookList and the
     * handler use them.
     */
    private void initViews() {
        // For channels other than 3, the kind label is hidden and the count layout shown; null
        // checks allow layouts that lack these views.
        if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
            TextView toolbar_tv_kind = (TextView) findViewById(R.id.toolbar_tv_kind);
            if (toolbar_tv_kind != null) {
                toolbar_tv_kind.setVisibility(View.GONE);
            }

            LinearLayout toolbar_top_kind_count_layout = (LinearLayout) findViewById(R.id.toolbar_top_kind_count_layout);
            if (toolbar_top_kind_count_layout != null) {
                toolbar_top_kind_count_layout.setVisibility(View.VISIBLE);
            }
        }

        // Hidden by the handler on every message; update shows it.
        progress_xktj = (ProgressBar) findViewById(R.id.progress_xktj);

        iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
        String org_logo_url = null;

        // Chooses which preference holds the logo URL. Only channel 2 keeps toolbar_bg and
        // downloads a background for it; channels 1 and 3 leave it null.
        if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
            org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_top_logo);
            toolbar_bg = null;
        } else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
            org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo);

            toolbar_bg = (ImageView) findViewById(R.id.toolbar_bg);
            String org_logo_bg_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo_bg);
            if(!TextUtils.isEmpty(org_logo_bg_url)){
            	SpaceApplication.imagedownloader.download(org_logo_bg_url, toolbar_bg);
            }
        } else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
            org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_mag_logo);
            toolbar_bg = null;
        }

        // An empty or null URL skips the download, so the layout's own logo stays.
        if (!TextUtils.isEmpty(org_logo_url)) {
            SpaceApplication.imagedownloader.download(org_logo_url, iv_org_logo);
        }

        // Must exist before getAllBookList is called further down in this method.
        today_update_book_dao = new TodayUpdateBookInfoDAO();

        // The first adapter; message 0 fills it, while message 1 replaces it.
        adapter = new ImageAdapter(XKTJ_Activity.this);
        galleryFlow = (GalleryFlow) findViewById(R.id.gallery_flow);
        galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkUtils.isNetworkAvailable(XKTJ_Activity.this)) {
                    // Folds the click position back into the list range, for example 9 issues and
                    // position 10 give index 1; an empty or null list gives 0, which the next
                    // check rejects.
                    int mPosition = null == bklistinfos_jrtj || bklistinfos_jrtj.isEmpty() ? 0 : position % bklistinfos_jrtj.size();
                    // Opens the issue detail screen only for an entry with a non-empty listid,
                    // passed as the "listid" extra.
                    if (null != bklistinfos_jrtj && mPosition < bklistinfos_jrtj.size()
                            && bklistinfos_jrtj.get(mPosition).listid != null
                            && bklistinfos_jrtj.get(mPosition).listid.length() > 0) {
                        bookbklistInfo book_info = bklistinfos_jrtj.get(mPosition);
                        Intent intent = new Intent(XKTJ_Activity.this, QKJS_Activity.class);
                        intent.putExtra("listid", book_info.listid);
                        startActivity(intent);
                    }
                } else {
                    // Offline dialog: the "确定" button, set as negative, opens the download list,
                    // and "取消" just closes the dialog; setCancelable(false) forces a choice.
                    new AlertDialog.Builder(XKTJ_Activity.this).setCancelable(false)
                            .setMessage("当前没有网络连接，跳转到离线阅读界面？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(XKTJ_Activity.this, DownloadListActivity.class));
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).create().show();
                }
            }
        });

        // enter_home opens FenleiPad_Activity for channels other than 3; for channel 3 it opens
        // the first recommended issue through goQkjs.
        if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
            ((Button) findViewById(R.id.enter_home)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(XKTJ_Activity.this)) {
                        Intent intent = new Intent(XKTJ_Activity.this, FenleiPad_Activity.class);
                        startActivity(intent);
                    } else {
                        new AlertDialog.Builder(XKTJ_Activity.this).setCancelable(false)
                                .setMessage("当前没有网络连接，跳转到离线阅读界面？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(XKTJ_Activity.this, DownloadListActivity.class));
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create().show();
                    }
                }
            });
        } else {
            ((Button) findViewById(R.id.enter_home)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(XKTJ_Activity.this)) {
                        goQkjs();
                    } else {
                        new AlertDialog.Builder(XKTJ_Activity.this).setCancelable(false)
                                .setMessage("当前没有网络连接，跳转到离线阅读界面？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(XKTJ_Activity.this, DownloadListActivity.class));
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create().show();
                    }
                }
            });
        }

        // 检处本地是否有今日推荐的缓存数据，如果有，则显示在UI上，如果没有，则检查网络是否可用，如果可用，则调用后台更新；如果不可用，则提示无网络
        if (bklistinfos_jrtj == null || bklistinfos_jrtj.size() == 0) {
            // getAllBookList never returns null, so calling size() here needs no null check.
            bklistinfos_jrtj = getAllBookList();
            if (bklistinfos_jrtj.size() == 0) {
                if (NetworkUtils.isNetworkAvailable(XKTJ_Activity.this)) {
                    update();
                } else {
                    handler.sendMessage(handler.obtainMessage(-1));
                }
            } else {
                // 判断最后一期的更新时间
                String lastUpdateDate = bklistinfos_jrtj.get(0).getUpdatedate().toString();
                // Matches the yyyy-MM-dd text that getTodayBook stores as updatetime, which
                // getAllBookList copies into updatedate.
                String pattern = "yyyy-MM-dd";
                // Compares now with the first cached entry's date; an offset of 0 shows the cache
                // with message 0, and 1 or more triggers a network update.
                int offsetDay = DateUtil.getOffsetDay(System.currentTimeMillis(), DateUtil.getDateMilliseconds(lastUpdateDate, pattern));
                if (offsetDay >= 1) {
                    update();
                } else {
                    // 本地有缓存数据
                    handler.sendMessage(handler.obtainMessage(0));
                }
            }
        }

        // jrxk builds a pseudo category named "今日新刊" with an empty sortid and today's counts, and
        // hands it to FlymPad_Activity.
        if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
            ((Button) findViewById(R.id.jrxk)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(XKTJ_Activity.this)) {
                        bookAllStats item = new bookAllStats();
                        item.sortname = "今日新刊";
                        item.sortid = "";
                        // These are the fields set by the handler, so they are null if no message
                        // has been handled yet.
                        item.qscnt = today_update_book_count;
                        item.pzcnt = today_update_book_kind_count;
                        FlymPad_Activity.startFlymActivity(XKTJ_Activity.this, item);
                    } else {
                        new AlertDialog.Builder(XKTJ_Activity.this).setCancelable(false)
                                .setMessage("当前没有网络连接，跳转到离线阅读界面？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(XKTJ_Activity.this, DownloadListActivity.class));
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create().show();
                    }
                }
            });
        }

        // more_magazine is wired only for channel 3, whose layout has this button.
        if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
            ((Button) findViewById(R.id.more_magazine)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(XKTJ_Activity.this, MoreApp_Activity.class);
                    startActivity(intent);
                }
            });
        }

        tv_notice = (AutoScrollTextView) this.findViewById(R.id.tv_notice);
        // Shows the notice text last saved in preferences; this screen never fetches a new one.
        String notice_cache = SpaceApplication.getPrefValue(StringConstants.today_system_notice_message);
        tv_notice.setText(notice_cache);
        // The scrolling view needs the window manager before startScroll.
        tv_notice.init(getWindowManager());
        tv_notice.startScroll();

        refreshItem = (ImageView) findViewById(R.id.refresh);
        refreshItem.setVisibility(View.VISIBLE);
        refreshItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation mAnimation = AnimationUtils.loadAnimation(XKTJ_Activity.this, R.anim.refresh);
                // Repeats without end; only the handler's clearAnimation on message -1 or 1 stops
                // it.
                mAnimation.setRepeatCount(Animation.INFINITE);
                refreshItem.startAnimation(mAnimation);

                refreshData();
            }
        });
    }

    /**
     * Opens the detail screen for the first issue in the shared tjbklistinfos list. Nothing
     * happens when that list is null or empty, or when its first listid is empty.
     */
    private void goQkjs() {
        if (SpaceApplication.tjbklistinfos != null
                && SpaceApplication.tjbklistinfos.size() > 0) {
            bookbklistInfo book_info = SpaceApplication.tjbklistinfos.get(0);
            Intent intent = new Intent(XKTJ_Activity.this, QKJS_Activity.class);
            if (!TextUtils.isEmpty(book_info.listid)) {
                intent.putExtra("listid", book_info.listid);
                startActivity(intent);
            }
        }
    }

    /**
     * Turns cached database rows into display objects, with numeric and boolean fields parsed back
     * from text. It returns an empty list when the DAO returns null, and it publishes a non-null
     * result to SpaceApplication.tjbklistinfos for goQkjs.
     */
    private ArrayList<bookbklistInfo> getAllBookList() {
        ArrayList<TodayUpdateBookInfoDTO> bklist = today_update_book_dao.getAllBookList(XKTJ_Activity.this);
        ArrayList<bookbklistInfo> today_book_list = new ArrayList<bookbklistInfo>();

        // 如果有缓存，则首次进入，加载缓存
        if (bklist != null) {
            for (TodayUpdateBookInfoDTO info : bklist) {
                bookbklistInfo book_info = new bookbklistInfo();

                book_info.setBkdz(info.getBkdz());
                book_info.setCoverPath(info.getCoverPath());
                book_info.setListid(info.getListid());
                book_info.setFreeType(info.getFreeType());

                String qishuStr = info.getQishu();
                // qishu is stored as text ("" + qishu in getTodayBook), so a stored value such as
                // "12" parses back to 12; text that is not a number throws NumberFormatException
                // out of onCreate.
                book_info.setQishu(Integer.parseInt(qishuStr));

                book_info.setBkpath(info.getBkpath());
                book_info.setUpdatedate(info.getUpdatetime());

                String ifFreeText = info.getIfFree();
                boolean ifFree = false;
                // Only the exact string "true" counts as true; null or any other text gives false,
                // matching the "" + boolean form used when saving.
                if (ifFreeText != null && ifFreeText.equals("true")) {
                    ifFree = true;
                }
                book_info.setIfFree(ifFree);

                String canDLText = info.getCanDL();
                boolean canDL = false;
                if (canDLText != null && canDLText.equals("true")) {
                    canDL = true;
                }
                book_info.setCanDL(canDL);

                // Magazine-level fields are rebuilt into their own bookbkpzInfo object attached to
                // the issue.
                bookbkpzInfo pzInfo = new bookbkpzInfo();
                pzInfo.setBkmc(info.getBkmc());
                pzInfo.setBkdh(info.getBkdh());
                pzInfo.setBkpzid(info.getBkpzid());
                pzInfo.setSortid(info.getSortid());
                pzInfo.setSortmc(info.getSortmc());
                pzInfo.setDj(info.getDj());

                String rankStr = info.getRank();
                // rank is saved as "" + rank, so it parses back the same way as qishu.
                pzInfo.setRank(Integer.parseInt(rankStr));
                pzInfo.setLogoUrl(info.getLogoUrl());

                book_info.pzInfo = pzInfo;

                today_book_list.add(book_info);
            }
            // Shared with goQkjs, which reads the first entry.
            SpaceApplication.tjbklistinfos = today_book_list;
            Log.e("今日推荐 read catch db", "缓存数据条数：" + bklist.size());
        }
        // An empty list makes initViews either fetch or report a network error.
        return today_book_list;
    }

    /**
     * First-load fetch used when the cache is empty or stale. Success comes back as message 0
     * because iLoadType is 1, and a stats failure comes back as code 99.
     */
    private void update() {
        iLoadType = 1;

        // Shown here on the main thread; the handler hides it on whatever message arrives.
        progress_xktj.setVisibility(View.VISIBLE);

        new Thread() {
            @Override
            public void run() {
                try {
                    cacheAllState();
                    getTodayBook(pageSize, pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 99 reaches the handler's else branch, which toasts this string from
                    // msg.obj.
                    handler.sendMessage(handler.obtainMessage(99, "验证失败！"));
                }
            }
        }.start();
    }

    /**
     * Fetches overall statistics and stores total and today's kind and issue counts in
     * preferences. Any exception from HttpApi propagates to the caller's catch, before any issue
     * page is requested.
     */
    private void cacheAllState() throws Exception {
        AllStats stats = HttpApi.getAllStats();

        SpaceApplication.setPrefValue(StringConstants.book_kind_count, stats.pzcnt);
        SpaceApplication.setPrefValue(StringConstants.book_count, stats.qscnt);

        // These two today counts are the values the handler later copies into the toolbar and the
        // refresh toast.
        SpaceApplication.setPrefValue(StringConstants.today_update_book_kind_count,
                stats.todaypzcnt);
        SpaceApplication
                .setPrefValue(StringConstants.today_update_book_count, stats.todayqscnt);
    }

    private void cacheTodayNewBook() throws Exception {
        final List<bookbklistInfo> todayBooks = HttpApi.getTJBK_new();

        if (todayBooks != null) {
            bklistinfos_jrtj = todayBooks;
            SpaceApplication.tjbklistinfos = todayBooks;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    GregorianCalendar ca = new GregorianCalendar();
                    int year = ca.get(Calendar.YEAR);
                    int month = ca.get(Calendar.MONTH);
                    int day = ca.get(Calendar.DAY_OF_MONTH);
                    String date = year + "-" + month + "-" + day;

                    for (bookbklistInfo book_info : todayBooks) {
                        TodayUpdateBookInfoDTO book = new TodayUpdateBookInfoDTO();

                        book.setListid(book_info.listid);
                        book.setQishu("" + book_info.qishu);
                        book.setCoverPath(book_info.coverPath);
                        book.setBkpath(book_info.bkpath);
                        book.setBkdz(book_info.bkdz);

                        book.setInsertdate(date);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String updateDate = sdf.format(new Date());
                        book.setUpdatetime(updateDate);

                        book.setIfFree("" + book_info.IfFree);
                        book.setBkmc(book_info.pzInfo.bkmc);
                        book.setBkdh(book_info.pzInfo.bkdh);
                        book.setBkpzid(book_info.pzInfo.bkpzid);
                        book.setSortid(book_info.pzInfo.sortid);
                        book.setSortmc(book_info.pzInfo.sortmc);
                        book.setHints("" + book_info.pzInfo.hits);
                        book.setDj("" + book_info.pzInfo.dj);
                        book.setRank("" + book_info.pzInfo.rank);
                        book.setLogoUrl(book_info.pzInfo.logoUrl);
                        book.setFreeType(book_info.FreeType);
                        book.setCanDL("" + book_info.canDL);

                        today_update_book_dao.deleteBookInfo(getApplicationContext(),
                                book_info.listid);
                        today_update_book_dao.insertBookInfo(getApplicationContext(), book);
                    }
                    Log.e("今日推荐 catch to db", "" + todayBooks.size());
                }
            }).start();
        }
    }

    /**
     * 获取今日推荐
     *
     * @param mPageSize 每页数量
     * @param mPage     页码
     */
    private void getTodayBook(final int mPageSize, final int mPage) {
        // Runs on its own thread: it downloads one page of issues as JSON, builds display objects,
        // mirrors each one into the database, sorts and publishes the list, then posts the message
        // chosen by iLoadType.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<bookbklistInfo> todayBooks = new ArrayList<bookbklistInfo>();
                String todayBook = "";
                try {
                    // A network failure is only logged, leaving todayBook as "", so the JSONObject
                    // constructor below throws JSONException and the handler gets -1.
                    todayBook = HttpApi.getNewMagByPage(mPageSize, mPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Insert date text built from calendar fields joined by hyphens; updatetime below
                // uses the yyyy-MM-dd pattern instead.
                GregorianCalendar ca = new GregorianCalendar();
                int year = ca.get(Calendar.YEAR);
                int month = ca.get(Calendar.MONTH);
                int day = ca.get(Calendar.DAY_OF_MONTH);
                String date = year + "-" + month + "-" + day;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(todayBook);
                    // A response without a "maglist" array throws JSONException, which is reported
                    // as -1 and leaves the previous list in place.
                    JSONArray jsonArray = jsonObject.getJSONArray("maglist");
                    int jsonArraySize = jsonArray.length();// json数组的长度
                    for (int i = 0; i < jsonArraySize; i++) {
                        bookbklistInfo book_info = new bookbklistInfo();
                        book_info.pzInfo = new bookbkpzInfo();

                        book_info.setListid(jsonArray.optJSONObject(i).optString("listid"));// 设置杂志的ID
                        book_info.setQishu(jsonArray.optJSONObject(i).optInt("qishu"));// 设置杂志的期数
                        book_info.pzInfo.setBkmc(jsonArray.optJSONObject(i)
                                .optString("bkmc"));// 设置杂志的名称

                        // 设置封面图片路径
                        if (Tools.getScreenInch(XKTJ_Activity.this) >= 5.0) {
                            // Screens of 5.0 inches or more use the imgurl_l cover and smaller
                            // screens use imgurl_s.
                            book_info.setCoverPath(jsonArray.optJSONObject(i).optString("imgurl_l"));
                        } else {
                            book_info.setCoverPath(jsonArray.optJSONObject(i).optString("imgurl_s"));
                        }

                        book_info.pzInfo.setLogoUrl(jsonArray.optJSONObject(i)
                                .optString("img_logo"));
                        book_info.setFreeType(jsonArray.optJSONObject(i).optString("freetype"));
                        todayBooks.add(book_info);

                        // Each parsed issue is also written to the database; fields the JSON does
                        // not supply are saved from the object's defaults.
                        TodayUpdateBookInfoDTO book = new TodayUpdateBookInfoDTO();

                        book.setListid(book_info.listid);
                        book.setQishu("" + book_info.qishu);
                        book.setCoverPath(book_info.coverPath);
                        book.setBkpath(book_info.bkpath);
                        book.setBkdz(book_info.bkdz);

                        book.setInsertdate(date);

                        // updatetime and readdate are today's yyyy-MM-dd date, which is the value
                        // initViews later compares against to decide staleness.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String updateDate = sdf.format(new Date());
                        book.setUpdatetime(updateDate);
                        book.setReaddate(updateDate)  ;

                        book.setIfFree("" + book_info.IfFree);
                        book.setBkmc(book_info.pzInfo.bkmc);
                        book.setBkdh(book_info.pzInfo.bkdh);
                        book.setBkpzid(book_info.pzInfo.bkpzid);
                        book.setSortid(book_info.pzInfo.sortid);
                        book.setSortmc(book_info.pzInfo.sortmc);
                        book.setHints("" + book_info.pzInfo.hits);
                        book.setDj("" + book_info.pzInfo.dj);
                        book.setRank("" + book_info.pzInfo.rank);
                        book.setLogoUrl(book_info.pzInfo.logoUrl);
                        book.setFreeType(book_info.FreeType);
                        book.setCanDL("" + book_info.canDL);

                        // Deleting by listid before inserting keeps one row per issue, so
                        // refetching the same issue replaces its row instead of adding a copy.
                        today_update_book_dao.deleteBookInfo(getApplicationContext(),
                                book_info.listid);
                        today_update_book_dao.insertBookInfo(getApplicationContext(), book);
                    }

                    // 对获取到的杂志进行排序（先按期数的字符串排序，期数相同的按杂志名称的字符串排序）
                    BookComparator comparator = new BookComparator();
                    Collections.sort(todayBooks, comparator);
                    // The list is published before the message is sent, so the handler reads the
                    // sorted result.
                    bklistinfos_jrtj = todayBooks;
                    SpaceApplication.tjbklistinfos = todayBooks;

                    // iLoadType 1 posts the first-display code 0 and iLoadType 2 posts the refresh
                    // code 1.
                    if (iLoadType == 1) {
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                    if (iLoadType == 2) {
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(-1));
                }
                // Logs the number parsed, which is 0 when parsing failed early.
                Log.e("今日推荐 catch to db", "" + todayBooks.size());
            }
        }).start();
    }

    /**
     * Double back press to exit: the first press arms isExit and schedules its reset after 3000
     * ms; a second press before the reset calls appExit and stops ImageLoader.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "点击两次退出", Toast.LENGTH_SHORT).show();
                // a TimerTask runs once, so each first press schedules a fresh one
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, 3000);
            } else {
                // appExit receives this activity as context; ImageLoader is then stopped only if
                // it was initialised.
                AppManager.getAppManager().appExit(this);

                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().stop();
                }
            }
        }
        // Returns false for every key, including back, and super.onKeyDown is never called.
        return false;
    }

    /**
     * 对List<bookbklistInfo>进行排序的比较类
     */
    public class BookComparator implements Comparator<bookbklistInfo> {
        /**
         * Orders first by issue number compared as text and then by magazine name. Text order
         * means 10 sorts before 9, because "10".compareTo("9") is negative.
         */
        @Override
        public int compare(bookbklistInfo u1, bookbklistInfo u2) {
            int flag = 0;

            flag = (u1.getQishu() + "").compareTo(u2.getQishu() + "");// 按期数的字符串排序
            if (flag == 0) {
                // Only reached for equal issue numbers; both pzInfo objects must have a non-null
                // bkmc here.
                flag = u1.pzInfo.bkmc.compareTo(u2.pzInfo.bkmc);// 按杂志名称的字符串排序
            }
            return flag;
        }
    }
}
