/*
 * Demo screen for a game SDK: it starts the SDK with app credentials in onCreate, hands every
 * lifecycle, focus, activity-result and key event to it, and maps button clicks to login, payment,
 * logout, role data and exit. The login callback keeps the user id in a static field, and the
 * payment button sends that id as both player ids. Exiting through the exit button or the back key
 * waits for the SDK's exit callback, then closes the floating button, finishes and ends the
 * process. A service connection configures a recording service from the screen metrics once it is
 * bound, and a screen-capture result starts recording on it.
 */
package com.norlaza.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.zhwpingtai.R;
import com.norlaza.suspension.FxService;
import com.norlaza.util.GALog;
import com.welvinor.unitesdk.SDKInterface;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.lang.reflect.Method;
import java.util.Date;

public class MainActivity extends Activity {
	private String appId ="YOUR_APP_ID";
	private String appKey = "YOUR_APP_KEY";
	/**
	 * Static, so the id from the latest loginFinish call is shared by every instance and read by
	 * the payment button.
	 */
	private static String uid ;
	/**
	 * Request codes matched in onActivityResult and onRequestPermissionsResult.
	 */
	private static final int RECORD_REQUEST_CODE = 101;
	private static final int STORAGE_REQUEST_CODE = 102;
	private static final int AUDIO_REQUEST_CODE = 103;

	private MediaProjectionManager projectionManager;
	private Button startBtn;

	private RecordService recordService;
	private MediaProjection mediaProjection;
	/**
	 * Opens the URL with ACTION_VIEW in whichever app handles it.
	 */
	private void openBrowserUpdate(String apkUrl) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri apk_url = Uri.parse(apkUrl);
		intent.setData(apk_url);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
		String gdtUSER_ACTION_SET_ID = appInfo.metaData.getString("USER_ACTION_SET_ID");
		GALog.print("-------------------------->USER_ACTION_SET_ID =" + gdtUSER_ACTION_SET_ID);

		if (gdtUSER_ACTION_SET_ID != null) {
			// Logs the ID without its first character.
			String tmpStr = gdtUSER_ACTION_SET_ID.substring(1);
			GALog.print("-------------------------->tmpStr =" + tmpStr);
		}

		SGameUniteSDK.onCreate(this);
		// The callback only records the user id; logout does nothing here.
		SGameUniteSDK.init(this, appId, appKey, new SDKInterface.SDKCallback() {

			@Override
			public void loginFinish(String user_id, String token, String nick) {
				uid = user_id;
			}

			@Override
			public void logout() {
			}
		});

		Log.i("123", String.valueOf(Build.VERSION.SDK_INT));

		EditText ime = (EditText) findViewById(com.tencent.zhwpingtai.R.id.ime);
		ime.setText("1");
	}
	/**
	 * Returns the device identifier, or null if context is null or every lookup throws, because
	 * all exceptions are swallowed.
	 */
	public String getImeiNew(Context context) {
		String imei = null;
		try {
			if (context != null) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				// On API 26 and above getImei is tried by reflection first; getDeviceId is the
				// fallback when that yields null or an empty string.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					try {
						Method method = telephonyManager.getClass().getMethod("getImei");
						method.setAccessible(true);
						imei = (String) method.invoke(telephonyManager);
					} catch (Exception e) {
					}
					if (TextUtils.isEmpty(imei)) {
						imei = telephonyManager.getDeviceId();
					}
				} else {
					imei = telephonyManager.getDeviceId();
				}
			}
		} catch (Exception e) {
		}

		return imei;
	}
	/**
	 * The SDK sees the focus change before the framework does.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		SGameUniteSDK.onWindowFocusChanged(this, hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SGameUniteSDK.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SGameUniteSDK.onResume(this);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK receives every result first; the recording branch runs only for
		// RECORD_REQUEST_CODE with RESULT_OK.
		SGameUniteSDK.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            // The projection granted by the capture dialog is handed to the bound service, which
            // then starts recording.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            recordService.setMediaProject(mediaProjection);
            recordService.startRecord();
            startBtn.setText("停止");
        }
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {

		SGameUniteSDK.onDestroy(this);
		// recordService is set only once the record service is bound.
		if (recordService != null) {
			this.unbindService(connection);
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		SGameUniteSDK.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		SGameUniteSDK.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		SGameUniteSDK.onStop(this);
		super.onStop();
	}

	public void click(View v) {
		Log.i("abc", "come in");
		switch (v.getId()) {
		case com.tencent.zhwpingtai.R.id.login:
			SGameUniteSDK.showLoginView(this);
			break;
		case com.tencent.zhwpingtai.R.id.payment:
			long tmpTime = new Date().getTime();
			// The SDK gets the time in whole seconds; for example, 12345678 ms becomes 12345.
			long time = tmpTime / 1000;
			// The user id from the last login is sent in both player id positions; before any
			// login it is null.
			SGameUniteSDK.showPayment(this, 1, 10, "60元宝", uid, uid, "1000", "10", "1", time+"","");
			break;
		case com.tencent.zhwpingtai.R.id.exit:
			// The SDK decides whether to exit; nothing happens unless the callback passes true.
			SGameUniteSDK.onExit(this,new SDKInterface.SDKExitCallback() {
				
				@Override
				public void onExit(boolean isExit) {
					if(isExit){
						FxService.closeFloatButton(getApplicationContext());
						//退出游戏
						finish();
						// Killing the process after finish ends everything the app still runs, not
						// just this screen.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
			break;
		case com.tencent.zhwpingtai.R.id.logout:
			SGameUniteSDK.logout();
			break;
		case com.tencent.zhwpingtai.R.id.test:
			EditText ime = (EditText) findViewById(com.tencent.zhwpingtai.R.id.ime);
			// The level field is taken from the text box that onCreate fills with "1".
			SGameUniteSDK.setRoleData(this, "123", "111", ""+ime.getText(), "1", "test", "1593765815");
			break;
		default:
			break;
		}
	}

	/**
	 * Can be called from any thread, because the dialog is built on the UI thread; its gravity is
	 * set after show, once the window exists.
	 */
	protected void showAlter(final String title, final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(title).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				//设置dialog显示的位置
				Window dialogWindow = dialog.getWindow();
				WindowManager m = getWindowManager();
				m.getDefaultDisplay();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				p.gravity = Gravity.CENTER;
				//设置生效
				dialogWindow.setAttributes(p);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 123 is the request code used by getPermissions; the SDK is started again whatever
			// the user chose.
			case 123: {
				if (grantResults.length > 0) {
					int grantResult = grantResults[0];
				}

				SGameUniteSDK.init(this, appId, appKey, new SDKInterface.SDKCallback() {
					@Override
					public void logout() {
					}

					@Override
					public void loginFinish(String user_id, String token, String nick) {
						uid = user_id;
					}
				});
				break;
			}
			default:
				break;
		}

		// Refusing storage or audio permission closes the screen.
		switch (requestCode) {
			case STORAGE_REQUEST_CODE:
			case AUDIO_REQUEST_CODE:
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					this.finish();
				}
				break;
		}
	}

	private void getPermissions() {

		GALog.print("sdk_int = " + Build.VERSION.SDK_INT);
		// Phone-state permission is requested only on API level 22 and above.
		if (Build.VERSION.SDK_INT >= 22){//判断当前手机系统版本
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE  }, 123);
			GALog.print("come in ");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// A repeat count of 0 means a held back key starts the exit prompt only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			SGameUniteSDK.onExit(this,new SDKInterface.SDKExitCallback() {
				
				@Override
				public void onExit(boolean isExit) {
					if(isExit){
						FxService.closeFloatButton(getApplicationContext());
						//退出游戏
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
			
			   // The key is always marked as handled, so the framework never closes the screen
			   // itself; only the SDK callback can.
			   consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Links the bound recording service to this screen; recordService stays null until
	 * onServiceConnected runs.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onBindingDied(ComponentName name) {

		}

		@Override
		public void onNullBinding(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The default display's size and density go to the service so that recording matches
			// the screen.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
			recordService = binder.getRecordService();
			recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
			startBtn.setEnabled(true);
			// The button label shows whether the service is already recording.
			startBtn.setText(recordService.isRunning() ? "停止" : "开始");
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};
}
