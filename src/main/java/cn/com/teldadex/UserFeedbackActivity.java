/*
 * Collects a suggestion and a contact email, checks both when the commit button is pressed, and
 * sends them to the server on a background thread through HttpApi.sendFeedback. The worker reports
 * back through feedbackHandler, which hides the progress bar, shows a toast, and on success closes
 * the screen two seconds later. initViews runs from onCreate once the layout is set. It also wires
 * a bottom navigation bar and a top logo, and which targets and images they use depends on the
 * value Tools.checkChannel returns. Analytics tracking is started in onStart and stopped in
 * onStop.
 */
package cn.com.teldadex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.utils.Tools;

import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

/**
 * 用户意见反馈
 * 
 * 
 */
public final class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Button btnClear;

	private Button btnCommit;

	private EditText edtSuggest;

	private EditText edtContact;

	// 提交意见是否有效

	private boolean isRightContent = false;

	// 联系人邮箱是否有效

	private boolean isRightEmail = false;

	// 发送反馈成功

	private static final int STATUS_SUCCESS = 0x1;

	// 发送反馈失败

	private static final int STATUS_FAILURE = 0x2;

	/**
	 * The Handler is created when the activity is constructed, so it is tied to the UI thread.
	 * Messages the worker thread sends here therefore run on the UI thread, where changing
	 * progressBar and showing toasts is allowed. msg.what is STATUS_SUCCESS or STATUS_FAILURE, and
	 * any other value only hides the progress bar.
	 */
	private Handler feedbackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			progressBar.setVisibility(View.GONE);
			
			switch (msg.what) {

			case STATUS_SUCCESS:
				Toast.makeText(UserFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				// finish runs 2000 ms later, so the success toast stays on screen over this
				// activity until the screen closes.
				new Handler().postDelayed(new Runnable() { // 使一个命令，延迟运行
							public void run() {
								finish();
							}
						}, 2000);

				break;
			case STATUS_FAILURE:
				Toast.makeText(UserFeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	};

	private ProgressBar progressBar;

	private View toolBar_bottom_shouye;

	private View toolBar_bottom_fenlei;

	private View toolBar_bottom_tuijian;

	private View toolBar_bottom_home;

	private View toolBar_bottom_setting;

	private ImageView toolBar_top_back;

	private ImageView iv_org_logo;

	private ImageView toolbar_bg;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);

		// initViews must run after setContentView, since every findViewById in it reads from that
		// layout.
		initViews();
	}

	private void initViews() {

		progressBar = (ProgressBar) findViewById(R.id.progress_feedback);

		btnClear = (Button) findViewById(R.id.feedback_btn_clear);

		btnCommit = (Button) findViewById(R.id.feedback_btn_commit);

		btnClear.setOnClickListener(this);

		btnCommit.setOnClickListener(this);

		edtSuggest = (EditText) findViewById(R.id.feedback_your_suggest_value);

		edtContact = (EditText) findViewById(R.id.feedback_your_contact_value);

		// 获取底部导航条布局控件

		toolBar_bottom_shouye = findViewById(R.id.daohang_shouye);

		toolBar_bottom_fenlei = findViewById(R.id.daohang_fenlei);

		toolBar_bottom_tuijian = findViewById(R.id.daohang_tuijian);

		toolBar_bottom_home = findViewById(R.id.daohang_home);

		toolBar_bottom_setting = findViewById(R.id.daohang_setting);

		// 渠道3：设置更多应用入口

		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			// The more-apps entry is looked up and given a listener only when checkChannel returns
			// 3; for any other value it is never bound here.
			View toolBar_bottom_moreApp = findViewById(R.id.daohang_moreapp);

			toolBar_bottom_moreApp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserFeedbackActivity.this, MoreApp_Activity.class);

					startActivity(intent);

				}

			});

		}

		// Only the setting tab gets the grey background here, unlike the other tabs.
		toolBar_bottom_setting.setBackgroundResource(R.color.background_grey);

		// The recommendation tab is made visible only when checkChannel returns 1; otherwise its
		// visibility stays as the layout sets it, though its click listener below is set in every
		// case.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {

			toolBar_bottom_tuijian.setVisibility(View.VISIBLE);

		}

		toolBar_bottom_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserFeedbackActivity.this, Setting_Activity.class);

				startActivity(intent);

			}

		});

		toolBar_bottom_shouye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserFeedbackActivity.this, XKTJ_Activity.class);

				startActivity(intent);

			}

		});

		// The classify tab opens FenleiPad_Activity unless checkChannel returns 3; in that case it
		// opens QKJS_Activity for the first entry of SpaceApplication.tjbklistinfos.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
			toolBar_bottom_fenlei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserFeedbackActivity.this, FenleiPad_Activity.class);

					startActivity(intent);

				}

			});

		} else {

			toolBar_bottom_fenlei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Element 0 is read at click time, so the list must already hold at least one
					// item or get throws.
					bookbklistInfo book_info = SpaceApplication.tjbklistinfos.get(0);

					Intent intent = new Intent(UserFeedbackActivity.this, QKJS_Activity.class);
					intent.putExtra("listid", book_info.listid);

					startActivity(intent);

				}

			});

		}

		toolBar_bottom_tuijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserFeedbackActivity.this, TJPM_Activity.class);

				startActivity(intent);

			}

		});

		toolBar_bottom_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The download list opens only when the stored downLoadFunc preference equals "1";
				// any other value shows the no-service notice instead. Because equals is called on
				// the preference value, that value must not be null.
				if (SpaceApplication.getPrefValue(StringConstants.downLoadFunc).equals("1")) {

					startActivity(new Intent(UserFeedbackActivity.this, DownloadListActivity.class));

				} else {

					showNoDownloadService();

				}
			}
		});

		toolBar_top_back = (ImageView) findViewById(R.id.toolbar_iv_back);

		toolBar_top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});

		iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
		// The preference that holds the logo URL is chosen by channel value. Values 1 and 3 read
		// different logo keys and leave toolbar_bg null, while 2 reads the org logo and also loads
		// a background image into toolbar_bg. For any other value org_logo_url stays null and no
		// logo is loaded.
		String org_logo_url = null;
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_top_logo);
			toolbar_bg = null;

		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo);
			toolbar_bg = (ImageView) findViewById(R.id.toolbar_bg);
			// 获取背景图
			String org_logo_bg_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo_bg);
			// The background is downloaded only when its URL is non-empty; otherwise the layout's
			// own image stays.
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
	}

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
	public void onClick(View v) {

		// Only the two buttons registered in initViews reach this method. Clear empties both
		// fields without any checking.
		switch (v.getId()) {

		case R.id.feedback_btn_clear:
			edtSuggest.setText("");
			edtContact.setText("");
			break;

		case R.id.feedback_btn_commit:
			{
			    // Content and email are checked independently, so when both are invalid two toasts
			    // are queued, one per field.
			    final String suggest = edtSuggest.getText().toString();

			    if (!TextUtils.isEmpty(suggest)) {

				    // Text over 250 characters is cut in the field and still counts as valid; for
				    // example, 300 characters becomes the first 250. suggest itself keeps the full
				    // text, which is why the worker truncates it again.
				    if (suggest.length() > 250) {

					    Toast.makeText(UserFeedbackActivity.this, "长度超出限制", Toast.LENGTH_SHORT).show();

					    String temp = suggest.substring(0, 250);
					    edtSuggest.setText(temp);

				    }
				    isRightContent = true;

			    } else {

				    isRightContent = false;

				    Toast.makeText(UserFeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
			    }

			    final String contact = edtContact.getText().toString();

			    if (!TextUtils.isEmpty(contact)) {

				    isRightEmail = true;

				    // The email flag is first set true and then cleared if Tools.isEmail rejects
				    // the text, so a non-empty but malformed address still blocks sending.
				    if (!Tools.isEmail(contact)) {

					    isRightEmail = false;

					    Toast.makeText(UserFeedbackActivity.this, "邮箱格式错误，请重新输入", Toast.LENGTH_SHORT).show();
				    }

			    } else {
				    isRightEmail = false;

				    Toast.makeText(UserFeedbackActivity.this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
			    }

			    // Both flags are rewritten above on every commit, so a result left over from an
			    // earlier tap never lets a send through.
			    if (isRightContent && isRightEmail) {

				    // 在线程中执行发送反馈
				    progressBar.setVisibility(View.VISIBLE);
				    new Thread(new Runnable() {

					    @Override
					    public void run() {
						    try {

							    // Math.min keeps the substring in range for text of 250 characters
							    // or fewer; for example, 40 characters sends all 40. Only a status
							    // of exactly "1" counts as success. Any other string, a null
							    // status or a thrown exception posts STATUS_FAILURE.
							    String status = HttpApi.sendFeedback(suggest.substring(0, Math.min(250, suggest.length())), contact);

							    if ("1".equals(status)) {

								    feedbackHandler.sendEmptyMessage(STATUS_SUCCESS);

							    } else {

								    feedbackHandler.sendEmptyMessage(STATUS_FAILURE);
							    }

						    } catch (Exception e) {
							    feedbackHandler.sendEmptyMessage(STATUS_FAILURE);
							    e.printStackTrace();
						    }
					    }
				    }).start();

			    }

			    break;
			}

		default:
			break;
		}

	}
}
