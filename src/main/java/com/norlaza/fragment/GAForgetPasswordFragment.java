/*
 * Resets a password using a phone number, an SMS code and a new password. The phone field is
 * prefilled with the last login phone. A code button in the code row requests a code for whatever
 * the phone field holds at click time. The confirm button calls GALoginCenter.resetPassword; on
 * success it hands the phone and new password to SGAutoLoginFragment and switches to the
 * auto-login view. Both the back button and the account-login link return to the login view.
 */
package com.norlaza.fragment;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.CheckString;
import com.norlaza.util.GALog;

import java.util.ArrayList;
import java.util.Collections;

public class GAForgetPasswordFragment extends BaseFragment
{
  private AccountInfo accountInfo;
  private Button confirm;
  private LinearLayout layout;
  /**
   * Keeps the phone number last used for a code request, captured when the code button is clicked.
   */
  private String number;
  private EditText phoneEditText;
  private EditText codeEditText;
  private EditText pwdEdit;
  private ImageButton dropdown;

  protected View getView(LayoutInflater inflater, ViewGroup container)
  {
    GALog.print("come in GALoginFragment");
    View view = inflater.inflate(SdkUtil.getInstance().getRes().layout("fragment_forgetpassword"), container, false);
    return view;
  }

  protected void initView(View view)
  {
    super.initView(view);
    backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NorlaZaMainActivity.showLoginView();
      }
    });
    this.accountInfo = SdkUtil.getInstance().getAccountInfo();


    
    View phoneView = view.findViewById(this.res.id("phoneView"));
    
    this.phoneEditText = getPhoneEditText(view);
    this.layout = ((LinearLayout)phoneView.findViewWithTag("layout"));
    // Prefills the phone field with the last phone number AccountInfo has stored, so a returning
    // user need not type it.
    this.phoneEditText.setText(this.accountInfo.loadLastLoginPhone());
    
    ArrayList<String> list = this.accountInfo.getPhoneOrder();
    Collections.reverse(list);

    View codeView = view.findViewById(this.res.id("codeView"));
    // The rounded grey background is applied to the code row only in sgameTag mode.
    if (this.sgameTag) {
      codeView.setBackgroundResource(this.res.drawable("bg_gray_rounded"));
    }
    // The field is reassigned from the phone row's layout to the code row's, so the code button
    // below is added next to the code field, not the phone field.
    this.layout = ((LinearLayout)codeView.findViewWithTag("layout"));
    this.codeEditText = getCodeEditText(codeView);
    // On click, the current phone text is copied into number, checked with isPhoneNumber, and only
    // then is a code sent and the countdown started on the button.
    final TextView code = addCodeBtn(this.layout, this.codeEditText);
    code.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        GAForgetPasswordFragment.this.number = GAForgetPasswordFragment.this.phoneEditText.getText().toString();
        if (GAForgetPasswordFragment.this.isPhoneNumber(GAForgetPasswordFragment.this.number))
        {
          GALoginCenter.getInstance().sendCode(GAForgetPasswordFragment.this.number);
          GAForgetPasswordFragment.this.startTimer(code);
        }
      }
    });
    View pwdView = view.findViewById(this.res.id("pwdView"));
   
    this.pwdEdit = getPasswordEditText2(pwdView);
    this.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    // This local layout shadows the field and refers only to the password row's layout.
    LinearLayout layout = (LinearLayout)pwdView.findViewWithTag("layout");
    addViewPasswordBtn(layout, this.pwdEdit);
    this.confirm = ((Button)view.findViewById(this.res.id("greenBtn")));
    this.confirm.setText("立即登录");
    this.confirm.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        GALog.print("doLogin");
        GAForgetPasswordFragment.this.doPhoneLogin();
      }
    });
    TextView accountLogin = (TextView)view.findViewById(this.res.id("account_login"));
    accountLogin.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NorlaZaMainActivity.showLoginView();
      }
    });
  }

  /**
   * All inputs are trimmed first, so " 13800138000 " counts as 11 characters. The checks are
   * nested in order: code, account, then exactly 11 characters plus CheckString.isPhoneNumber,
   * then password. Only the phone check shows its own toast here; for example a 10-character
   * account gets the "use a phone number as account" toast and no request is sent.
   */
  private void doPhoneLogin()
  {
	  
    final String code = this.codeEditText.getText().toString().trim();
    if (isCode(code))
    {
      final String acc = this.phoneEditText.getText().toString().trim();
      final String pwd = this.pwdEdit.getText().toString().trim();
      if (isAccount(acc)) {
        if ((acc.length() == 11) && (CheckString.isPhoneNumber(acc)))
        {
          if (isPassword(pwd))
          {
            this.loading.show();
            GALoginCenter.getInstance().resetPassword(acc, pwd, code, new GALoginCenter.GALoginCenterListener()
            {
              public void completion(final Boolean isSuccess, final String err)
              {
                GAForgetPasswordFragment.this.loading.dismiss();
                if (isSuccess) {
                  // The new credentials are handed to SGAutoLoginFragment before showAutoLoginView
                  // is called, so they are stored before the auto-login screen is shown.
                  SGAutoLoginFragment.setAccAndPwd(acc, pwd);
                  NorlaZaMainActivity.showAutoLoginView();
                } else {
                	// A failed reset stays on this screen and shows the server's error in an
                	// alert.
                	GAForgetPasswordFragment.this.showAlter("重置失败", err);
                }
              }
            });
          }
        }
        else
          GAForgetPasswordFragment.this.showToast("使用手机号码作为账号");
      }
    }
  }
}
