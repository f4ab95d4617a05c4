/*
 * Base for the SDK's account fragments, with shared view setup, styling of input rows, input
 * checks that explain failures in toasts, and dialog helpers. onCreateView loads the Res lookup,
 * asks the subclass for its root through getView, sets sgameTag from a string resource and then
 * calls initView, so a subclass must override getView to return a real view. The row helpers find
 * child views by the tags "icon", "textType" and "editText" and hide the icon when sgameTag is
 * set. Each validator shows a toast for the first rule broken and returns false. A dropdown popup
 * made by addDrowdownBtn is kept in drop and closed in onDestroy.
 */
package com.norlaza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.loginsdk.Setting;
import com.norlaza.util.CheckString;
import com.norlaza.util.DialogUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;
import com.norlaza.util.TimerUtil;
import com.norlaza.view.DropdownView;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	/**
	 * Set in onCreateView; null until then, so the helpers must not run before it.
	 */
	protected Res res;
	protected Button backButton;
	protected Dialog loading = null;
	protected DropdownView drop = null;
	/**
	 * True when the "sgame" string resource equals "1"; it makes the row helpers hide icons
	 * instead of setting them.
	 */
	protected boolean sgameTag = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		res = SdkUtil.getInstance().getRes();
		// The default getView returns null, which would make initView throw on findViewById.
		View view = getView(inflater, container);
		if(getResources().getString(res.string("sgame")).equals("1")){
			sgameTag = true;
		}
	
		initView(view);
		return view;
	}

	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GALoginFragment");
		return null;
	}

	protected void initView(View view) {
		// The subclass layout must hold a Button with id "close"; otherwise backButton is null.
		backButton = (Button) view.findViewById(res.id("close"));
		loading = DialogUtil.createLoadingDialog(getActivity());
	}
	/**
	 * 在UI线程执行
	 * @param run
	 */
	protected void runOnUiThread(Runnable run){
		Activity act = getActivity();
		if(act != null){
			act.runOnUiThread(run);
		}
	}
	/**
	 * Builds and shows the dialog on the UI thread; the OK button does nothing more than close it.
	 */
	protected void showAlter(final String title, final String msg) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						});
				final AlertDialog dialog = builder.create();

				// The window attributes are changed after show so that the dialog is centered.
				dialog.show();
				Window dialogWindow = dialog.getWindow();
				WindowManager m = getActivity().getWindowManager();
				Display d = m.getDefaultDisplay();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				p.gravity = Gravity.CENTER;	
				dialogWindow.setAttributes(p);
			}
		});
	}
	/**
	 * v must hold children tagged "icon", "textType" and "editText", or these lookups return null
	 * and the calls throw. INVISIBLE hides the type label but keeps its space.
	 */
	protected EditText getUserEditText(View v){
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		if(sgameTag){
			icon.setVisibility(View.GONE);
		}else{
			icon.setImageResource(res.drawable("ui_yonghu"));
		}
		TextView text = (TextView) v.findViewWithTag("textType");
		text.setVisibility(View.INVISIBLE);
		EditText userEdit = (EditText) v.findViewWithTag("editText");
		userEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		userEdit.setHint("请输入账号或手机号");
		return userEdit;
	}
	/**
	 * Masked text input; it differs from the user row only in icon, input type and hint.
	 */
	protected EditText getPasswordEditText(View v){
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		if(sgameTag){
			icon.setVisibility(View.GONE);
		}else{
			icon.setImageResource(res.drawable("ui_mima"));
		}
		TextView text = (TextView) v.findViewWithTag("textType");
		text.setVisibility(View.INVISIBLE);
		EditText edit = (EditText) v.findViewWithTag("editText");
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setHint("请输入密码");
		return edit;
	}
	/**
	 * Same as getPasswordEditText except for the icon and a hint about the minimum length.
	 */
	protected EditText getPasswordEditText2(View v){
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		if(sgameTag){
			icon.setVisibility(View.GONE);
		}else{
		icon.setImageResource(res.drawable("ui_mima2"));
		}
		TextView text = (TextView) v.findViewWithTag("textType");
		text.setVisibility(View.INVISIBLE);
		EditText edit = (EditText) v.findViewWithTag("editText");
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setHint("密码长度不得小于6位");
		return edit;
	}
	/**
	 * The phone keypad suits the four-digit code that isCode expects.
	 */
	protected EditText getCodeEditText(View v){
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		if(sgameTag){
			icon.setVisibility(View.GONE);
		}else{
			icon.setImageResource(res.drawable("ui_yanzhengma"));
		}
		EditText edit = (EditText) v.findViewWithTag("editText");
		edit.setInputType(InputType.TYPE_CLASS_PHONE);
		edit.setHint("请填写手机验证码");
		TextView text = (TextView) v.findViewWithTag("textType");
		text.setVisibility(View.INVISIBLE);
		return edit;
	}
	/**
	 * Unlike the other row helpers, this one leaves the "textType" label as it is.
	 */
	protected EditText getPhoneEditText(View v){
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		if(sgameTag){
			icon.setVisibility(View.GONE);
		}else{
			icon.setImageResource(res.drawable("phoneicon"));
		}
		EditText edit = (EditText) v.findViewWithTag("editText");
		edit.setInputType(InputType.TYPE_CLASS_PHONE);
		edit.setHint("请填写手机号");
		return edit;
	}
	/**
	 * Needs exactly 11 characters, then CheckString.isNumber; "1380013800" (10 characters) gives
	 * the length toast and false.
	 */
	protected boolean isPhoneNumber(String str) {
		boolean ret = true;
		if (str.length() != 11) {
			ret = false;
			showToast("请输入11位手机号码");
		} else {
			ret = CheckString.isNumber(str);
			if (!ret) {
				ret = false;
				showToast("请输入有效的手机号码");
			}
		}
		return ret;
	}
	/**
	 * ret is reused: first it means too short, then too long, then the final result. Lengths 6 to
	 * 20 inclusive pass on to CheckString.isAccount; 5 or 21 characters give false with a toast.
	 */
	protected boolean isAccount(String str){
		boolean ret = true;
		if(str.length()<6){
			ret = true;
		}else{
			ret = false;
		}
		if (ret) {
			ret = false;
			showToast("输入账号不能少于6个字符");
		}else{
			if(str.length()>20){
				ret = true;
			}else{
				ret = false;
			}
			if(ret){
				ret = false;
				showToast("输入账号不能多于20个字符");
			}else{
				ret = CheckString.isAccount(str);
				GALog.print("ret = "+ret);
				if(!ret){
					showToast("请输入英文数字或下划线组成的账号");
				}else{
					ret = true;
				}
			}
		}
		return ret;
	}
	/**
	 * Only the length is checked, 6 to 20 inclusive; any characters are allowed.
	 */
	protected boolean isPassword(String str) {
		boolean ret = true;
		if(str.length()<6){
			ret = true;
		}else{
			ret = false;
		}
		if (ret) {
			ret = false;
			showToast("输入密码不能少于6个字符");
		}else{
			if(str.length()>20){
				ret = true;
			}else{
				ret = false;
			}
			if(ret){
				ret = false;
				showToast("输入密码不能多于20个字符");
			}else{
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * str1 must not be null; the comparison is exact and case-sensitive.
	 */
	protected boolean isSamePassword(String str1, String str2) {
		boolean ret = true;
		if(!str1.equals(str2)){
			ret = false;
			showToast("两次输入密码不正确，请重新输入");
		}else{
			ret = true;
		}
		return ret;
	}
	/**
	 * Needs exactly four characters that CheckString.isNumber accepts; "12a4" passes the length
	 * check and fails the number check.
	 */
	protected boolean isCode(String str){
		boolean ret = true;
		if(str.length()!=4){
			ret = true;
		}else{
			ret = false;
		}
		if(ret){
			ret = false;
			showToast("请输入4位验证码");
		}else{
			ret = CheckString.isNumber(str);
			if(!ret){
				ret = false;
				showToast("请输入4位数字验证码");
			}else{
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * GONE removes both views from the layout, unlike the INVISIBLE label in the row helpers.
	 */
	protected void hideIcon(View v){
		ImageView icon = (ImageView) v.findViewWithTag("icon");
		
		icon.setVisibility(View.GONE);
		TextView text = (TextView) v.findViewWithTag("textType");
		text.setVisibility(View.GONE);
	}
	protected void doAccountLogin(){
		NorlaZaMainActivity.showLoginView();
	}
	/**
	 * The button gets weight 1 and the edit weight 1.5, so with zero base widths the edit takes
	 * 1.5/2.5, or 60%, of the row.
	 */
	protected TextView addCodeBtn(LinearLayout layout, final EditText edit) {
		//添加获取验证码按钮
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		vlp.gravity = Gravity.CENTER;
		vlp.setMargins(2, 2, 2, 2);
		TextView code = new TextView(getActivity());
		code.setLayoutParams(vlp);
		code.setText("获取验证码");
		code.setGravity(Gravity.CENTER);
		code.setTextColor(Setting.getTextColor());
		// This later call wins, so the code text is always orange, whatever Setting returns.
		code.setTextColor(Color.parseColor("#FE770B"));
		code.setBackgroundResource(res.drawable("bg_white"));
		code.setTextSize(15);
		// Added after the existing children, so it sits at the end of the row.
		layout.addView(code);
		
		//调整EditText的宽度
		LinearLayout.LayoutParams vlp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.5f);
		vlp1.gravity = Gravity.CENTER;
		vlp1.setMargins(10, 0, 10, 0);
		edit.setLayoutParams(vlp1);

		return code;
	}

	/**
	 * An empty list adds nothing and returns null, so callers must handle a null button.
	 */
	protected ImageButton addDrowdownBtn(LinearLayout layout, final EditText edit, final ArrayList<String> list,
			DropdownView.OnClickDropdownViewListener listener) {
		GALog.print("come in addDrowdownBtn");
		ImageButton dropdown = null;
		if (list.size()<1) {
			 dropdown = null;
		} else {
			LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(60, LayoutParams.WRAP_CONTENT, 0.0f);
			vlp.gravity = Gravity.CENTER_VERTICAL;
			vlp.rightMargin = 15;
			dropdown = new ImageButton(getActivity());
			dropdown.setLayoutParams(vlp);
			dropdown.setImageResource(res.drawable("dropdown"));
			dropdown.setBackgroundColor(Color.TRANSPARENT);
			// Kept in the field so that onDestroy can close the popup.
			drop = DropdownView.getInstance(getActivity());
			drop.setListener(listener);
			dropdown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read again at each tap, so entries the caller adds later still
					// appear.
					drop.setDataList(list);
					drop.show(edit);
				}
			});
			drop.setNotCloseAtView(dropdown);
			layout.addView(dropdown);

			// Fixed base width 270 plus weight 3, shared with addViewPasswordBtn.
			LinearLayout.LayoutParams vlp1 = new LinearLayout.LayoutParams(270, LayoutParams.WRAP_CONTENT, 3.0f);
			vlp1.gravity = Gravity.CENTER;
			vlp1.setMargins(10, 0, 10, 0);
			edit.setLayoutParams(vlp1);
		}
		return dropdown;
	}

	protected ImageButton addViewPasswordBtn(LinearLayout layout, final EditText edit) {
		GALog.print("come in addViewPasswordBtn");
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(60, LayoutParams.WRAP_CONTENT, 0.0f);
		ImageButton viewPassword = new ImageButton(getActivity());
		vlp.rightMargin = 15;
		viewPassword.setLayoutParams(vlp);
		viewPassword.setImageResource(res.drawable("eye"));
		viewPassword.setBackgroundColor(Color.TRANSPARENT);
		viewPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the exact masked type switches to visible; any other type, visible
				// included, switches back to masked.
				if (edit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Keeps the cursor at the end of the text after the input type changes.
				edit.setSelection(edit.getText().length());
			}
		});
		layout.addView(viewPassword);

		LinearLayout.LayoutParams vlp1 = new LinearLayout.LayoutParams(270, LayoutParams.WRAP_CONTENT, 3.0f);
		vlp1.gravity = Gravity.CENTER;
		vlp1.setMargins(10, 0, 10, 0);
		edit.setLayoutParams(vlp1);
		return viewPassword;
	}
	
	protected void startTimer(TextView btn){
		// 时间按钮开始计时
		TimerUtil timerUtil = new TimerUtil(1000 * 60, 1000, btn);
		timerUtil.start();
	}
	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onDestroy() {
		// Closes the popup before the fragment goes away so it is not left on screen, and clears
		// the field.
		if (drop != null) {
			drop.closePopWindow();
			drop = null;
		}
		super.onDestroy();
	}
}
