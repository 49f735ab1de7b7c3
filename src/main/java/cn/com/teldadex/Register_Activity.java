/*
 * Registers a user account in two network steps, each run on a background thread that reports to
 * the main-thread handler with a Register_Status code. canReg checks the form locally, then asks
 * HttpApi whether the username is free. REG_CAN_REG makes the handler call regRequest, which sends
 * the whole form plus a device-derived UUID to HttpApi.regUser. One ProgressDialog spans both
 * steps: the handler keeps it open on REG_CAN_REG and cancels it on every other code. REG_SUCCESS
 * shows a toast and closes the screen.
 */
package cn.com.teldadex;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.User;

import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.util.UUID;

public class Register_Activity extends BaseActivity {
    /**
     * Shared by both steps; null means no dialog is showing.
     */
    private ProgressDialog pDialog;
    private boolean mIsCanReg;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mIsCanReg = false;
        EditText nEditText = (EditText) findViewById(R.id.usernameedit);
        nEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        Button nRegButton = (Button) findViewById(R.id.btn_reg);
        nRegButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                canReg();
            }
        });
    }

    /**
     * Checks fields in order: username, password, password repeat, then email. The first failure
     * shows a toast and returns before any dialog or network call. Phone and address are not
     * checked.
     */
    private void canReg() {
        EditText nEditText = (EditText) findViewById(R.id.usernameedit);
        if (nEditText.getText().toString().length() <= 0) {
            Toast.makeText(getApplicationContext(), "用户名不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        nEditText = (EditText) findViewById(R.id.passwordedit);
        if (nEditText.getText().toString().length() <= 0) {
            Toast.makeText(getApplicationContext(), "密码不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            String nPassword = nEditText.getText().toString();
            nEditText = (EditText) findViewById(R.id.password2edit);
            if (!nPassword.equals(nEditText.getText().toString())) {
                Toast.makeText(getApplicationContext(), "两次密码输入不相同",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        nEditText = (EditText) findViewById(R.id.emailedit);
        if (nEditText.getText().toString().length() <= 0) {
            Toast.makeText(getApplicationContext(), "邮箱地址不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        createProgressDialog();
        // 开启线程操作
        Thread timeThread = new Thread() {

            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = Register_Status.REG_CAN_REG;
                EditText nEditText = (EditText) findViewById(R.id.usernameedit);
                String username = nEditText.getText().toString();

                try {
                    Boolean response = HttpApi.canReg(username);
                    msg.obj = response;
                    // A null or false answer is treated as "username taken"; only an exception
                    // maps to REG_FAILED.
                    if (response == null || !response) {
                        msg.what = Register_Status.REG_UNUSEABLE_USERNAME;
                    }

                } catch (Exception e) {
                    msg.what = Register_Status.REG_FAILED;// 注册失败
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        };
        timeThread.start();
    }

    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // REG_CAN_REG leaves the dialog open so the spinner continues into regRequest, whose
            // createProgressDialog call then finds pDialog non-null and does not create a second
            // one.
            if (pDialog != null && msg.what != Register_Status.REG_CAN_REG) {
                pDialog.cancel();
                pDialog = null;
            }

            switch (msg.what) {
                case Register_Status.REG_SUCCESS:
                    Toast.makeText(getApplicationContext(), "注册成功",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case Register_Status.REG_FAILED:
                    Toast.makeText(getApplicationContext(), "注册失败",Toast.LENGTH_SHORT).show();
                    break;
                case Register_Status.REG_CAN_REG:
                    mIsCanReg = true;
                    regRequest();
                    break;
                case Register_Status.REG_UNUSEABLE_USERNAME:
                    mIsCanReg = false;
                    Toast.makeText(getApplicationContext(), "用户名不可用",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    mIsCanReg = true;
                    break;
                default:
            }
        }
    };

    /**
     * Creates and shows the dialog only when none exists, so repeated calls never stack spinners.
     */
    private void createProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            // 设置进度条风格为圆形
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 设置ProgressDialog 提示信息
            pDialog.setMessage("正在注册，请等待...");

            // 让ProgressDialog显示
            pDialog.show();
        }
    }

    /**
     * Reached only from the handler after the username was reported free. It posts REG_SUCCESS
     * with the returned User, or REG_FAILED when the call throws, returns null or returns a User
     * whose IsValid is false.
     */
    private void regRequest() {
        createProgressDialog();
        // 开启线程操作
        Thread timeThread = new Thread() {

            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = Register_Status.REG_SUCCESS;
                EditText nEditText = (EditText) findViewById(R.id.usernameedit);
                String username = nEditText.getText().toString();
                nEditText = (EditText) findViewById(R.id.passwordedit);
                String password = nEditText.getText().toString();
                nEditText = (EditText) findViewById(R.id.emailedit);
                String email = nEditText.getText().toString();
                nEditText = (EditText) findViewById(R.id.phoneedit);
                String phoneNumber = nEditText.getText().toString();
                nEditText = (EditText) findViewById(R.id.addressedit);
                String address = nEditText.getText().toString();
                // The device id falls back in order: telephony device id, then Settings
                // ANDROID_ID, then the Wi-Fi MAC address, each tried only when the previous one is
                // null.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (imei == null) {
                    imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                if (imei == null) {
                    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    imei = info.getMacAddress();
                }

                // The UUID's high half is imei.hashCode() and its low half is the hashCode of its
                // MD5 string, each int widened to long, so the same device id always yields the
                // same UUID.
                UUID deviceUuid = new UUID(imei.hashCode(), HttpApi.md5(imei)
                        .hashCode());
                String uuid = deviceUuid.toString();

                try {
                    User response = HttpApi.regUser(username,
                            password, email, phoneNumber, address, uuid);
                    msg.obj = response;

                    if (response == null || !response.IsValid) {
                        msg.what = Register_Status.REG_FAILED;// 注册失败
                    }
                } catch (Exception e) {
                    msg.what = Register_Status.REG_FAILED;// 注册失败
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        };
        timeThread.start();
    }
}
