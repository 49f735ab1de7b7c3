package cn.com.teldadex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.payment.PayClient;
import com.raldavan.kind24_119.R;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.PayInfoAll;
import cn.com.teldadex.utils.Tools;

/**
 * The whole catalogue for a year or a month: the prices from the service, and a buy button that
 * asks the service for an order and hands it to the payment.
 */
public class Buy_Activity extends BaseActivity {
	private PayInfoAll payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		if (SpaceApplication.cache_user == null || !SpaceApplication.cache_user.IsValid) {
			new AlertDialog.Builder(this).setTitle(R.string.buy_login_title).setMessage(R.string.buy_login_msg)
					.setPositiveButton(R.string.buy_login_go_login, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Buy_Activity.this, Login_Activity.class));
							finish();
						}
					}).setNegativeButton(R.string.cancel, null).show();
			return;
		}
		new AsyncTask<Void, Void, PayInfoAll>() {
			@Override
			protected PayInfoAll doInBackground(Void... params) {
				try {
					return HttpApi.getPayInfoByAll();
				} catch (Exception e) {
					doError(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(PayInfoAll result) {
				if (result == null) {
					return;
				}
				payInfo = result;
				((TextView) findViewById(R.id.buy_year_price)).setText(getString(R.string.buy_price_by_year_str,
						Integer.parseInt(yearlyFee()) / 100f));
				((TextView) findViewById(R.id.buy_month_price)).setText(getString(R.string.buy_price_by_month_str,
						Integer.parseInt(monthlyFee()) / 100f));
			}
		}.execute();
		findViewById(R.id.btn_buy_by_year).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy(Tools.checkChannel(Tools.PACKAGE_NAME) == 3 ? "byYear_Time" : "byAll_Yearly", yearlyFee(),
						R.string.buy_pay_notify_subject_by_year, R.string.buy_pay_notify_body_year);
			}
		});
		findViewById(R.id.btn_buy_by_month).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy(Tools.checkChannel(Tools.PACKAGE_NAME) == 3 ? "byMonth_Time" : "byAll_Monthly", monthlyFee(),
						R.string.buy_pay_notify_subject_by_month, R.string.buy_pay_notify_body_by_month);
			}
		});
	}

	private String yearlyFee() {
		return Tools.checkChannel(Tools.PACKAGE_NAME) == 3 ? payInfo.byYear_Time : payInfo.byAll_Yearly;
	}

	private String monthlyFee() {
		return Tools.checkChannel(Tools.PACKAGE_NAME) == 3 ? payInfo.byMonth_Time : payInfo.byAll_Monthly;
	}

	private void buy(final String orderType, final String totalFee, final int subject, final int body) {
		if (payInfo == null) {
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					String orderNo = HttpApi.geneOrder(orderType, totalFee, "", "");
					return PayClient.pay(orderNo, getString(subject), getString(body), totalFee);
				} catch (Exception e) {
					doError(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Boolean paid) {
				if (paid != null) {
					Toast.makeText(Buy_Activity.this, paid ? "购买成功" : "购买未完成", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
