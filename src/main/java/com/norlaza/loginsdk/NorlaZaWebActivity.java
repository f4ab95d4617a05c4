/*
 * Activity that shows one of four web pages, chosen by the TYPE sent as an intent extra. onCreate
 * inflates the layout through Res and reads the type, then initView binds the title and buttons
 * before init loads the URL, since init writes the title. A page can request logout by going to a
 * custom scheme URL. The close button reports the payment order status to any callback set during
 * payment, and the system back key is ignored.
 */
package com.norlaza.loginsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.center.GAPaymentCenter;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;
import com.welvinor.unitesdk.SGameUniteSDK;

public class NorlaZaWebActivity extends Activity implements View.OnClickListener {

	/**
	 * Enum values are Serializable, which lets startWebActivity put them in the intent extra.
	 */
	public static enum TYPE {
		ACCOUNT, SERVICE, FORGET_PASSWORD, PROTOCOL
	};

	private Button closeBtn;
	private Button backBtn;
	private Button payBtn;
	private TextView title;
	private ImageView loadingView;
	private WebView webView;
	/**
	 * Static, so the highlighted view outlives this activity instance; the close button resets it.
	 */
	private static View seletedView = null;
	private TYPE type;
	private static boolean isHideLoading = true;
	private Res res;

	/**
	 * Accepts any context; NEW_TASK lets the application context that NorlaZaSdk holds start it.
	 */
	public static void startWebActivity(Context context, TYPE type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setClass(context, NorlaZaWebActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		GALog.print("come in startWebActivity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = SdkUtil.getInstance().getRes();
		int id = res.layout("activity_web");
		setContentView(id);
		type = (TYPE) getIntent().getSerializableExtra("type");
		initView();
		init();

	}

	private void init() {
		webView = (WebView) findViewById(res.id("webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		GALoginCenter center = GALoginCenter.getInstance();
		String url;
		// Each type maps to a path appended to the API base URL and passed through getUrlPara. The
		// title set here shows until onPageFinished replaces it with the page's own title.
		switch (type) {
		case ACCOUNT:
			title.setText("账号");
			url = center.getUrlPara(SGameUniteSDK.getApiUrl() + "user/index.html");
			break;
		case SERVICE:
			title.setText("客服中心");
			url = center.getUrlPara(SGameUniteSDK.getApiUrl()
					+ "user/customer-center.html");
			break;
		case FORGET_PASSWORD:
			title.setText("找回密码");
			url = center.getUrlPara(SGameUniteSDK.getApiUrl() + "user/forget-password1.html");
			break;
		case PROTOCOL:
			title.setText("用户注册服务协议");
			url = center.getUrlPara(SGameUniteSDK.getApiUrl()
					+ "float/1.0/html/protocol.html");
			break;
		default:
			title.setText("账号");
			url = center.getUrlPara(SGameUniteSDK.getApiUrl() + "user/index.html");
			break;
		}
		GALog.print(url);
		webView.loadUrl(url);
		// Page scripts reach the @JavascriptInterface methods, here CallSafari, through the name
		// guoan.
		webView.addJavascriptInterface(this, "guoan");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				GALog.print("url = " + url);
				boolean rerult = false;
				// Only this exact URL is intercepted: returning true stops the WebView loading it,
				// and logout plus finish run on the UI thread. Any other URL returns false and
				// loads normally.
				if (url.equals("norlaza://Logout")) {
					rerult = true;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							NorlaZaSdk.getInstance().logout();
							finish();
						}
					});
					GALog.print("norlaza url = " + url);
				}
				return rerult;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				title.setText(view.getTitle());
			}
		});
	}

	@JavascriptInterface
	public void CallSafari(String name) {
		Log.e("abc", "CallSafari");
		// Shows the text passed from page script as a long toast.
		Toast.makeText(this, name, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only getIntent changes; the page type and URL stay as first loaded.
		this.setIntent(intent);
	}

	private void initView() {
		title = (TextView) findViewById(res.id("title"));
		closeBtn = (Button) findViewById(res.id("close"));
		closeBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(res.id("back"));
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == closeBtn) {
			seletedView = null;
			// The order check is started before finish, and its result reaches the callback later.
			checkcallback();
			finish();
		} else if (v == backBtn) {
			// Back goes to the previous web page, and closes the activity only when there is no
			// history.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			// Any other clicked view becomes the selection: it shows its isSelected image, and the
			// previous one hides its image; clicking the current selection does nothing.
			if (seletedView != v) {
				ImageView seleceted = (ImageView) v.findViewById(res
						.id("isSelected"));
				seleceted.setVisibility(View.VISIBLE);
				v.setSelected(true);
				if (seletedView != null) {
					seletedView.setSelected(false);
					((ImageView) seletedView.findViewById(res
							.id("isSelected"))).setVisibility(View.GONE);
				}
				seletedView = v;
			}
		}

	}

	private void checkcallback() {
		// Only set by the showPayment overload that takes a callback. The stored cp order id is
		// checked with the server, and isSuccess is passed straight to the callback.
		final GAPaymentCenter.PaymentCallback cb = GAPaymentCenter.getInstance().getCb();
		if (cb != null) {
			GALoginCenter
					.getInstance()
					.checkCPOrder(
							GAPaymentCenter.getInstance().getCpOrderid(),
							new GALoginCenter.GALoginCenterListener() {
								@Override
								public void completion(Boolean isSuccess,
										String err) {
									cb.callback(isSuccess);
								}
							});
		}
	}

	@Override
	public void onBackPressed() {
	}
}
