/*
 * Shows the details of one item, chosen by the "listid" extra, and lets the user favourite it,
 * read it, or queue it for download, with earlier items grouped by year below. onCreate reads the
 * id and calls getInfoBylistid, whose worker thread stores book_list_info and signals
 * infoByListIDHandler; that handler calls setSelectBookInfo to fill the views and then
 * getOutDateBookList. setSelectBookInfo also calls getBookInfoByListId, which fills can_read_pages
 * and can_download and starts LoadBookTask to fill current_reading_book_info, which the download
 * path needs. Earlier items come from the OutdateBookInfoDAO cache when it has rows, otherwise
 * from getAllYears and GetOutDateBookListTask, and they reach the screen as galleryList through
 * MyAdapter and GalleryAdapter. Several fields are written on worker threads and read on the main
 * thread, so most readers check for null first.
 */
package cn.com.teldadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.db.BkInfoNewDAO;
import cn.com.teldadex.db.BkInfoNewDTO;
import cn.com.teldadex.db.BookInfoDAO;
import cn.com.teldadex.db.BookInfoDTO;
import cn.com.teldadex.db.DownloadedBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDTO;
import cn.com.teldadex.db.FavouriteBookInfoDAO;
import cn.com.teldadex.db.FavouriteBookInfoDTO;
import cn.com.teldadex.db.OutdateBookInfoDAO;
import cn.com.teldadex.db.OutdateBookInfoDTO;
import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.downloadutil.DownLoadManager;
import cn.com.teldadex.downloadutil.DownloadFile;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pad.ABook;
import cn.com.teldadex.pojo.PayInfoAll;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.pojo.bookbkmllist;
import cn.com.teldadex.pojo.bookbkpzInfo;
import cn.com.teldadex.ui.AutoScrollTextView;
import cn.com.teldadex.utils.CleanUtil;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.TaskManager;
import cn.com.teldadex.utils.Tools;

import com.common.download.utils.NetworkUtils;
import com.devsmart.android.ui.HorizontalListView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.raldavan.kind24_119.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class QKJS_Activity extends BaseActivity implements OnItemClickListener, OnClickListener {
	/**
	 * Intent action checked in onCreate; when the launching intent carries it, fromxktj is set and
	 * the Back key opens Home_Activity before this screen finishes.
	 */
	public static final String ACTION_FROM_XKTJ = "cn.com.teldadex.mobile.qkjs.fromxktj";

	/**
	 * Set only in onCreate and read only in onKeyDown.
	 */
	private boolean fromxktj = false;

	private ImageView iv_org_logo, iv_qkjs_star, toolbar_bg;
	private TextView tv_book_title;

	private TextView tv_book_number;
	private TextView tv_browser_count;
	private TextView tv_update_date;
	private TextView tv_price_by_year;
	private TextView tv_price_by_month;
	private TextView tv_book_category;
	private ImageView iv_front_cover;
	private ImageView iv_book_free_logo_today;
	private ImageView iv_book_free_logo_hour;

	private ProgressBar progress_qkjs;

	private Button qkjs_read_btn, qkjs_download_btn;
	/**
	 * Mirrors whether the favourite store holds a record for list_id. setSelectBookInfo loads it
	 * from queryFavouriteBookRecord, and the star click flips it before calling the DAO, so the
	 * flag changes even when the add or delete reports failure; only the icon waits for success.
	 */
	private boolean isFavouriteBook = false; // 收藏标记
	private FavouriteBookInfoDAO favourite_book_dao;

	private OutdateBookInfoDAO outdate_book_list_dao;

	/**
	 * Key for every DAO lookup and HttpApi call here. It comes from the "listid" extra in onCreate
	 * and is replaced in onItemClick when another cover is tapped.
	 */
	private String list_id;
	/**
	 * Assigned on the getInfoBylistid worker thread and again on the main thread by
	 * setSelectBookInfo and onItemClick. It stays null until the first fetch returns, which is why
	 * the click handlers and favourite helpers test it before use.
	 */
	private bookbklistInfo book_list_info;

	private BkInfoNewDAO bkInfoNewDAO;
	private BookInfoDAO bookInfoDAO;
	/** * 底部导航栏 */
	private View toolBar_bottom_shouye;
	private View toolBar_bottom_fenlei;
	private View toolBar_bottom_tuijian;
	private View toolBar_bottom_home;
	private View toolBar_bottom_setting;
	private View toolBar_bottom_moreApp;

	private TextView toolBar_top_book_name;
	private ImageView toolBar_top_back, toolBar_top_delete, toolBar_top_search, toolBar_top_setting;

	/**
	 * Filled in the background by LoadBookTask and set back to null by onItemClick, so that
	 * GetBookInfoBylistidTask loads details for the newly chosen id. goDownloadBook does nothing
	 * while it is null.
	 */
	private bookbkInfo current_reading_book_info;
	private GetOutDateBookListTask get_out_date_book_list_task;

	/**
	 * -1 means not fetched yet; onResume refetches while either is still -1, and
	 * GetCanReadDownloadTask overwrites both. The download click treats only can_download == 0 as
	 * allowed, and can_read_pages is passed unchanged to the reader screen.
	 */
	private int can_read_pages = -1, can_download = -1;
	/**
	 * Lets GetCanReadDownloadTask.onPostExecute retry only once per activity instance; it is never
	 * reset, so a later negative result is not retried.
	 */
	private boolean can_read_retried;
	/**
	 * One inner list per year, in the order of the year list used to build it, so its outer index
	 * matches the MyAdapter row index; onItemClick reads it with the row tag and the tapped
	 * position.
	 */
	private List<ArrayList<bookbklistInfo>> galleryList;
	private MyAdapter adapter;
	private ListView lv_qkjs_list;
	/** 轮播公告 */
	private AutoScrollTextView tv_notice;

	private GetBookInfoBylistidTask get_book_info_by_list_id_task;
	/**
	 * Holds the detail and yearly list tasks so onDestroy can cancel them; GetCanReadDownloadTask
	 * instances are not added to it.
	 */
	private TaskManager mTaskManager = new TaskManager();

	private boolean first = true;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 * getInfoBylistid posts message 0 only after book_list_info has been stored, so it is non-null
	 * here.
	 */
	private Handler infoByListIDHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getInfoBylistid made the read button INVISIBLE; it appears only once data has
			// arrived.
			qkjs_read_btn.setVisibility(View.VISIBLE);

			// The download button is touched only when canDL is true, and even then it ends
			// VISIBLE only when the downLoadFunc preference equals "1"; when canDL is false the
			// button keeps whatever state it already had.
			if (book_list_info.canDL) {
				qkjs_download_btn.setVisibility(View.VISIBLE);
				if (SpaceApplication.getPrefValue(StringConstants.downLoadFunc).equals("1")) {
					qkjs_download_btn.setVisibility(View.VISIBLE);
				} else {
					qkjs_download_btn.setVisibility(View.GONE);
				}
			}
			setSelectBookInfo(book_list_info);
			getOutDateBookList();

		}
	};
	/**
	 * Replaced as a whole by the getAllYears worker thread. GetOutDateBookListTask walks it in
	 * order and processOutdateBookFromNet uses it for row labels, so its order decides the row
	 * order.
	 */
	private ArrayList<String> years = new ArrayList<String>();
	/**
	 * Handles what -1 (no result, both price texts cleared) and what 0 (obj is a PayInfoAll)
	 * posted by getPriceInfo.
	 */
	private Handler priceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				tv_price_by_year.setText("");
				tv_price_by_month.setText("");
				break;
			case 0:
				PayInfoAll result = (PayInfoAll) msg.obj;
				if (result != null) {
					// Prices arrive as integer strings divided by 100f, e.g. "1200" becomes
					// "12.0". Channel 1 reads the byAll fields, channel 3 reads byYear_Time and
					// byMonth_Time, and every other channel hides both texts.
					if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
						String price_by_year = "" + Integer.parseInt(result.byAll_Yearly) / 100f;
						String price_by_month = "" + Integer.parseInt(result.byAll_Monthly) / 100f;
						tv_price_by_year.setText(price_by_year);
						tv_price_by_month.setText(price_by_month);
					} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
						String price_by_year = "" + Integer.parseInt(result.byYear_Time) / 100f;
						String price_by_month = "" + Integer.parseInt(result.byMonth_Time) / 100f;
						tv_price_by_year.setText(price_by_year);
						tv_price_by_month.setText(price_by_month);
					} else {
						tv_price_by_year.setVisibility(View.GONE);
						tv_price_by_month.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};
	/**
	 * Allocated in onCreate before any message can reach mhandler, and refreshed there after a
	 * configuration change.
	 */
	DisplayMetrics metrics;
	/**
	 * Message 1 is posted with a delay by onConfigurationChanged; it rereads the display metrics
	 * and asks the year list to redraw.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Fills the existing metrics object in place, so it must already be allocated,
				// which onCreate does.
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * activityStart here pairs with activityStop in onStop for the analytics session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops a pending redraw so it does not run while the screen is stopped.
		mhandler.removeMessages(1);
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * 进入期刊介绍
	 * 
	 * @param listid
	 */
	public static void startQKJS_Activity(Activity from, String listid, String backString) {
		// Launch helper; it always supplies the "listid" extra that onCreate requires, plus a
		// "backString" extra.
		Intent intent = new Intent(from, QKJS_Activity.class);
		intent.putExtra("listid", listid);
		intent.putExtra("backString", backString);
		from.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rights are refetched only while online and while either value is still unknown; the
		// first resume after onCreate usually finds both at -1 and starts another fetch alongside
		// the one setSelectBookInfo will start.
		if (NetworkUtils.isNetworkAvailable(QKJS_Activity.this)) {
			if (can_download == -1 || can_read_pages == -1) {
				getBookInfoByListId();
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remembers whether this screen was opened with ACTION_FROM_XKTJ, which changes Back
		// handling in onKeyDown.
		if (ACTION_FROM_XKTJ.equals(getIntent().getAction())) {
			fromxktj = true;
		}
		setContentView(R.layout.activity_qkjs);

		// Only channel 2 shows the scrolling notice, using the text cached in preferences; init
		// needs the window manager before scrolling starts.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			tv_notice = (AutoScrollTextView) this.findViewById(R.id.tv_notice);
			String notice_cache = SpaceApplication.getPrefValue(StringConstants.today_system_notice_message);
			tv_notice.setText(notice_cache);
			tv_notice.init(getWindowManager());
			tv_notice.startScroll();
		}

		toolBar_bottom_shouye = findViewById(R.id.daohang_shouye);
		toolBar_bottom_fenlei = findViewById(R.id.daohang_fenlei);
		toolBar_bottom_tuijian = findViewById(R.id.daohang_tuijian);
		toolBar_bottom_home = findViewById(R.id.daohang_home);

		toolBar_bottom_setting = findViewById(R.id.daohang_setting);

		// The more-apps entry is looked up and wired only for channel 3, so the field stays null
		// on other channels.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			toolBar_bottom_moreApp = findViewById(R.id.daohang_moreapp);
			toolBar_bottom_moreApp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QKJS_Activity.this, MoreApp_Activity.class);
					startActivity(intent);
				}
			});
		}
		// Marks the category tab as the current one in the bottom bar.
		toolBar_bottom_fenlei.setBackgroundResource(R.color.background_grey);

		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			toolBar_bottom_tuijian.setVisibility(View.VISIBLE);
		}

		toolBar_bottom_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QKJS_Activity.this, Setting_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		toolBar_bottom_shouye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QKJS_Activity.this, XKTJ_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		// On channel 3 the category tab gets an empty listener, so tapping it does nothing; other
		// channels open FenleiPad_Activity and finish.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
			toolBar_bottom_fenlei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QKJS_Activity.this, FenleiPad_Activity.class);
					startActivity(intent);
					finish();
				}
			});
		} else {
			toolBar_bottom_fenlei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		toolBar_bottom_tuijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QKJS_Activity.this, TJPM_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		toolBar_bottom_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download list opens only when the downLoadFunc preference equals "1";
				// otherwise showNoDownloadService from the base class is called.
				if (SpaceApplication.getPrefValue(StringConstants.downLoadFunc).equals("1")) {
					startActivity(new Intent(QKJS_Activity.this, DownloadListActivity.class));
				} else {
					showNoDownloadService();
				}
			}
		});

		// 主标题
		iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
		// The logo preference key depends on the channel: 1 uses the top logo, 2 the org logo plus
		// a toolbar background image, 3 the mag logo; other channels leave the url null and
		// nothing is downloaded.
		String org_logo_url = null;
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_top_logo);
			toolbar_bg = null;
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo);
			toolbar_bg = (ImageView) findViewById(R.id.toolbar_bg);
			String org_logo_bg_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo_bg);
			if (!TextUtils.isEmpty(org_logo_bg_url)) {
				SpaceApplication.imagedownloader.download(org_logo_bg_url, toolbar_bg);
			}
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_mag_logo);
			toolbar_bg = null;
		}
		if (!TextUtils.isEmpty(org_logo_url)) {
			SpaceApplication.imagedownloader.download(org_logo_url, iv_org_logo);
		}

		toolBar_top_back = (ImageView) findViewById(R.id.toolbar_iv_back);
		toolBar_top_delete = (ImageView) findViewById(R.id.toolbar_iv_delete);
		toolBar_top_search = (ImageView) findViewById(R.id.toolbar_iv_search);
		toolBar_top_setting = (ImageView) findViewById(R.id.toolbar_iv_setting);

		toolBar_top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		toolBar_top_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		toolBar_top_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QKJS_Activity.this, Search_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		toolBar_top_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QKJS_Activity.this, Setting_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		// 中间部分
		iv_qkjs_star = (ImageView) findViewById(R.id.qkjs_star);// 收藏
		iv_qkjs_star.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap toggles: first an analytics event, then the flag, then the DAO call;
				// the bookmark icon changes only when the DAO reports success.
				if (isFavouriteBook) {
					Tracker tracker = EasyTracker.getTracker();
					if (tracker != null) {
						tracker.sendEvent("ui_action", "button_press", "取消收藏" /* label */, 1L /* value */);
					}

					isFavouriteBook = false;
					boolean deleteSuccess = deleteFavouriteBookRecord();
					if (deleteSuccess) {
						iv_qkjs_star.setBackgroundResource(R.drawable.new_bookmark1);
					}
				} else {

					Tracker tracker = EasyTracker.getTracker();
					if (tracker != null) {
						tracker.sendEvent("ui_action", "button_press", "收藏" /* label */, 1L /* value */);
					}

					isFavouriteBook = true;
					boolean addSuccess = addFavouriteBookRecord();
					if (addSuccess) {
						iv_qkjs_star.setBackgroundResource(R.drawable.new_bookmark);
					}

				}
			}
		});

		qkjs_read_btn = (Button) findViewById(R.id.qkjs_read_btn); // 阅读
		qkjs_read_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 阅读期刊
				goReadBook();
			}
		});

		qkjs_download_btn = (Button) findViewById(R.id.qkjs_download_btn); // 下载
		qkjs_download_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Download flow: a user who is not logged in gets a login prompt; a logged-in user
				// with can_download == 0 goes to goDownloadBook; any other value, including -1
				// before rights arrive, gets the purchase prompt.
				boolean validate = checkUserValidate();

				if (!validate) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QKJS_Activity.this);
					String title = getResources().getString(R.string.read_control_notice);
					alertDialogBuilder.setTitle(title);

					String msg = getResources().getString(R.string.read_control_not_login_download);
					String go_login = getResources().getString(R.string.read_control_login);
					String go_cancel = getResources().getString(R.string.read_control_cancel);
					alertDialogBuilder.setMessage(msg).setCancelable(true)
							.setPositiveButton(go_login, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent intent = new Intent(QKJS_Activity.this, Login_Activity.class);
									startActivity(intent);
								}
							}).setNegativeButton(go_cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {

					// 下载期刊
					if (can_download == 0) {
						goDownloadBook();
					} else {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QKJS_Activity.this);
						String title = getResources().getString(R.string.read_control_notice);
						alertDialogBuilder.setTitle(title);

						String msg = getResources().getString(R.string.read_control_not_buy_download);
						String go_cancel = getResources().getString(R.string.read_control_cancel);
						String go_buy = getResources().getString(R.string.read_contro_go_buy);
						// In this dialog the positive button dismisses and the negative button
						// leads to purchase, the reverse of the login dialog above.
						alertDialogBuilder.setMessage(msg).setCancelable(true)
								.setPositiveButton(go_cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								}).setNegativeButton(go_buy, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Login is checked again when buy is tapped; if it no
										// longer holds, a toast is shown instead of opening
										// Buy_Activity.
										boolean isValidate = checkUserValidate();
										if (isValidate) {
											Intent intent = new Intent(QKJS_Activity.this, Buy_Activity.class);
											startActivity(intent);
										} else {
											Toast.makeText(QKJS_Activity.this, "请先登录", Toast.LENGTH_SHORT).show();
										}

									}
								});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}
			}
		});
		// Metrics are read once here; later changes are picked up by mhandler.
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		favourite_book_dao = new FavouriteBookInfoDAO();
		outdate_book_list_dao = new OutdateBookInfoDAO();

		bkInfoNewDAO = new BkInfoNewDAO();

		progress_qkjs = (ProgressBar) findViewById(R.id.progress_qkjs);
		toolBar_top_book_name = (TextView) findViewById(R.id.toolbar_tv_kind);
		toolBar_top_book_name.setVisibility(View.GONE);

		tv_book_title = (TextView) findViewById(R.id.tv_qkjs_name);
		tv_book_number = (TextView) findViewById(R.id.tv_qkjs_number);
		tv_browser_count = (TextView) findViewById(R.id.tv_qkjs_browser_count);
		tv_update_date = (TextView) findViewById(R.id.tv_qkjs_update_time);
		tv_price_by_year = (TextView) findViewById(R.id.tv_qkjs_price_by_year);
		tv_price_by_month = (TextView) findViewById(R.id.tv_qkjs_price_by_month);
		tv_book_category = (TextView) findViewById(R.id.tv_qkjs_kind);
		iv_front_cover = (ImageView) findViewById(R.id.iv_qkjs_front_cover);
		// Free badges are looked up only outside channel 2; setSelectBookInfo and GalleryAdapter
		// apply the same channel test, so the null fields are never touched on channel 2.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 2) {
			iv_book_free_logo_today = (ImageView) findViewById(R.id.iv_book_free_logo_today);
			iv_book_free_logo_hour = (ImageView) findViewById(R.id.iv_book_free_logo_hour);
		}
		lv_qkjs_list = (ListView) findViewById(R.id.lv_qkjs_list);
		adapter = new MyAdapter(QKJS_Activity.this);
		lv_qkjs_list.setAdapter(adapter);

		// The launching intent must carry extras with "listid"; startQKJS_Activity always supplies
		// them.
		list_id = this.getIntent().getExtras().getString("listid");
		// Must run after the views above are bound, because it hides qkjs_read_btn at once and its
		// handler later fills the text and image views.
		getInfoBylistid(list_id);

		// Both branches hide the price rows; only non-channel-2 builds fetch prices, and
		// priceHandler then sets texts inside those hidden rows.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			LinearLayout ll_qkjs_price_by_month = (LinearLayout) findViewById(R.id.ll_qkjs_price_by_month);
			ll_qkjs_price_by_month.setVisibility(View.GONE);
			LinearLayout ll_qkjs_price_by_year = (LinearLayout) findViewById(R.id.ll_qkjs_price_by_year);
			ll_qkjs_price_by_year.setVisibility(View.GONE);
		} else {
			LinearLayout ll_qkjs_price_by_month = (LinearLayout) findViewById(R.id.ll_qkjs_price_by_month);
			ll_qkjs_price_by_month.setVisibility(View.GONE);
			LinearLayout ll_qkjs_price_by_year = (LinearLayout) findViewById(R.id.ll_qkjs_price_by_year);
			ll_qkjs_price_by_year.setVisibility(View.GONE);

			getPriceInfo();
		}

	}

	/**
	 * 获取包年包月的价格
	 */
	private void getPriceInfo() {
		// Runs the price request on a plain thread and passes the result to priceHandler; on an
		// exception nothing is posted, so the texts keep their layout values.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PayInfoAll result = HttpApi.getPayInfoByAll();
					if (result != null) {
						Message msg = new Message();
						msg.obj = result;
						msg.what = 0;
						priceHandler.sendMessage(msg);
					} else {
						priceHandler.sendEmptyMessage(-1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void getInfoBylistid(final String listid) {
		// Kept hidden until infoByListIDHandler runs, so the user cannot read before
		// book_list_info exists.
		qkjs_read_btn.setVisibility(View.INVISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Assigned directly from the worker thread; the handler posted below reads it
					// on the main thread.
					book_list_info = HttpApi.getInfoBylistid_new(listid);
					if (book_list_info != null) {
						BookInfoDTO bookInfoDTO = new BookInfoDTO();
						bookInfoDTO.setBookbklistInfo(book_list_info);
						bookInfoDAO = new BookInfoDAO();

						// Delete before insert so BookInfoDAO holds at most one record per listid.
						if (bookInfoDAO.queryBookInfo(getApplicationContext(), listid)) {
							bookInfoDAO.deleteBookInfo(getApplicationContext(), listid);
						}
						bookInfoDAO.insertBookInfo(getApplicationContext(), bookInfoDTO);
						infoByListIDHandler.sendEmptyMessage(0);
					} else {
						// A null response is reported through doError like a network failure; the
						// handler is not signalled, so the read button stays hidden.
						doError(new IOException("no info for " + listid));
					}
				} catch (Exception e) {
					doError(e);
				}

			}
		}).start();
	}

	/**
	 * Called from infoByListIDHandler and from onItemClick. It fills all detail views from info,
	 * reloads the favourite state, and ends by refetching rights and details for the current
	 * list_id.
	 */
	private void setSelectBookInfo(bookbklistInfo info) {
		book_list_info = info;
		tv_book_title.setText(book_list_info.pzInfo.bkmc);

		tv_book_number.setText(String.valueOf(book_list_info.qishu));

		tv_browser_count.setText(String.valueOf(book_list_info.pzInfo.hits));
		// String.valueOf turns a null date into the text "null", which is shorter than 10 and
		// shown as is; a value shaped like yyyy-MM-dd HH:mm:ss is cut to its first ten characters,
		// the yyyy-MM-dd part.
		String updatedate = String.valueOf(book_list_info.updatedate);
		if (updatedate != null && updatedate.length() >= 10) {
			updatedate = updatedate.substring(0, 10);
		}
		tv_update_date.setText(updatedate);

		tv_book_category.setText(String.valueOf(book_list_info.pzInfo.sortmc));

		// The cover is decoded at a 100x140 target with disk caching only and RGB_565; pic_loading
		// shows while loading, for an empty uri and on failure, and the listener clears the
		// placeholder background once a bitmap arrives.
		ImageLoader.getInstance().loadImage(book_list_info.coverPath, new ImageSize(100, 140),
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_loading)
						.showImageForEmptyUri(R.drawable.pic_loading).showImageOnFail(R.drawable.pic_loading)
						.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						iv_front_cover.setBackgroundDrawable(null);
						iv_front_cover.setImageBitmap(loadedImage);
					}
				});

		if (book_list_info.canDL) {
			qkjs_download_btn.setVisibility(View.VISIBLE);
			if (SpaceApplication.getPrefValue(StringConstants.downLoadFunc).equals("1")) {
				qkjs_download_btn.setVisibility(View.VISIBLE);
			} else {
				qkjs_download_btn.setVisibility(View.GONE);
			}
		}

		// Both badges are hidden first, then at most one is shown: "FreeLimit" shows the hour
		// badge, "FreeToday" the today badge, and any other or null value leaves both hidden.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 2) {
			String freeType = book_list_info.FreeType;
			iv_book_free_logo_hour.setVisibility(View.GONE);
			iv_book_free_logo_today.setVisibility(View.GONE);
			if (freeType != null && freeType.equals("FreeLimit")) {
				iv_book_free_logo_hour.setVisibility(View.VISIBLE);
			} else if (freeType != null && freeType.equals("FreeToday")) {
				iv_book_free_logo_today.setVisibility(View.VISIBLE);
			} else {
				iv_book_free_logo_hour.setVisibility(View.GONE);
				iv_book_free_logo_today.setVisibility(View.GONE);
			}
		}

		// 收藏标记
		isFavouriteBook = queryFavouriteBookRecord();
		if (isFavouriteBook) {
			iv_qkjs_star.setBackgroundResource(R.drawable.new_bookmark);
		} else {
			iv_qkjs_star.setBackgroundResource(R.drawable.new_bookmark1);
		}

		// Every selection restarts the rights request and, if the previous one has finished, the
		// detail load.
		getBookInfoByListId();
	}

	/**
	 * Valid only when a user is cached in SpaceApplication and its IsValid flag is true; a null
	 * user counts as not logged in.
	 */
	private boolean checkUserValidate() {
		boolean validate = false;

		User user = SpaceApplication.cache_user;

		if (user != null && user.IsValid) {
			validate = true;
		}

		return validate;
	}

	private int getCanDownload() {
		int result = 0;
		try {
			result = HttpApi.getCanDL(list_id);
			LogUtils.d("can download = " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the reader with everything it needs from book_list_info; does nothing while that is
	 * null.
	 */
	private void goReadBook() {
		Tracker tracker = EasyTracker.getTracker();
		if (tracker != null) {
			tracker.sendEvent("ui_action", "button_press", "在线阅读" /* label */, 1L /* value */);
		}

		if (book_list_info != null) {
			Intent in;
			// Screens larger than 7 inches, as reported by Tools.getScreenInch, use ABook; smaller
			// ones use QKSY_Activity.
			if (Tools.getScreenInch(this) > 7) {
				in = new Intent(getApplicationContext(), ABook.class);
			} else {
				in = new Intent(getApplicationContext(), QKSY_Activity.class);
			}
			
			in.putExtra("listid", book_list_info.listid);
			in.putExtra("fenleititle", book_list_info.pzInfo.sortmc + book_list_info.qishu);
			in.putExtra("bkdz", book_list_info.bkdz);
			in.putExtra("title", book_list_info.pzInfo.bkmc);
			in.putExtra("qishu", String.valueOf(book_list_info.qishu));

			in.putExtra("fm_url", book_list_info.coverPath);
			if (book_list_info.pzInfo != null) {
				String dj = book_list_info.pzInfo.dj.toString();
				book_list_info.pzInfo.setDj(dj);
			}
			// readdate and updatedate, when present, are overwritten with today's date as
			// yyyy-MM-dd on the shared book_list_info itself, so the detail view keeps the new
			// values after returning.
			if (book_list_info.readdate != null) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String readdate = simpleDateFormat.format(new Date());

				book_list_info.setReaddate(readdate);
			}
			if (book_list_info.updatedate != null) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String updatedate = simpleDateFormat.format(new Date());

				book_list_info.setUpdatedate(updatedate);
			}
			// The whole book_list_info object goes along as an extra, after the date fields above
			// were rewritten.
			in.putExtra("book_info", book_list_info);

			// May still be -1 if GetCanReadDownloadTask has not finished; the value is passed
			// through as is.
			in.putExtra("can_read_pages", can_read_pages);
			SpaceApplication.mypage = 0;
			startActivity(in);
			System.err.println("can_read_pages:" + can_read_pages);
		}
	}

	private void goDownloadBook() {
		Tracker tracker = EasyTracker.getTracker();
		if (tracker != null) {
			tracker.sendEvent("ui_action", "button_press", "下载" /* label */, 1L /* value */);
		}

		// Needs both the loaded details and the list info; if LoadBookTask has not finished, the
		// tap silently does nothing.
		if (current_reading_book_info != null && book_list_info != null) {
			DownloadedBookInfoDAO download_book_dao = new DownloadedBookInfoDAO();
			// Checks the downloaded store first, then the downloading store, both keyed by the
			// details' listid, and only enqueues when neither has it, so one item is never queued
			// twice.
			boolean exist = download_book_dao.queryBookInfo(this, current_reading_book_info.listid);
			if (exist) {
				Toast.makeText(this, "本期刊已经下载", Toast.LENGTH_SHORT).show();

			} else {
				DownloadingBookInfoDAO downloadingBookInfoDAO = new DownloadingBookInfoDAO();
				boolean isExist = downloadingBookInfoDAO.queryBookInfo(this, current_reading_book_info.listid);
				if (isExist) {
					Toast.makeText(this, "本期刊已经添加下载", Toast.LENGTH_SHORT).show();
				} else {
					downLoadBook();
					Toast.makeText(this, "已经添加到下载任务", Toast.LENGTH_SHORT).show();

				}
			}
		}
	}

	private void downLoadBook() {
		DownLoadFileModel model = new DownLoadFileModel();
		// Page images are fetched from urlPrefix + bkdz + "/pic"; bigJpgBaseUrl uses the same path
		// only when dataType is "JPG", otherwise it is empty.
		model.baseUrl = current_reading_book_info.urlPrefix + book_list_info.bkdz + "/pic";
		model.bkdz = book_list_info.bkdz;
		model.bookListId = list_id;
		model.bookPageNum = current_reading_book_info.pages;
		model.coverUrl = book_list_info.coverPath;
		model.downloadUrlHd = current_reading_book_info.downloadUrl_hd;
		model.downloadUrlMs = current_reading_book_info.downloadUrl_ms;
		model.downloadUrlTxt = current_reading_book_info.downloadUrl_txt;
		// The file name is bkmc followed by the last seven characters of bkdz, so bkdz must have
		// at least seven characters or substring throws.
		model.fileName = book_list_info.pzInfo.bkmc + model.bkdz.substring(model.bkdz.length() - 7);
		if (current_reading_book_info.dataType.equals("JPG")) {
			model.bigJpgBaseUrl = current_reading_book_info.urlPrefix + book_list_info.bkdz + "/pic";
		} else {
			model.bigJpgBaseUrl = "";
		}
		// Files per item default to 1. With a comma separated pagelist such as "1,6,11,16":
		// pdfPages = 6 - 1 = 5, pos = 16 - 1 = 15, and 15 / 5 + 1 = 4. The first two entries must
		// differ, or the division by zero throws.
		int pdf_file_size = 1;
		if (current_reading_book_info.pagelist.contains(",")) {
			String[] strings = current_reading_book_info.pagelist.split(",");
			int pdfPages = Integer.parseInt(strings[1]) - Integer.parseInt(strings[0]);
			int pos = Integer.parseInt(strings[strings.length - 1]) - Integer.parseInt(strings[0]);
			pdf_file_size = pos / pdfPages + 1;
		}

		model.pdfFileSize = pdf_file_size;
		model.wzmllist = current_reading_book_info.wzmllist;
		model.downloadFile = new DownloadFile();
		model.downloadFile.downloadID = list_id;

		// The downloading record is saved before the model reaches DownLoadManager, then the
		// download list opens with the bookid extra.
		DownloadingBookInfoDAO downloadingBookInfoDAO = new DownloadingBookInfoDAO();
		DownloadingBookInfoDTO downloadingBookInfoDTO = new DownloadingBookInfoDTO();
		downloadingBookInfoDTO.setModel(model);
		downloadingBookInfoDAO.insertBookInfo(this, downloadingBookInfoDTO);
		DownLoadManager.getInstance().addDownLoad(model);

		Intent intent = new Intent(QKJS_Activity.this, DownloadListActivity.class);
		intent.putExtra("bookid", list_id);
		startActivity(intent);
	}

	/**
	 * Always starts a fresh rights task; the detail task starts only when list_id is set and
	 * CleanUtil reports the previous detail task finished, so taps in quick succession do not
	 * stack detail loads.
	 */
	private void getBookInfoByListId() {
		new GetCanReadDownloadTask().execute();
		if (!TextUtils.isEmpty(list_id) && CleanUtil.isAsynctaskFinished(get_book_info_by_list_id_task)) {
			get_book_info_by_list_id_task = new GetBookInfoBylistidTask();
			get_book_info_by_list_id_task.execute();
			mTaskManager.addTask(get_book_info_by_list_id_task);
		}
	}

	/**
	 * Copies every field of book_list_info into a favourite DTO. insertdate is year-month-day
	 * built from Calendar fields without zero padding, while updatetime is formatted yyyy-MM-dd.
	 */
	private boolean addFavouriteBookRecord() {
		boolean addSuccess = false;
		GregorianCalendar calendar = new GregorianCalendar();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String date = year + "-" + month + "-" + day; // 添加日期

		if (book_list_info != null) {
			FavouriteBookInfoDTO dto = new FavouriteBookInfoDTO();
			dto.setListid(book_list_info.listid);
			dto.setQishu("" + book_list_info.qishu);
			dto.setCoverPath(book_list_info.coverPath);
			dto.setBkpath(book_list_info.bkpath);
			dto.setBkdz(book_list_info.bkdz);
			dto.setInsertdate(date);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String updatedate = simpleDateFormat.format(new Date());
			dto.setUpdatetime(updatedate);
			dto.setIfFree("" + book_list_info.IfFree);

			dto.setBkmc(book_list_info.pzInfo.bkmc);
			dto.setBkdh(book_list_info.pzInfo.bkdh);
			dto.setBkpzid(book_list_info.pzInfo.bkpzid);
			dto.setSortid(book_list_info.pzInfo.sortid);
			dto.setSortmc(book_list_info.pzInfo.sortmc);
			dto.setHints("" + book_list_info.pzInfo.hits);
			dto.setDj("" + book_list_info.pzInfo.dj);
			dto.setRank("" + book_list_info.pzInfo.rank);
			dto.setLogoUrl(book_list_info.pzInfo.logoUrl);
			dto.setFreeType(book_list_info.FreeType);
			dto.setCanDL("" + book_list_info.canDL);

			// An existing record for list_id is removed first, so adding twice leaves a single
			// row; the result reported is that of the insert.
			favourite_book_dao.deleteFavouriteBookInfo(getApplicationContext(), list_id);
			addSuccess = favourite_book_dao.insertFavouriteBookInfo(getApplicationContext(), dto);
			if (addSuccess) {
				Toast toast = Toast.makeText(this, getString(R.string.qkjs_favorite_add_done), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
		return addSuccess;
	}

	/**
	 * Returns false without touching the store while book_list_info is null; the toast appears
	 * only when the delete reports success.
	 */
	private boolean deleteFavouriteBookRecord() {
		boolean deleteSuccess = false;

		if (book_list_info != null) {
			deleteSuccess = favourite_book_dao.deleteFavouriteBookInfo(getApplicationContext(), list_id);
			if (deleteSuccess) {
				Toast toast = Toast.makeText(this, getString(R.string.qkjs_favorite_add_cancel), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

		return deleteSuccess;
	}

	/**
	 * Reports false while book_list_info is null, otherwise asks the favourite store about
	 * list_id.
	 */
	private boolean queryFavouriteBookRecord() {
		boolean isFavorite = false;
		if (book_list_info != null) {
			isFavorite = favourite_book_dao.queryFavouriteBookInfo(getApplicationContext(), list_id);
		}
		return isFavorite;
	}

	/**
	 * Uses the bkpzid of the current item as cache key. Cached rows are shown at once; with no
	 * cache, years are fetched only when the previous yearly list task has finished, so a second
	 * call during loading starts nothing.
	 */
	private void getOutDateBookList() {
		if (book_list_info != null && !TextUtils.isEmpty(book_list_info.pzInfo.bkpzid)) {
			String pzid = book_list_info.pzInfo.bkpzid;
			ArrayList<bookbklistInfo> outdate_book_list_cache = readOutdateBookListCache(pzid);
			if (outdate_book_list_cache.size() == 0) {
				if (CleanUtil.isAsynctaskFinished(get_out_date_book_list_task)) {
					getAllYears();
				}
			} else {
				this.processOutdateBookFromDB(outdate_book_list_cache);
			}
		}
	}

	/**
	 * Groups cached items by the first four characters of qishu, e.g. qishu 201305 falls under
	 * "2013", so each qishu needs at least four digits. Years are sorted as strings and reversed,
	 * newest first; items inside a year keep the qishu-descending order from
	 * readOutdateBookListCache.
	 */
	private void processOutdateBookFromDB(ArrayList<bookbklistInfo> outdate_book_list_from_db) {
		if (outdate_book_list_from_db != null) {// 先按照年份排序
			List<String> year_num = new ArrayList<String>();
			for (bookbklistInfo bblist : outdate_book_list_from_db) {
				if (!year_num.contains(String.valueOf(bblist.qishu).substring(0, 4))) {
					year_num.add(String.valueOf(bblist.qishu).substring(0, 4));
				}
			}
			Collections.sort(year_num);
			Collections.reverse(year_num);

			HashMap<String, ArrayList<bookbklistInfo>> outdate_list_by_year = new HashMap<String, ArrayList<bookbklistInfo>>();
			for (int i = 0; i < year_num.size(); i++) {
				ArrayList<bookbklistInfo> year_book_list = new ArrayList<bookbklistInfo>();
				outdate_list_by_year.put(year_num.get(i), year_book_list);
			}
			for (bookbklistInfo bblist : outdate_book_list_from_db) {
				String year = String.valueOf(bblist.qishu).substring(0, 4);
				ArrayList<bookbklistInfo> cur_yaer_list = outdate_list_by_year.get(year);
				cur_yaer_list.add(bblist);
				outdate_list_by_year.remove(year);
				outdate_list_by_year.put(year, cur_yaer_list);
			}
			galleryList = new ArrayList<ArrayList<bookbklistInfo>>();
			for (String qishu : year_num) {
				galleryList.add(outdate_list_by_year.get(qishu));
			}

			// This adapter gets no year_list, so each row label is taken from the first item of
			// that year's list, which is never empty here.
			adapter = new MyAdapter(QKJS_Activity.this, galleryList);
			lv_qkjs_list.setAdapter(adapter);
		}
		// The spinner is hidden even when the cache list is null.
		progress_qkjs.setVisibility(View.GONE);
	}

	/**
	 * Called once with an empty list as soon as years are known, then after each yearly fetch.
	 * Entry i of books_by_year_list belongs to years entry i because the task fetches in that
	 * order; e.g. with years A, B, C after one fetch, row A holds its books and rows B and C are
	 * empty.
	 */
	private void processOutdateBookFromNet(ArrayList<String> year_list,
			ArrayList<ArrayList<bookbklistInfo>> books_by_year_list) {
		HashMap<String, ArrayList<bookbklistInfo>> year_bookslist_map = new HashMap<String, ArrayList<bookbklistInfo>>();
		for (int i = 0; i < year_list.size(); i++) {
			ArrayList<bookbklistInfo> books_by_year = new ArrayList<bookbklistInfo>();
			year_bookslist_map.put(year_list.get(i), books_by_year);
		}

		if (books_by_year_list.size() != 0) {
			int year_count = books_by_year_list.size();
			ArrayList<bookbklistInfo> books_by_year;
			String year;
			for (int i = 0; i < year_count; i++) {
				year = year_list.get(i);
				books_by_year = books_by_year_list.get(i);

				year_bookslist_map.remove(year);
				year_bookslist_map.put(year, books_by_year);
			}
		}
		galleryList = new ArrayList<ArrayList<bookbklistInfo>>();
		for (String year : year_list) {
			galleryList.add(year_bookslist_map.get(year));
		}
		// The adapter is rebuilt on every call and given year_list, so empty rows still get a
		// label and never read a first item.
		adapter = new MyAdapter(QKJS_Activity.this, galleryList);
		adapter.setYear_list(year_list);
		lv_qkjs_list.setAdapter(adapter);
		progress_qkjs.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds bookbklistInfo objects from cached DTOs; ifFree and canDL are true only for the
	 * exact string "true", and qishu and rank are parsed with Integer.parseInt, so a non-numeric
	 * value throws. Returns an empty list, never null, when the DAO yields nothing.
	 */
	private ArrayList<bookbklistInfo> readOutdateBookListCache(String book_kind_id) {
		ArrayList<OutdateBookInfoDTO> all_book_list = outdate_book_list_dao.get_all_book_list_by_id(this, book_kind_id);

		ArrayList<bookbklistInfo> rank_book_list = new ArrayList<bookbklistInfo>();
		if (all_book_list != null) {
			for (OutdateBookInfoDTO book : all_book_list) {
				bookbklistInfo book_local = new bookbklistInfo();
				book_local.setBkdz(book.getBkdz());
				book_local.setCoverPath(book.getCoverPath());
				book_local.setListid(book.getListid());
				book_local.setFreeType(book.getFreeType());

				String qishu_str = book.getQishu();
				book_local.setQishu(Integer.parseInt(qishu_str));

				book_local.setBkpath(book.getBkpath());

				book_local.setUpdatedate(book.getUpdatetime());

				String ifFree_str = book.getIfFree();
				boolean ifFree = false;
				if (ifFree_str != null && ifFree_str.equals("true")) {
					ifFree = true;
				}

				book_local.setIfFree(ifFree);

				String can_download_str = book.getCanDL();
				boolean can_download = false;
				if (can_download_str != null && can_download_str.equals("true")) {
					can_download = true;
				}
				book_local.setCanDL(can_download);

				bookbkpzInfo pzInfo = new bookbkpzInfo();

				pzInfo.setBkmc(book.getBkmc());
				pzInfo.setBkdh(book.getBkdh());
				pzInfo.setBkpzid(book.getBkpzid());
				pzInfo.setSortid(book.getSortid());
				pzInfo.setSortmc(book.getSortmc());
				pzInfo.setDj(book.getDj());

				String rank_str = book.getRank();
				pzInfo.setRank(Integer.parseInt(rank_str));

				pzInfo.setLogoUrl(book.getLogoUrl());
				book_local.pzInfo = pzInfo;

				rank_book_list.add(book_local);
			}

			Comparator<bookbklistInfo> c = new Comparator<bookbklistInfo>() {
				public int compare(bookbklistInfo book1, bookbklistInfo book2) {
					// Descending by qishu: comparing 201305 with 201304 gives 201304 - 201305 =
					// -1, so 201305 comes first.
					return (int) (book2.qishu - book1.qishu);
				}
			};

			Collections.sort(rank_book_list, c);

			Log.e("期刊介绍--过期期刊 read catch db", "缓存数据条数：" + all_book_list.size());
		}

		return rank_book_list;
	}

	/**
	 * Each call starts its own thread, so the throws clause never sees failures inside the loop.
	 * Every book is delete-then-insert by listid, so fetching the same year again replaces rows
	 * instead of duplicating them.
	 */
	private void cacheOutdateBookListToDB(final List<bookbklistInfo> list_books_by_sort) throws Exception {

		if (list_books_by_sort != null) {

			new Thread(new Runnable() {

				public void run() {

					GregorianCalendar calendar = new GregorianCalendar();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					String date = year + "-" + month + "-" + day; // 添加日期

					for (bookbklistInfo book : list_books_by_sort) {
						OutdateBookInfoDTO dto = new OutdateBookInfoDTO();
						dto.setListid(book.listid);
						dto.setQishu("" + book.qishu);
						dto.setCoverPath(book.coverPath);
						dto.setBkpath(book.bkpath);
						dto.setBkdz(book.bkdz);
						dto.setInsertdate(date);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String updatedate = simpleDateFormat.format(new Date());
						dto.setUpdatetime(updatedate);
						dto.setIfFree("" + book.IfFree);

						dto.setBkmc(book.pzInfo.bkmc);
						dto.setBkdh(book.pzInfo.bkdh);
						dto.setBkpzid(book.pzInfo.bkpzid);
						dto.setSortid(book.pzInfo.sortid);
						dto.setSortmc(book.pzInfo.sortmc);
						dto.setHints("" + book.pzInfo.hits);
						dto.setDj("" + book.pzInfo.dj);
						dto.setRank("" + book.pzInfo.rank);
						dto.setLogoUrl(book.pzInfo.logoUrl);
						dto.setFreeType(book.FreeType);
						dto.setCanDL("" + book.canDL);

						outdate_book_list_dao.deleteBookInfo(getApplicationContext(), book.listid);
						outdate_book_list_dao.insertBookInfo(getApplicationContext(), dto);
					}
					Log.e("期刊介绍--过期期刊 catch to db", "" + list_books_by_sort.size());
				}
			}).start();

		}
	}

	/**
	 * The parent is the HorizontalListView that MyAdapter tagged with its row index; row picks the
	 * year and position the item inside it. Clearing current_reading_book_info makes the following
	 * setSelectBookInfo load details for the new list_id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer row = (Integer) parent.getTag();
        list_id = galleryList.get(row).get(position).listid;
        book_list_info = galleryList.get(row).get(position);
        current_reading_book_info = null;
        setSelectBookInfo(book_list_info);
		LogUtils.e("当前选中项：" + position);
	}

    /**
     * A first Back press opens Home_Activity when launched with ACTION_FROM_XKTJ, then finishes
     * and consumes the key by returning false without calling super; repeats and other keys go to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    		if (fromxktj) {
    			Intent in = new Intent(this, Home_Activity.class);
    			startActivity(in);
    		}
	        this.finish();
	        return false;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
	/**
	 * Only iv_logourl is handled; it opens ABook with the basic extras, without the book_info or
	 * can_read_pages extras that goReadBook adds.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logourl:
			if (book_list_info != null) {
				Intent in = new Intent(getApplicationContext(), ABook.class);

				in.putExtra("listid", book_list_info.listid);
				in.putExtra("fenleititle", book_list_info.pzInfo.sortmc + book_list_info.qishu);
				in.putExtra("bkdz", book_list_info.bkdz);
				in.putExtra("title", book_list_info.pzInfo.bkmc);
				in.putExtra("qishu", String.valueOf(book_list_info.qishu));

				in.putExtra("fm_url", book_list_info.coverPath);
				SpaceApplication.mypage = 0;
				startActivity(in);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any pending redraw is dropped and a new one is queued 500 ms later, so several quick changes
	 * lead to a single redraw.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mhandler.removeMessages(1);
		mhandler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * 获取数据
	 */
	private void getAllYears() {
		// Built on the main thread, because getOutDateBookList runs there, so handleMessage runs
		// on the UI thread. It first shows one empty row per year, then starts the yearly list
		// task and registers it for cancelling.
		final Handler yearsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				processOutdateBookFromNet(years, new ArrayList<ArrayList<bookbklistInfo>>());
				get_out_date_book_list_task = new GetOutDateBookListTask();
				get_out_date_book_list_task.execute();
				mTaskManager.addTask(get_out_date_book_list_task);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Read on the worker thread; on failure doError is called and neither the empty
				// rows nor the list task are started.
				String bkpzid = book_list_info.pzInfo.bkpzid;
				try {
					years = HttpApi.getAllYearByBkpzid(bkpzid);
				} catch (Exception e) {
					doError(e);
					return;
				}
				yearsHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Shared by all instances and synchronized, because image load callbacks may come from
		 * several threads; an image fades in over 500 ms only the first time its uri is shown in
		 * this process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public class PKJSAdapter extends BaseAdapter {
		private bookbklistInfo task;
		private List<bookbklistInfo> list = new ArrayList<bookbklistInfo>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			// Indices past the end return the index boxed as an Integer instead of throwing.
			return (i < list.size()) ? list.get(i) : Integer.valueOf(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Inflates a new row on every call instead of reusing view, and sets only the year
			// text; the gallery found here is not bound.
			LayoutInflater li = (LayoutInflater) QKJS_Activity.this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = li.inflate(R.layout.list_qkjs_list, null);
			TextView tv_year = (TextView) itemView.findViewById(R.id.tv_year);
			Gallery gallery = (Gallery) itemView.findViewById(R.id.gallery1);

			if (i < list.size()) {
				task = list.get(i);

				tv_year.setText("2012");
			}

			return itemView;
		}

		/**
		 * Appends and notifies; clear below empties the list without notifying.
		 */
		public void addItems(List<bookbklistInfo> items) {
			list.addAll(items);
			notifyDataSetChanged();

		}

		public void clear() {
			list.clear();
		}
	}

	/**
	 * Outer list adapter: one row per year list, each row hosting a HorizontalListView driven by
	 * its own GalleryAdapter.
	 */
	class MyAdapter extends BaseAdapter {

		private ArrayList<String> year_list;
		private ArrayList<bookbklistInfo> alist;

		/**
		 * alist only holds the list of the row bound last, so this empties that year's list, which
		 * is shared with galleryList.
		 */
		public void clear() {
			alist.clear();
		}

		private Context context;// 运行上下文
		/**
		 * Shadows the activity's galleryList; the two-argument constructor stores the same list
		 * object the activity keeps, so onItemClick and the rows see the same data.
		 */
		private List<ArrayList<bookbklistInfo>> galleryList = new ArrayList<ArrayList<bookbklistInfo>>();

		/**
		 * 定义构造器
		 */
		public MyAdapter(QKJS_Activity activity) {
			// Empty adapter used before any year data exists; getCount is 0.
			alist = new ArrayList<bookbklistInfo>();
			this.context = activity;
			this.galleryList = new ArrayList<ArrayList<bookbklistInfo>>();
		}

		public MyAdapter(QKJS_Activity activity, List<ArrayList<bookbklistInfo>> galleryList) {
			alist = new ArrayList<bookbklistInfo>();
			this.context = activity;
			this.galleryList = galleryList;
		}

		@Override
		public int getCount() {
			return galleryList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ArrayList<String> getYear_list() {
			return year_list;
		}

		public void setYear_list(ArrayList<String> year_list) {
			this.year_list = year_list;
		}

		/**
		 * Reuses convertView when given, so every bind must set the label, tag, adapter and
		 * listener again, as below.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_qkjs_list, null);
			}

			TextView tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			HorizontalListView gallery = (HorizontalListView) convertView.findViewById(R.id.gallery1);

			gallery.spaceGap = 15;
            // The row index travels on the view tag so onItemClick can find the year list; a
            // recycled view gets the new index here.
            gallery.setTag(Integer.valueOf(position));

			alist = galleryList.get(position);

			String year_str;
			// year_list wins when it covers this row; otherwise the label comes from the first
			// item, e.g. qishu 201305 gives "2013年", which needs a non-empty list.
			if (year_list != null && year_list.size() > position) {
				year_str = year_list.get(position) + "年";
			} else {
				year_str = String.valueOf(alist.get(0).qishu).substring(0, 4) + "年";
			}
			tv_year.setText(year_str);

			// A new GalleryAdapter per bind; the activity itself receives cover taps.
			GalleryAdapter ga = new GalleryAdapter(context, alist);

			gallery.setAdapter(ga);
			gallery.setOnItemClickListener(QKJS_Activity.this);

			return convertView;
		}
	}

	/**
	 * Inner adapter for one year's covers; getItem and getItemId return the position only.
	 */
	class GalleryAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<bookbklistInfo> alist;

		public GalleryAdapter(Context context, ArrayList<bookbklistInfo> alist) {
			this.context = context;
			this.alist = alist;
		}

		@Override
		public int getCount() {
			return alist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_qkjs_gallery_, null);
			}

			// Same badge rule as setSelectBookInfo: at most one badge, and none on channel 2,
			// whose layout lookups are skipped.
			String freeType = alist.get(position).getFreeType();
			if (Tools.checkChannel(Tools.PACKAGE_NAME) != 2) {
				ImageView iv_free_today = (ImageView) convertView.findViewById(R.id.iv_book_free_logo_today);
				ImageView iv_free_hour = (ImageView) convertView.findViewById(R.id.iv_book_free_logo_hour);
				iv_free_hour.setVisibility(View.GONE);
				iv_free_today.setVisibility(View.GONE);
				if (freeType != null && freeType.equals("FreeLimit")) {
					iv_free_hour.setVisibility(View.VISIBLE);
				} else if (freeType != null && freeType.equals("FreeToday")) {
					iv_free_today.setVisibility(View.VISIBLE);
				} else {
					iv_free_hour.setVisibility(View.GONE);
					iv_free_today.setVisibility(View.GONE);
				}
			}

			ImageView mImage = (ImageView) convertView.findViewById(R.id.iv_image);
			TextView mtext = (TextView) convertView.findViewById(R.id.tv_qishu);

			// Covers load through SpaceApplication.imagedownloader into the recycled ImageView.
			SpaceApplication.imagedownloader.download(alist.get(position).coverPath, mImage);
			
			mtext.setText(String.valueOf(alist.get(position).qishu));
			return convertView;
		}

	}

	/*----------------------------------------------------------------------------------------------
	 * getOutDateBookList
	 */
	class GetOutDateBookListTask extends AsyncTask<Void, ArrayList<bookbklistInfo>, Void> implements Observer {

		/**
		 * all_books collects every published item; books_by_year_list grows by one year per
		 * publish, in years order, and is what processOutdateBookFromNet reads.
		 */
		ArrayList<bookbklistInfo> all_books = new ArrayList<bookbklistInfo>();
		ArrayList<ArrayList<bookbklistInfo>> books_by_year_list = new ArrayList<ArrayList<bookbklistInfo>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_qkjs.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Years are fetched one after another in years order; each result is published to the
			// UI thread, then cached. An exception ends the loop, so the remaining years stay
			// empty rows.
			try {
				String bkpzid = book_list_info.pzInfo.bkpzid;
				ArrayList<bookbklistInfo> book_list_by_year;
				for (int year_index = 0; year_index < years.size(); year_index++) {
					book_list_by_year = HttpApi.getAllByYear_new(years.get(year_index), bkpzid);
					publishProgress(book_list_by_year);
					cacheOutdateBookListToDB(book_list_by_year);
				}

			} catch (Exception e) {
				doError(e);
				Log.e("期刊介绍", "" + e);
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after each year and redraws the full list with all years received
		 * so far.
		 */
		@Override
		protected void onProgressUpdate(ArrayList<bookbklistInfo>... values) {
			super.onProgressUpdate(values);
			ArrayList<bookbklistInfo> books_by_year = values[0];
			all_books.addAll(books_by_year);
			books_by_year_list.add(books_by_year);
			processOutdateBookFromNet(years, books_by_year_list);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		/**
		 * When an Observable delivers the Integer 0 while running, the task cancels itself with
		 * interruption; other values are ignored.
		 */
		public void update(Observable observable, Object data) {
			Integer integer = (Integer) data;

			if ((integer.intValue() == 0)) {
				if (getStatus() == Status.RUNNING) {
					this.cancel(true);
				}
			}
		}
	}

	/*----------------------------------------------------------------------------------------------
	 * getBookByListID
	 */
	class GetBookInfoBylistidTask extends AsyncTask<Void, Integer, bookbklistInfo> implements Observer {

		/**
		 * Shows the spinner; it is hidden in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_qkjs.setVisibility(View.VISIBLE);
		}

		@Override
		protected bookbklistInfo doInBackground(Void... params) {
			// Only starts LoadBookTask on its own thread and returns at once, so onPostExecute
			// hides the spinner before the details arrive. Nothing starts when details are already
			// loaded.
			try {
				if (current_reading_book_info == null) {
					new LoadBookTask().start();
				}

			} catch (Exception e) {

				doError(e);
				Log.e("期刊介绍", "" + e);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(bookbklistInfo result) {
			super.onPostExecute(result);
			progress_qkjs.setVisibility(View.GONE);
		}

		/**
		 * Same cancel rule as the yearly list task: Integer 0 while running cancels it.
		 */
		public void update(Observable observable, Object data) {
			Integer integer = (Integer) data;

			if ((integer.intValue() == 0)) {
				if (getStatus() == Status.RUNNING) {
					this.cancel(true);
				}
			}
		}
	}

	/**
	 * Fetches details for list_id into current_reading_book_info, then stores a flattened copy in
	 * BkInfoNewDAO, replacing any existing record for that listid.
	 */
	private class LoadBookTask extends Thread {
		@Override
		public void run() {
			try {
				current_reading_book_info = HttpApi.getbkInfoByID_new(list_id);

				if (current_reading_book_info != null) {

					bookbkInfo pageInfo = current_reading_book_info;

					String listid = pageInfo.listid;
					String pagelist = pageInfo.pagelist;
					// Concatenating with "" stores null fields as the text "null" in the DTO.
					String pages = "" + pageInfo.pages;
					String ml = "" + pageInfo.ml;
					String bkpath = "" + pageInfo.bkpath;
					List<bookbkmllist> mllist = pageInfo.mllist;
					String updatedate = "" + pageInfo.Updatedate;
					String readdate = "" + pageInfo.Readdate;
					String iffree = "" + pageInfo.IfFree;
					String row = "" + pageInfo.row;
					String col = "" + pageInfo.col;
					String width = "" + pageInfo.width;// 图片实际宽度
					String height = "" + pageInfo.height;// 图片实际高度
					String datatype = "" + pageInfo.dataType;
					String wzmllist = "" + pageInfo.wzmllist;
					String mllistStr = "" + pageInfo.mllistStr;
					String py = "" + pageInfo.py;
					String urlPrefix = "" + pageInfo.urlPrefix;

					String pageList = "" + pageInfo.pagelist;

					BkInfoNewDTO bkInfoNewDTO = new BkInfoNewDTO();
					bkInfoNewDTO.setListid(listid);
					bkInfoNewDTO.setPages(pages);
					bkInfoNewDTO.setPy(py);
					bkInfoNewDTO.setMl(ml);
					bkInfoNewDTO.setBkpath(bkpath);
					bkInfoNewDTO.setMllist(mllistStr); // 目录列表
					bkInfoNewDTO.setUpdatedate(updatedate);
					bkInfoNewDTO.setReaddate(readdate);
					bkInfoNewDTO.setIffree(iffree);
					bkInfoNewDTO.setRow(row);
					bkInfoNewDTO.setCol(col);
					bkInfoNewDTO.setWzmllist(wzmllist);
					bkInfoNewDTO.setWidth(width);
					bkInfoNewDTO.setHeight(height);
					bkInfoNewDTO.setDatatype(datatype);
					bkInfoNewDTO.setUrlPrefix(urlPrefix);

					// Ad fields are always stored empty.
					bkInfoNewDTO.setAd1(""); // ad1 为空
					bkInfoNewDTO.setAd1link(""); // ad1link为空
					bkInfoNewDTO.setAd2("");
					bkInfoNewDTO.setAd2link("");

					bkInfoNewDTO.setPageList(pageList);

					if (bkInfoNewDAO.queryBookInfo(getApplicationContext(), listid)) {
						bkInfoNewDAO.deleteBookInfo(getApplicationContext(), listid);
					}
					bkInfoNewDAO.insertBookInfo(getApplicationContext(), bkInfoNewDTO);
				} else {// 取不到期刊信息时写入默认的 pdfsize
					// With no details, "pdfsize" is set to 5 in the private "bkconfig"
					// preferences; commit writes synchronously, which is acceptable on this worker
					// thread.
					SharedPreferences sPreferences = getSharedPreferences("bkconfig", Context.MODE_PRIVATE);
					SharedPreferences.Editor dEditor = sPreferences.edit();
					dEditor.putInt("pdfsize", 5);
					dEditor.commit();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*----------------------------------------------------------------------------------------------
	 * getCanRead and download
	 */
	class GetCanReadDownloadTask extends AsyncTask<Void, Integer, Void> implements Observer {

		/**
		 * Rights fetch: both values are written on the worker thread and read in onPostExecute on
		 * the UI thread.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (NetworkUtils.isNetworkAvailable(QKJS_Activity.this)) {
					// Read rights are requested before download rights; if the first call throws,
					// can_download keeps its previous value.
					can_read_pages = HttpApi.getCanRead_New(list_id);
					can_download = HttpApi.getCanDL(list_id);
				} else {
					Toast.makeText(QKJS_Activity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Same visibility rule as elsewhere: VISIBLE only if can_download is 0 and
			// downLoadFunc equals "1".
			if (can_download == 0) {
				qkjs_download_btn.setVisibility(View.VISIBLE);
				if (SpaceApplication.getPrefValue(StringConstants.downLoadFunc).equals("1")) {
					qkjs_download_btn.setVisibility(View.VISIBLE);
				} else {
					qkjs_download_btn.setVisibility(View.GONE);
				}
			}
			// A negative read result triggers one more request while the activity is alive;
			// can_read_retried keeps it to one.
			if (can_read_pages < 0 && !can_read_retried && !isFinishing()) {
				can_read_retried = true;
				new GetCanReadDownloadTask().execute();
			}
		}

		/**
		 * Same cancel rule as the other tasks: Integer 0 while running cancels it.
		 */
		public void update(Observable observable, Object data) {
			Integer integer = (Integer) data;

			if ((integer.intValue() == 0)) {
				if (getStatus() == Status.RUNNING) {
					this.cancel(true);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the tracked detail and yearly list tasks, then drops a pending redraw so
		// mhandler touches no views after destruction.
		mTaskManager.cancelAll();

		mhandler.removeMessages(1);
	}

}
