/*
 * Registers a new account. On opening, it fills the form with a generated account ("yk" plus a
 * timestamp-based tail) and a random six-digit password, which the user may edit. The button
 * checks the length and the "yk" prefix rule, then doRegister refuses phone numbers and calls
 * GALoginCenter.register. On success, after a 100 ms timer, it reports the registration to
 * ToutiaoCenter and the SDK delegate, hands the credentials to GARegisterSuccessFragment and shows
 * that view; on failure the error is toasted.
 */
package com.norlaza.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.center.ToutiaoCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.loginsdk.NorlaZaWebActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.CheckString;
import com.norlaza.util.GALog;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */

public class GARegisterFragment extends BaseFragment {

    /**
     * The generated account as first written into the field, kept so the prefix check can tell it
     * apart from user-made names that start with yk.
     */
    private String account;
    /**
     * Bounds for the random password; results fall in min..max, so the password always has six
     * digits.
     */
    private int max=999999;
    private int min=100000;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container){
        View view;
        view = inflater.inflate(SdkUtil.getInstance().getRes().layout("fragment_register"),container,false);
        return view;
    }

    private CheckBox protocolRB;

    @Override
    protected void initView(View view) {
        super.initView(view);
        NorlaZaMainActivity.HideActivity();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NorlaZaMainActivity.showSelectLogin();
            }
        });

        View userView = view.findViewById(res.id("userView"));
        this.userEdit = getUserEditText(userView);

        View pwdView = view.findViewById(res.id("pwdView"));
        this.pwdEdit = getPasswordEditText(pwdView);
        // The visible-password input type shows the generated password in plain text so the user
        // can read it before registering.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        LinearLayout layout = (LinearLayout) pwdView.findViewWithTag("layout");
        addViewPasswordBtn(layout,this.pwdEdit);


        // The protocol checkbox and link are looked up and wired only when sgameTag is false.
        if(!sgameTag){
            this.protocolRB = (CheckBox) view.findViewById(res.id("agree_protocol"));

            TextView protocol = (TextView) view.findViewById(res.id("protocol"));
            protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NorlaZaWebActivity.startWebActivity(getContext(), NorlaZaWebActivity.TYPE.PROTOCOL);
                }
            });
        }

        setRandomAccountAndPassword();

        Button greenBtn = (Button) view.findViewById(res.id("greenBtn"));
        greenBtn.setText("登录");
        greenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account must be 6 to 16 characters after trimming; the lower bound also
                // keeps substring(0, 2) below in range.
                String inputAcc = userEdit.getText().toString().trim();
                if (inputAcc.length() < 6) {
                    Toast.makeText(getContext(), "账号不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (inputAcc.length() > 16) {
                    Toast.makeText(getContext(), "账号不能大于16位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An account starting with yk in any case is allowed only if everything after
                // those two characters matches the generated account. The unedited suggestion
                // passes, while a custom ykabc123 is rejected.
                if (inputAcc.substring(0, 2).equalsIgnoreCase("yk")) {
                    if(!TextUtils.equals(inputAcc.substring(2), account.substring(2))) {
                        Toast.makeText(getContext(),"不能以yk开头作为自定义账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                doRegister();
            }
        });
    }


    private EditText pwdEdit;
    private EditText userEdit;

    /**
     * The account is "yk", then the timestamp's leading digits in hex, then its last four digits
     * unchanged. For a 13-digit time of 1700000000000 ms, the first nine digits 170000000 become
     * a21fe80, and the account reads yka21fe800000: 13 characters, within the 6 to 16 limit.
     */
    private void setRandomAccountAndPassword(){
        Date d = new Date();
        String timestam = String.valueOf(d.getTime());
        String accStr = decToHex(timestam.substring(0, timestam.length()-4));
        userEdit.setText("yk"+accStr+timestam.substring(timestam.length()-4));
        account = userEdit.getText().toString();

        Random rand = new SecureRandom();
        // nextInt(999999) gives 0..999998; % 900000 maps that to 0..899999, and adding 100000
        // gives 100000..999999. For example, 950000 becomes 50000 and then 150000.
        int iRandom=rand.nextInt(999999)%(max-min+1)+min;
        pwdEdit.setText(iRandom + "");
    }

    /**
     * Parses the decimal string as an int. The nine digits left from a 13-digit timestamp stay
     * below Integer.MAX_VALUE.
     */
    private String decToHex(String num){
        int n=Integer.parseInt(num);
        return Integer.toHexString(n);
    }

    private void doRegister(){
        final String acc = userEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString().trim();

        if(isAccount(acc)) {
            // An 11-character account that CheckString.isPhoneNumber accepts is refused, so phone
            // numbers cannot be registered as plain accounts.
            if ((acc.length() == 11) && CheckString.isPhoneNumber(acc)) {
                showToast("不能使用手机号码作为账号");
            } else if (isPassword(pwd)) {
                loading.show();
                GALoginCenter.getInstance().register(acc, pwd, 0,
                        new GALoginCenter.GALoginCenterListener() {
                            @Override
                            public void completion(final Boolean isSuccess,final String err) {
                                String errInfo = err;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loading.dismiss();
                                        if (isSuccess) {
                                            // The follow-up work runs once, after 100 ms, on the
                                            // Timer's own thread; cancelling inside the task ends
                                            // that thread after this single run.
                                            final Timer timer = new Timer();
                                            TimerTask task = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    timer.cancel();
                                                    try {
                                                        GALog.print("-------------------------->ToutiaoCenter.getInstance().onRegister");
                                                        ToutiaoCenter.getInstance().onRegister();
                                                        // The delegate gets only the account name. The
                                                        // password reaches the success view through
                                                        // setAccAndPwd before that view is shown, since its
                                                        // initView reads the static values.
                                                        NorlaZaSdk.getInstance().getDelegate().onRegister(acc);

                                                        GARegisterSuccessFragment.setAccAndPwd(acc, pwd);
                                                        NorlaZaMainActivity.showRegisterSuccessView();
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            timer.schedule(task, 100);
                                        } else {
                                            Toast.makeText(getActivity(), errInfo, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });

            }
        }
    }
}
