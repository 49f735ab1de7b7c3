/*
 * Shows the cover of one periodical, whose identity and display data arrive as intent extras, and
 * can pop up an advertisement dialog. onCreate starts LoadBookTask on a worker thread. That task
 * builds the page and catalogue info from the local BkInfoNewDAO row for listid, or fetches it
 * over HTTP when that fails, then posts the result to mLoadBookHandler on the UI thread. The
 * handler records the issue in reading history through readrecord, downloads the cover thumbnail
 * and makes the cover clickable. Tapping the cover or the button opens QKFLML_Activity.
 */
package cn.com.teldadex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.db.BkInfoNewDAO;
import cn.com.teldadex.db.BkInfoNewDTO;
import cn.com.teldadex.db.BookInfoDAO;
import cn.com.teldadex.db.BookInfoDTO;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.pojo.bookbkmllist;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.Tools;

import com.common.download.utils.NetworkUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QKSY_Activity extends BaseActivity implements View.OnClickListener {
	private String TAG = "QKSY_Activity";
	private BookInfoDAO bookDao;
	private ImageView iv_qkfm;
	private TextView tv_title;
	private bookbklistInfo book_info;
	private String bookurl;
	private bookbkInfo mReadBookInfo;
	private static final int MSG_OK = 1;
	private static final int MSG_ERROR = 3;
	private String title;
	private String qishu;
	private String fm_url;
	private String listid = null;
	private ProgressBar progress;
	/**
	 * Stays -1 when the intent carries no can_read_pages extra; here it is only passed on to the
	 * next screen.
	 */
	private int can_read_pages = -1;
	private String fenleititle = null;
	private String bkdz = "";
	/**
	 * Written by LoadBookTask's worker thread. It stays null unless the local lookup fully
	 * succeeds or the HTTP fetch returns a value, and that null is what triggers the network
	 * fallback.
	 */
	bookbkInfo current_reading_book_info = null;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qksy);
		bookDao = new BookInfoDAO();
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_qkfm = (ImageView) findViewById(R.id.iv_qkfm);
		progress = (ProgressBar) findViewById(R.id.qksy_progress);
		book_info = (bookbklistInfo) getIntent().getSerializableExtra(
				"book_info");
		title = getIntent().getStringExtra("title");
		qishu = getIntent().getStringExtra("qishu");
		fm_url = getIntent().getStringExtra("fm_url");
		fenleititle = getIntent().getStringExtra("fenleititle");
		listid = getIntent().getStringExtra("listid");
		can_read_pages = getIntent().getIntExtra("can_read_pages", -1);
		bkdz = getIntent().getStringExtra("bkdz");
		tv_title.setText(title);
		Button muluBn = (Button) this.findViewById(R.id.btn_mulu);
		muluBn.setOnClickListener(this);
		iv_qkfm.setOnClickListener(this);
		// The cover stays unclickable until mLoadBookHandler receives non-null book info; the
		// button gets no such guard.
		iv_qkfm.setClickable(false);

		// Ads are tried only when the channel check is not 2 and a network is available; loadAd
		// repeats the channel check.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 2) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				loadAd();//加载广告
			}
		}

		// mLoadBookHandler hides this spinner on every message it receives, success or error.
		progress.setVisibility(View.VISIBLE);
		new LoadBookTask().start();
	}


	/**
	 * Saves this issue into the reading-history table using the intent's book_info, so book_info
	 * and its pzInfo must be non-null. It runs on the UI thread, called from mLoadBookHandler.
	 */
	public void readrecord() {
		bookDao = new BookInfoDAO();
		GregorianCalendar gc = new GregorianCalendar();
		int y = gc.get(Calendar.YEAR);
		int m = gc.get(Calendar.MONTH);
		int d = gc.get(Calendar.DAY_OF_MONTH);
		// Built from raw Calendar fields joined by dashes with no zero padding, unlike updatetime
		// below, which uses the yyyy-MM-dd pattern.
		String insertdate = y + "-" + m + "-" + d;

		BookInfoDTO dto = new BookInfoDTO();
		dto.setListid(book_info.listid);
		dto.setQishu("" + book_info.qishu);
		dto.setCoverPath(book_info.coverPath);
		dto.setBkpath(book_info.bkpath);
		dto.setBkdz(book_info.bkdz);
		dto.setInsertdate(insertdate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String updatetime = formatter.format(curDate);
		dto.setUpdatetime(updatetime);
		dto.setIfFree("" + book_info.IfFree);
		dto.setBkmc(book_info.pzInfo.bkmc);
		dto.setBkdh(book_info.pzInfo.bkdh);
		dto.setBkpzid(book_info.pzInfo.bkpzid);
		dto.setSortid(book_info.pzInfo.sortid);
		dto.setSortmc(book_info.pzInfo.sortmc);
		dto.setHints("" + book_info.pzInfo.hits);
		dto.setDj("" + book_info.pzInfo.dj);
		dto.setRank("" + book_info.pzInfo.rank);
		dto.setLogoUrl(book_info.pzInfo.logoUrl);
		dto.setFreeType(book_info.FreeType);
		dto.setCanDL("" + book_info.canDL);
		// Deleting the listid row first means reopening an issue replaces its earlier history
		// entry rather than adding a second one, provided book_info.listid matches the listid
		// extra.
		bookDao.deleteBookInfo(getApplicationContext(), listid);
		bookDao.insertBookInfo(getApplicationContext(), dto);
	}

	/**
	 * Serves both the cover image and the button. It forwards the intent data plus mReadBookInfo,
	 * which is still null if the button is pressed before loading finishes, then finishes this
	 * activity so Back skips it.
	 */
	@Override
	public void onClick(View v) {
		Intent in = new Intent(getApplicationContext(), QKFLML_Activity.class);

		in.putExtra("listid", listid);
		in.putExtra("fenleititle", fenleititle);
		in.putExtra("bkdz", bkdz);
		in.putExtra("title", title);
		in.putExtra("qishu", qishu);
		in.putExtra("fm_url", fm_url);
		in.putExtra("bookbkinfo", mReadBookInfo);
		in.putExtra("can_read_pages", can_read_pages);
		startActivity(in);
		finish();

	}

	/**
	 * Runs off the UI thread because it does database and possibly network work. It always ends by
	 * posting MSG_OK, whose obj is null when both sources failed.
	 */
	private class LoadBookTask extends Thread {

		@Override
		public void run() {
			try {

				// Any failure here jumps to the catch with current_reading_book_info still null,
				// because it is assigned only at the very end. That includes a missing row (null
				// DTO) and a non-numeric pages, py, ml, row, col, width or height string.
				BkInfoNewDAO bkInfoNewDAO = new BkInfoNewDAO();
				BkInfoNewDTO bkInfoNewDTO = bkInfoNewDAO.getBkInfoNew(
						QKSY_Activity.this, listid);

				LogUtils.d("qksy DB listid:" + listid);
				LogUtils.d("qksy DB getListid:" + bkInfoNewDTO.getListid());

				bookbkInfo bkInfo = new bookbkInfo();
				bkInfo.setListid(bkInfoNewDTO.getListid());
				bkInfo.setPages(Integer.parseInt(bkInfoNewDTO.getPages()));
				bkInfo.setPy(Integer.parseInt(bkInfoNewDTO.getPy()));
				bkInfo.setMl(Integer.parseInt(bkInfoNewDTO.getMl()));
				bkInfo.setBkpath(bkInfoNewDTO.getBkpath());
				bkInfo.setMllistStr(bkInfoNewDTO.getMllist());
				bkInfo.setUpdatedate(bkInfoNewDTO.getUpdatedate());
				bkInfo.setReaddate(bkInfoNewDTO.getReaddate());
				bkInfo.setIfFree(Boolean.valueOf(bkInfoNewDTO.getIffree()));
				bkInfo.setRow(Integer.parseInt(bkInfoNewDTO.getRow()));
				bkInfo.setCol(Integer.parseInt(bkInfoNewDTO.getCol()));
				bkInfo.setWzmllist(bkInfoNewDTO.getWzmllist());

				bkInfo.setWidth(Integer.parseInt(bkInfoNewDTO.getWidth()));
				bkInfo.setHeight(Integer.parseInt(bkInfoNewDTO.getHeight()));
				bkInfo.setDataType(bkInfoNewDTO.getDatatype());
				bkInfo.setUrlPrefix(bkInfoNewDTO.getUrlPrefix());
				bkInfo.setPagelist(bkInfoNewDTO.getPageList());
				List<bookbkmllist> mllist = new ArrayList<bookbkmllist>();
				LogUtils.d("bkInfo MllistrStr:" + bkInfo.getMllistStr());
				// The stored catalogue is a JSON array of objects with title, page and lm keys;
				// optString yields an empty string for an absent key instead of throwing.
				JSONArray jsonArray = new JSONArray(bkInfo.getMllistStr());
				int jsonArraySize = jsonArray.length();
				for (int j = 0; j < jsonArraySize; j++) {
					bookbkmllist bookbkmllist = new bookbkmllist();
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					bookbkmllist.title = jsonObject.optString("title");
					bookbkmllist.page = jsonObject.optString("page");
					bookbkmllist.lm = jsonObject.optString("lm");
					mllist.add(bookbkmllist);
				}
				bkInfo.setMllist(mllist);
				current_reading_book_info = bkInfo;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Network fallback, taken when the local row was missing or could not be parsed.
			if (current_reading_book_info == null) {
				// 数据库中没有找到
				// 检查网络是否有
				if (NetworkUtils.isNetworkAvailable(QKSY_Activity.this)) {
					try {
						current_reading_book_info = HttpApi
								.getbkInfoByID_new(listid);
					} catch (Exception e) {

						e.printStackTrace();
						// After MSG_ERROR the code still posts MSG_OK below with a null obj, so
						// the user sees the failure toast and the cover stays unclickable.
						mLoadBookHandler.sendEmptyMessage(MSG_ERROR);
					}
				} else {
					// Toast 只能在主线程中显示
					QKSY_Activity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(QKSY_Activity.this, "网络连接错误",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			// Published to SpaceApplication even when null, so any later reader of cache_book_info
			// sees the outcome of this load.
			SpaceApplication.cache_book_info = current_reading_book_info;
			mLoadBookHandler.sendMessage(mLoadBookHandler.obtainMessage(MSG_OK,
					current_reading_book_info));
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	private Handler mLoadBookHandler = new Handler() {
		public void handleMessage(Message message) {
			progress.setVisibility(View.GONE);
			switch (message.what) {
			case MSG_OK:
				// 加载失败时没有期刊信息
				if (message.obj == null) {
					break;
				}
				iv_qkfm.setClickable(true);
				mReadBookInfo = (bookbkInfo) message.obj;
				readrecord();
				// For example, urlPrefix "p/" and bkdz "x" give "p/x/pic2_small.jpg".
				bookurl = mReadBookInfo.urlPrefix + bkdz + "/pic2_small.jpg";
				LogUtils.d("qksy bookurl：" + bookurl);
				SpaceApplication.imagedownloader.download(bookurl, iv_qkfm);

				break;
			case MSG_ERROR:
				Toast.makeText(QKSY_Activity.this, "加载失败", Toast.LENGTH_SHORT)
						.show();

				break;
			}
		}
	};

	/**
	 * Schedules the ad after the ad_delay preference in milliseconds, falling back to 1000 ms when
	 * that preference is empty.
	 */
	private void loadAd() {
		long delay;
		if (!TextUtils.isEmpty(SpaceApplication
				.getPrefValue(StringConstants.ad_delay))) {
			delay = Long.parseLong(SpaceApplication
					.getPrefValue(StringConstants.ad_delay));
		} else {
			delay = 1000;
		}

		String adEnable = SpaceApplication
				.getPrefValue(StringConstants.ad_enabled);
        // Forcing "-1" means channel 2 never reaches the equals("1") branch, so no ad is scheduled
        // for it.
        if(Tools.checkChannel(Tools.PACKAGE_NAME) == 2){
            adEnable = "-1";
        }
		if (adEnable.equals("1")) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The delay can outlast the activity, so the dialog is not shown once the
					// activity is finishing.
					if (isFinishing()) {
						return;
					}
					Dialog ad = new AdDialog(QKSY_Activity.this);
					ad.show();
				}
			}, delay);
		}
		// Logged whether or not an ad was scheduled.
		Log.e("期刊封面", "弹出广告test");
	}

	/**
	 * Ad popup whose view holds a WebView loading the ad_Url preference and a close image that
	 * cancels the dialog. setView runs in the constructor, before loadAd calls show.
	 */
	public class AdDialog extends AlertDialog {
		public AdDialog(Context context) {
			super(context);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.ad, null);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.ad_close_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					/* Dismiss the dialog */
					AdDialog.this.cancel();
				}
			});

			WebView dialog_ad = (WebView) view.findViewById(R.id.dialog_ad);
			String adUrl = SpaceApplication
					.getPrefValue(StringConstants.ad_Url);
			dialog_ad.loadUrl(adUrl);
			setView(view);
		}
	}

}
