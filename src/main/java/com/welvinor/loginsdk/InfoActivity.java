package com.welvinor.loginsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlaza.center.GAPaymentCenter;
import com.norlaza.center.ToutiaoCenter;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Http_Client;
import com.norlaza.util.MD5Util;
import com.norlaza.util.Res;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends Activity implements View.OnClickListener {
	private Button closeBtn;
	private ImageView loadingView;
	private WebView webView;
	private Res res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = SdkUtil.getInstance().getRes();
		int id = res.layout("activity_pm");
		setContentView(id);
		initView();
		init();
	}

	/**
	 * Scans every installed package for an exact match with the package name assembled in c. It
	 * returns false when the package list is null or has no match.
	 */
	public static boolean isWAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		String c = "";
		c += "c";
		c += "o";
		c += "m";
		c += ".";
		c += "t";
		c += "e";
		c += "n";
		c += "c";
		c += "e";
		c += "n";
		c += "t";
		c += ".";
		c += "m";
		c += "m";
		String targetPackage =c;//要判断应用的包名
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals(targetPackage)){
					return true;
				}
			}
		}
		return false;
	}

/**
 * @return true if there is one or more app to handle the scheme specified
 */


	boolean checkAInstalled(Context ctx) {
		String a = "";
		a += "a";
		a += "l";
		a += "i";
		a += "p";
		a += "a";
		a += "y";
		a += "s";
		a += ":";
		a += "/";
		a += "/";
		a += "p";
		a += "l";
		a += "a";
		a += "t";
		a += "f";
		a += "o";
		a += "r";
		a += "m";
		a += "a";
		a += "p";
		a += "i";
		a += "/";
		a += "s";
		a += "t";
		Uri uri = Uri.parse(a);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName cn = it.resolveActivity(ctx.getPackageManager());
		return cn != null;
	}

	// 加载支付页面
	private void init() {
		webView = (WebView) findViewById(res.id("webView"));

		GAPaymentCenter guoAnPaymentCenter = GAPaymentCenter.getInstance();
		webView.getSettings().setJavaScriptEnabled(true);
		GALog.print( guoAnPaymentCenter.getUrl() );
		webView.loadUrl( guoAnPaymentCenter.getUrl() );
		// Exposes this activity to page scripts under the name "guoan". Only methods marked
		// @JavascriptInterface, here CallSafari, are callable from the page.
		webView.addJavascriptInterface(this, "guoan");
		final Activity activity=this;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				boolean ret = true;
				// On API 21 and later, the request URL is extracted and passed to the String
				// overload. Otherwise request.toString() is passed instead.
				if (Build.VERSION.SDK_INT >= 21) {
					GALog.print( "startapp WebResourceRequest url = " + request.getUrl().toString() );
					ret = shouldOverrideUrlLoading(view, request.getUrl().toString());
				} else {
					ret = shouldOverrideUrlLoading(view, request.toString());
				}
				return ret;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				GALog.print("startapp url = "+url);
				boolean ret = true;
				String w = "";
				w += "w";
				w += "e";
				w += "i";
				w += "x";
				w += "i";
				w += "n";
				String a = "";
				a += "a";
				a += "l";
				a += "i";
				a += "p";
				a += "a";
				a += "y";
				a += "s";
				a += ":";
				a += "/";
				a += "/";
				a += "p";
				a += "l";
				a += "a";
				a += "t";
				a += "f";
				a += "o";
				a += "r";
				a += "m";
				a += "a";
				a += "p";
				a += "i";
				a += "/";
				a += "s";
				a += "t";
				String scheme = Uri.parse(url).getScheme();
				// The scheme check compares against w, ignoring case. If the target package is
				// missing, true is still returned, so the WebView neither loads the URL nor opens
				// an app.
				if( w.equalsIgnoreCase(scheme)) {
					if (isWAvilible(activity)) {
						Intent intent = new Intent();
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						return true;
					} else {
						ret = true;
					}
				} else if(url.startsWith(a)) {
					if ( checkAInstalled(activity) ) {
						Intent intent = new Intent();
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						return true;
					} else {
						return false;
					}
				}

				// Returning true consumes the callback URL. checkcallback and finish run on the UI
				// thread, and every other URL falls through to false and loads normally.
				if(url.equals("norlaza://CallBack")) {
					InfoActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							checkcallback();
							finish();
						}
					});
					GALog.print( "norlaza url = "+url);
				}else{
					ret =false;
				}
				return ret;
			}

		});
	}

	@JavascriptInterface
	public void CallSafari(String name){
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

		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
	}

	// 初始化组件
	private void initView() {
		closeBtn = (Button) findViewById(res.id("close"));
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == closeBtn) {
			this.checkcallback();
			finish();
		}
	}


	/**
	 * Keys are sorted, and only the values are concatenated with no separators. The result is
	 * MD5-hashed and then hashed again with the app key appended. For example, {appid:"7",
	 * al_id:"x"} sorts to al_id, appid and signs md5(md5("x7") + appKey).
	 */
	protected String getSign(Map<String, String> maps) {
		List<String> keys = new ArrayList<String>(maps.keySet());
		Collections.sort(keys);

		StringBuilder authInfo = new StringBuilder();
		String value;
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			value = maps.get(key);
			authInfo.append(value);
		}

		String sign = MD5Util.md5(authInfo.toString());

		GAPaymentCenter centet = GAPaymentCenter.getInstance();

		return  MD5Util.md5(sign + centet.getAppKey());
	}

	private void reportGDT(String app_id,String account_id,String channel_id,int money,String OrderId,String al_id){

		GALog.print("ToutiaoCenter=");
		Map<String, String> orderIn = new HashMap<String, String>();
		orderIn.put("app_id", app_id);
		orderIn.put("account_id", account_id);
		orderIn.put("channel_id", channel_id);
		orderIn.put("al_id", al_id);
		// The signature covers only the four fields put so far. money and OrderId are added after
		// it, so they are not signed.
		String sign = this.getSign(orderIn);
		orderIn.put("sign",sign);

		orderIn.put("money", String.valueOf(money));
		orderIn.put("OrderId", OrderId);
		final StringBuffer Url = new StringBuffer();
		String GAServer = SGameUniteSDK.getSdkUrl();
		Url.append(GAServer + app_id+"/getUserInfo?");
		String query_tring_login = Http_Client.mapToHttpString(orderIn);
		Url.append(query_tring_login);
		GALog.print(Url.toString());

		// Runs the request off the UI thread. A purchase is reported only when the response has
		// ret 1 and the nested data has registerToday 1.
		new Thread(new Runnable(){
			public void run(){
				String httpReturn = Http_Client.httpClientGet(Url.toString());
				try {
					if(httpReturn!=null){
						JSONObject jsonObject = new JSONObject(httpReturn);
						int errorcode=jsonObject.optInt("ret");
						GALog.print("errorcode="+String.valueOf(errorcode));
						if(errorcode==1){
							String data=jsonObject.getString("data");
							JSONObject jdata=new JSONObject(data);
							int registerToday=jdata.optInt("registerToday");
							GALog.print("data="+data);
							GALog.print("registerToday="+String.valueOf(registerToday));
							if(registerToday==1){
								JSONObject extMap = new JSONObject();
								try {
									extMap.put("value", money);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								GALog.print("-------------------------->PURCHASE ="+String.valueOf(money));
								ToutiaoCenter.getInstance().onPay(money);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		}).start();
	}
	private void   checkcallback(){
		//没有充值请求
		GALog.print( "checkcallback  = ");
		// Returns at once when ToutiaoCenter reports no pending call, so no request is sent.
		if (!ToutiaoCenter.getInstance().isCall()){
			GALog.print( "checkcallback  = ToutiaoCenter.getInstance().isCall false" );
			return;
		}


		// The payment fields are read here on the calling thread, before the worker starts, so
		// every retry uses the same values.
		final GAPaymentCenter pay = GAPaymentCenter.getInstance();
		final String app_id=pay.getAppId();
		final String account_id=pay.getAccount();
		final String channel_id=pay.getChannelId();
		final String al_id=pay.getal_id();
		final String CpOrderid=GAPaymentCenter.getInstance().getCpOrderid();
		final int money=pay.getIntMoney();
		final String OrderId=pay.getOrderId();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Up to 10 attempts, 5 seconds apart, which covers roughly 50 seconds. The
				// timestamp and signature are rebuilt on each attempt, and ret 1 calls reportGDT
				// and ends the loop.
				final int maxTry=10;
				for(int i=0;i<maxTry;i++){
					GALog.print(CpOrderid+"  maxTry  = "+i);
					Date d=new Date();
					long timestamp = d.getTime()/1000;

					Map<String, String> orderIn = new HashMap<String, String>();
					StringBuffer Url=new StringBuffer();
					orderIn.put("cpOrder_id", CpOrderid);
					orderIn.put("channel_id", channel_id);
					orderIn.put("al_id", al_id);
					orderIn.put("appid", app_id);
					orderIn.put("timestamp", timestamp+"");
					String sign = InfoActivity.this.getSign(orderIn);
					orderIn.put("sign",sign);
					String GAServer = SGameUniteSDK.getSdkUrl();
					Url.append(GAServer+app_id+"/CheckCPOrder?");
					String query_tring_login = Http_Client.mapToHttpString(orderIn);
					Url.append(query_tring_login);


					String httpReturn = Http_Client.httpClientGet(Url.toString());
					if(httpReturn!=null){
						GALog.print(httpReturn);
						try {

							JSONObject jsonObject = new JSONObject(httpReturn);
							int res=jsonObject.optInt("ret");
							// getString throws when "msg" is absent. The catch below then logs the
							// error and the loop retries.
							String msg=jsonObject.getString("msg");
							if(res==1){
								reportGDT(app_id,account_id,channel_id,money,OrderId,al_id);

								GALog.print("ToutiaoCenter pay ok");

								return;
							}else{
								if(res==0){
									GALog.print("pay false");
								}else{
									GALog.print("pay error ");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							GALog.print("pay 返回json结果出错 ");

						}
					}else{
						GALog.print("pay 网络错误 ");
					}
					try {
						Thread.sleep(5000l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}


			}
		}).start();

	}


}
