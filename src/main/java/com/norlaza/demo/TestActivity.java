package com.norlaza.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.horizontalscrollview.view.HorizontalScrollMenuView;
import com.horizontalscrollview.view.adapter.BaseMenuAdapter;
import com.norlaza.center.GAPaymentCenter;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;
import com.welvinor.unitesdk.SGameUniteSDK;
import com.tencent.zhwpingtai.R;

import java.util.List;

public class TestActivity extends Activity implements OnClickListener {
	/**
	 * Position of the selected menu item; -1 means nothing is selected yet, so the click handler
	 * has no earlier icon to restore.
	 */
	private int sellast = -1;
	/**
	 * Icon view of the current selection, always updated together with sellast so the next tap can
	 * put its normal drawable back.
	 */
	private ImageView lastImageView;
	private MyMenuAdapter mMyMenuAdapter;
	private WebView webView;
	/**
	 * Normal icons by menu position; getCount returns mTitle.length (6), so this array and
	 * mselDrawableId need at least six entries or getView throws.
	 */
	private int[] mDrawableId = { R.drawable.caidan1, R.drawable.caidan2,
			R.drawable.caidan3, R.drawable.caidan4, R.drawable.caidan5,
			R.drawable.caida6 };
	private int[] mselDrawableId = { R.drawable.selcaidan1,
			R.drawable.selcaidan2, R.drawable.selcaidan3,
			R.drawable.selcaidan4, R.drawable.selcaidan5,

			R.drawable.selcaida6 };
	// 菜单文字
	private String[] mTitle = { "", "", "", "", "", "" };
	private HorizontalScrollMenuView mHorizontalScrollMenuView;

	private Res res;
	private Button closeBtn;
	private ImageView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// res must be set first, because setContentView, init and the close button lookup all
		// resolve ids by name through it.
		res = SdkUtil.getInstance().getRes();
		int id = res.layout("activity_test");
		setContentView(id);
		initView();
		init();
		ImageButton closeBtn = (ImageButton) findViewById(res.id("closeBtn"));
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TestActivity.this.finish();
			}
		});
		mHorizontalScrollMenuView = (HorizontalScrollMenuView) findViewById(R.id.hs_menu);
		mMyMenuAdapter = new MyMenuAdapter();
		mHorizontalScrollMenuView.setAdapter(mMyMenuAdapter);
		mHorizontalScrollMenuView.notifyDataSetChanged();

	}

	/**
	 * 启动网页页面
	 * 
	 * @param context
	 */
	public static void startWebActivity(Context context) {

		// FLAG_ACTIVITY_NEW_TASK allows starting from any Context, but the cast below still
		// requires context to be an Activity, or a ClassCastException follows.
		Intent intent = new Intent();
		intent.setClass(context, TestActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		Activity activity = (Activity) context;
		// 设置activity的打开出场动画
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);

		GALog.print("come in startucWebActivity");
	}

	public void callPhone(String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in, so the call is never placed
		// without the user.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		startActivity(intent);
	}

	/**
	 * Walks every installed package and returns true on the first match of either QQ package name,
	 * ignoring case; a null list or no match gives false.
	 */
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.qqlite")
						|| pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isValidIntent(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, 0);
		// True when at least one activity can handle the intent, which keeps startActivity from
		// throwing ActivityNotFoundException.
		return !activities.isEmpty();
	}

	public void callqq(String number) {
		if (isQQClientAvailable(this)) {
			final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (isValidIntent(this, intent))
				startActivity(intent); // 打开QQ页面
		}
	}

	/**
	 * 初始化界面跳转
	 */
	private void init() {
		// Needs res from onCreate and the inflated layout, which is why init runs after
		// setContentView.
		webView = (WebView) findViewById(res.id("webView"));
		GAPaymentCenter.getInstance();
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);

		Configuration mConfiguration = this.getResources()
				.getConfiguration();

		int ori = mConfiguration.orientation;
		String strUrl = SGameUniteSDK.getApiUrl() + "float/1.0/index.php?";

		webView.loadUrl("https://www.baidu.com");
		GALog.print("-------------------------->strUrl =" + strUrl);
		// Page JavaScript sees this activity as the object "guoan"; only methods marked
		// @JavascriptInterface, here CallSafari, can be called from it.
		webView.addJavascriptInterface(this, "guoan");
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Together with the transparent color, lets whatever lies behind the WebView show through.
		webView.getBackground().setAlpha(0);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				GALog.print("url = " + url);
				String strw = "";
				strw += "w";
				strw += "e";
				strw += "i";
				strw += "x";
				strw += "i";
				strw += "n";
				String stra = "";
				stra += "a";
				stra += "l";
				stra += "i";
				stra += "p";
				stra += "a";
				stra += "y";
				stra += "s";
				stra += ":";
				stra += "/";
				stra += "/";
				stra += "p";
				stra += "l";
				stra += "a";
				stra += "t";
				stra += "f";
				stra += "o";
				stra += "r";
				stra += "m";
				stra += "a";
				stra += "p";
				stra += "i";
				stra += "/";
				stra += "s";
				stra += "t";
				stra += "a";
				stra += "r";
				stra += "t";
				stra += "A";
				stra += "p";
				stra += "p";
				stra += "?";

				if (url.startsWith("norlaza://Qq_")) {
					String[] sArray = url.split("_");
					callqq(sArray[1]);
					return true;
				} else if (url.startsWith("norlaza://Phone_")) {
					String[] sArray = url.split("_");
					callPhone(sArray[1]);
					return true;
				} else if (url.equals("norlaza://Logout")) {
					SGameUniteSDK.logout();
					GALog.print("norlaza url = " + url);
					
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							TestActivity.this.finish();
						}
					});
					return true;
				}else if (url.equals("norlaza://Close")) {
					GALog.print("norlaza url = " + url);
					
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							TestActivity.this.finish();
						}
					});
					return true;
				}
				// Every other URL is left for the WebView to load normally.
				return false;
			}

		});

	}

	@JavascriptInterface
	public void CallSafari(String name) {
		Log.e("abc", "CallSafari");
		Toast.makeText(this, name, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent when the activity is reused.
		setIntent(intent);
	}

	private void initView() {

	}

	/**
	 * 按钮绑定事件
	 */
	@Override
	public void onClick(View v) {

	}

	public void kongbai(View v) {

		this.finish();

	}

	/**
	 * 菜单栏目
	 * 
	 * 
	 */
	class MyMenuAdapter extends BaseMenuAdapter {

		@Override
		public int getCount() {
			// Item count follows the six titles, not the drawable arrays.
			return mTitle.length;
		}

		@Override
		public View getView(final int position) {
			// A new item view is inflated on every call; none is reused.
			View root = LayoutInflater.from(TestActivity.this).inflate(
					R.layout.menu_layout, null);
			final ImageView imageView = (ImageView) root
					.findViewById(R.id.iv_icon);
			GALog.print("position-------------  " + position);
			imageView.setImageResource(mDrawableId[position]);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					
						GALog.print("sellast===  " + sellast);
						GALog.print("position  " + position);
						GALog.print("mDrawableId position  "
								+ mDrawableId[position]);
						// Restores the previous icon before highlighting the new one. Tapping item
						// 2 after item 0 puts mDrawableId[0] back on the old view, shows
						// mselDrawableId[2] and sets sellast to 2; tapping the same item again
						// restores and then reselects it.
						if (sellast != -1) {
							GALog.print("sellast-------------  "
									+ mDrawableId[sellast]);
							lastImageView
									.setImageResource(mDrawableId[sellast]);
						}
						// All titles are empty strings, so the toast shows only its prefix.
						Toast.makeText(TestActivity.this,
								"点击了" + mTitle[position], Toast.LENGTH_SHORT)
								.show();
						imageView.setImageResource(mselDrawableId[position]);
						sellast = position;
						lastImageView = imageView;
						
				}
			});
			return root;
		}

		@Override
		public int getViewWidth() {
			// Fixed item size, 250 wide and 80 high, read by the menu view.
			return 250;
		}

		@Override
		public int getViewHeight() {
			return 80;
		}
	}
}
