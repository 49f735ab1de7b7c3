package cn.com.teldadex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.teldadex.adapter.DownloadedAdapter;
import cn.com.teldadex.adapter.DownloadingAdapter;
import cn.com.teldadex.db.DownloadedBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDTO;
import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.downloadutil.DownLoadManager;
import cn.com.teldadex.downloadutil.DownloadFile;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.ui.MySegmentRadioGroup;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.Tools;

import com.common.download.utils.StorageUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.io.IOException;
import java.util.ArrayList;

public class DownloadListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private String extraBookId;

	private ImageView iv_org_logo;

	private View toolBar_bottom_fenlei;

	private View toolBar_bottom_home;

	private View toolBar_bottom_setting;

	private View toolBar_bottom_tuijian;

	private View toolBar_bottom_shouye;

	private ImageView toolBar_top_back;

	private ImageView toolBar_top_setting;

	private MySegmentRadioGroup segmentGroup = null;

	private ImageView toolbar_bg;

	private DownloadedAdapter downloadedAdapter;

	private DownloadingAdapter downloadingAdapter;

	private ListView downloadedListView;

	private ListView downloadingListView;

	public static ArrayList<DownLoadFileModel> downloadedList = new ArrayList<DownLoadFileModel>();

	private ArrayList<DownLoadFileModel> downloadingList = new ArrayList<DownLoadFileModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list_activity);
		initViews();
		downloadedListView = (ListView) findViewById(R.id.downloaded_list);
		downloadingListView = (ListView) findViewById(R.id.downloading_list);

		try {
			extraBookId = getIntent().getExtras().getString("bookid");
		} catch (NullPointerException e) {
			extraBookId = null;
		}

		LogUtils.i("extraBookID:" + extraBookId);

		downloadedList.clear();
		downloadingList.clear();

		// 加载下载完成书籍
		DownloadedBookInfoDAO downloadedBookInfoDAO = new DownloadedBookInfoDAO();
		ArrayList<DownloadingBookInfoDTO> allDownloadTask = downloadedBookInfoDAO
				.getAllBookList(this);
		if (allDownloadTask != null) {
			for (DownloadingBookInfoDTO dto : allDownloadTask) {
				DownLoadFileModel model = dto.getModel();
				DownloadFile downloadFile = new DownloadFile();
				downloadFile.downloadID = dto.getDownloadID();
				downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_FINISH;
				downloadFile.downloadSize = 100;
				downloadFile.totalSize = 100;
				model.downloadFile = downloadFile;
				downloadedList.add(model);
			}

			downloadedAdapter = new DownloadedAdapter(DownloadListActivity.this,
					downloadedList);

			downloadedListView.setAdapter(downloadedAdapter);

		}

		// 装载正在下载的书籍
		DownloadingBookInfoDAO downloadingBookInfoDAO = new DownloadingBookInfoDAO();
		ArrayList<DownloadingBookInfoDTO> allDownloadingTask = downloadingBookInfoDAO
				.getAllBookList(this);
		if (allDownloadingTask != null) {
			for (DownloadingBookInfoDTO dto : allDownloadingTask) {
				DownLoadFileModel model = dto.getModel();
				downloadingList.add(model);
				if (extraBookId == null) {
					DownLoadManager.getInstance().addDownLoad(model);
				}
			}
			
			downloadingAdapter = new DownloadingAdapter(DownloadListActivity.this,
					downloadingList);
			downloadingListView.setAdapter(downloadingAdapter);
			downloadingAdapter.setListView(downloadingListView);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadedAdapter != null) {
			downloadedAdapter.notifyDataSetChanged();
		}
		if (downloadingAdapter != null) {
			downloadingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	private void initViews() {
		toolBar_bottom_shouye = findViewById(R.id.daohang_shouye);
		toolBar_bottom_fenlei = findViewById(R.id.daohang_fenlei);
		toolBar_bottom_tuijian = findViewById(R.id.daohang_tuijian);
		toolBar_bottom_home = findViewById(R.id.daohang_home);
		toolBar_bottom_setting = findViewById(R.id.daohang_setting);

		toolBar_bottom_home.setBackgroundResource(R.color.background_grey);
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			toolBar_bottom_tuijian.setVisibility(View.VISIBLE);
		}

		toolBar_bottom_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DownloadListActivity.this,
						Setting_Activity.class);
				startActivity(intent);
			}
		});
		toolBar_bottom_shouye.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DownloadListActivity.this,
						XKTJ_Activity.class);
				startActivity(intent);

			}
		});
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
			toolBar_bottom_fenlei.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(DownloadListActivity.this,
							FenleiPad_Activity.class);
					startActivity(intent);
				}
			});
		} else {
			toolBar_bottom_fenlei.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					bookbklistInfo book_info = SpaceApplication.tjbklistinfos
							.get(0);

					Intent intent = new Intent(DownloadListActivity.this,
							QKJS_Activity.class);
					intent.putExtra("listid", book_info.listid);
					startActivity(intent);

				}
			});
		}
		toolBar_bottom_tuijian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DownloadListActivity.this,
						TJPM_Activity.class);
				startActivity(intent);
			}
		});
		toolBar_bottom_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		toolBar_top_back = (ImageView) findViewById(R.id.toolbar_iv_back);
		toolBar_top_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_back = new Intent(DownloadListActivity.this,
						Home_Activity.class);
				startActivity(intent_back);
			}
		});
		toolBar_top_setting = (ImageView) findViewById(R.id.toolbar_iv_setting);
		toolBar_top_setting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent_setting = new Intent(DownloadListActivity.this,
						Setting_Activity.class);
				startActivity(intent_setting);
			}
		});

		iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
		String org_logo_url = null;
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			org_logo_url = SpaceApplication
					.getPrefValue(StringConstants.logo_top_logo);
			toolbar_bg = null;
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			org_logo_url = SpaceApplication
					.getPrefValue(StringConstants.logo_org_logo);
			toolbar_bg = (ImageView) findViewById(R.id.toolbar_bg);
			String org_logo_bg_url = SpaceApplication
					.getPrefValue(StringConstants.logo_org_logo_bg);
			if (org_logo_bg_url != null) {
				SpaceApplication.imagedownloader.download(org_logo_bg_url,
						toolbar_bg);
			}
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			org_logo_url = SpaceApplication
					.getPrefValue(StringConstants.logo_mag_logo);
			toolbar_bg = null;
		}
		if (!TextUtils.isEmpty(org_logo_url)) {
			SpaceApplication.imagedownloader.download(org_logo_url, iv_org_logo);
		}

		if (!StorageUtils.isSDCardPresent()) {
			Toast.makeText(this, "未发现SD卡", Toast.LENGTH_LONG).show();
		} else if (!StorageUtils.isSdCardWritable()) {
			Toast.makeText(this, "SD卡不能读写", Toast.LENGTH_LONG).show();
		} else {
			try {
				StorageUtils.mkdir();
			} catch (IOException e) {
				e.printStackTrace();
			}
			segmentGroup = (MySegmentRadioGroup) findViewById(R.id.download_segment_radio_group);
			segmentGroup.setOnCheckedChangeListener(this);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.button_downloaded:
			downloadedListView.setVisibility(View.VISIBLE);
			downloadingListView.setVisibility(View.GONE);

			downloadedAdapter = new DownloadedAdapter(DownloadListActivity.this,
					downloadedList);

			downloadedListView.setAdapter(downloadedAdapter);
			downloadedAdapter.notifyDataSetChanged();

			break;
		case R.id.button_downloading:
			downloadedListView.setVisibility(View.GONE);
			downloadingListView.setVisibility(View.VISIBLE);

			downloadingAdapter = new DownloadingAdapter(DownloadListActivity.this,
					downloadingList);

			downloadingListView.setAdapter(downloadingAdapter);
			downloadingAdapter.notifyDataSetChanged();
			downloadingAdapter.setListView(downloadingListView);

			break;

		default:
			break;
		}
	}
}
