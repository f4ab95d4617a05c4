/*
 * Shows a real-name verification form with a name field and an ID number field, checks both
 * locally, and sends them through GALoginCenter.realName; success shows a toast and closes
 * NorlaZaMainActivity, and failure toasts the returned error. When sgameTag is set, initView
 * replaces the main fragment container's layout params with a centred wrap-content box and keeps
 * the old params in flp, which onDestroy puts back, so these two calls work as a pair. The skip
 * button closes the activity without verifying.
 */
package com.norlaza.fragment;

import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.CheckString;
import com.norlaza.util.GALog;

/**
 * 实名认证
 */

public class GARealNameFragment extends BaseFragment {

    /**
     * Layout params of the main fragment container from before initView replaced them. This stays
     * null unless sgameTag was set and the container existed, and in that case onDestroy skips the
     * restore.
     */
    private FrameLayout.LayoutParams flp;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container){
        View view;
        view = inflater.inflate(SdkUtil.getInstance().getRes().layout("fragment_realname"),container,false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Puts back the params saved in initView, undoing the centred wrap-content box.
        View v = NorlaZaMainActivity.getMainFragment();
        if (v != null && flp != null) {
            v.setLayoutParams(flp);
        }
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        if(sgameTag){
            View v = NorlaZaMainActivity.getMainFragment();
            if(v != null){
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // The cast assumes the container's params are FrameLayout params; they are kept so
                // onDestroy can reapply them.
                flp = (FrameLayout.LayoutParams) v.getLayoutParams();
                GALog.print("-------------------> flp w ="+flp.width);

                vlp.gravity = Gravity.CENTER;

                // Raw int margins in layout params are pixels, so the box gets a 5 px gap on every
                // side.
                vlp.leftMargin = 5;
                vlp.rightMargin = 5;
                vlp.topMargin = 5;
                vlp.bottomMargin = 5;

                v.setLayoutParams(vlp);
            }
        }

        View close = view.findViewById(res.id("tiaoguo"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NorlaZaMainActivity.closeActivity();
            }
        });

        View phoneView = view.findViewById(res.id("phoneView"));
        if(sgameTag){
            phoneView.setBackgroundResource(res.drawable("bg_gray_rounded"));
        }
        // The field from getPhoneEditText holds the name here; TYPE_CLASS_TEXT lets it take
        // ordinary text rather than only numbers.
        this.nameEditText = getPhoneEditText(phoneView);
        hideIcon(phoneView);
        nameEditText.setHint("请输入真实姓名");
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        this.layout = (LinearLayout) phoneView.findViewWithTag("layout");

        View codeView = view.findViewById(res.id("codeView"));
        // The field from getCodeEditText holds the ID number; its input type is left as that
        // helper set it.
        this.idNumberEditText = getCodeEditText(codeView);
        hideIcon(codeView);
        idNumberEditText.setHint("请输入身份证号码");

        this.confirm = (Button) view.findViewById(res.id("greenBtn"));
        confirm.setText("立即认证");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyRealName();
            }
        });

    }

    private LinearLayout layout;
    private EditText nameEditText;
    private EditText idNumberEditText;
    private Button confirm;

    /**
     * Requests a bind-phone code for the text in the first field. An empty field shows a toast;
     * otherwise the request goes out only when isPassword accepts the second field. On success it
     * enables confirm, sends a code to the phone GALoginCenter holds and starts the countdown on
     * the tapped view, which must be a Button for the cast.
     */
    private void sendCode(View v){
        String acc = nameEditText.getText().toString();
        String pwd = idNumberEditText.getText().toString();

        if(acc.equals("")){
            showToast("用户名不能为空");
        }else if(isPassword(pwd)){
            loading.show();
            GALoginCenter.getInstance().sendBindPhoneCode(acc, new GALoginCenter.GALoginCenterListener() {
                @Override
                public void completion(final Boolean isSuccess, final String err) {
                    loading.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSuccess) {
                                confirm.setEnabled(true);
                                GALoginCenter.getInstance().sendCode(GALoginCenter.getInstance().getPhone());
                                startTimer((Button) v);
                            } else {
                                showAlter("获取验证失败", err);
                            }
                        }
                    });
                }
            });
        }
    }




    /**
     * Only an empty string is rejected; nothing is trimmed, so a single space passes.
     */
    private boolean isName(String name){
        boolean ret = true;

        if(name.length() < 1){
            showToast("请输入姓名");
            ret = false;
        }

        return ret;
    }

    /**
     * Accepts exactly 18 characters whose first 17 pass CheckString.isNumber and whose last is a
     * digit or X in either case. For example, 17 digits followed by x passes, while 17 characters,
     * or a final letter other than X, fails. Both failure paths show the same toast.
     */
    private boolean isID(String idNumber){
        boolean ret = false;

        if(idNumber.length() != 18){
            showToast("请输入18位身份证号码");
        }else {
            // The 18th character is a check digit, which may be X.
            ret = CheckString.isNumber(idNumber.substring(0, 17))
                    && "0123456789Xx".indexOf(idNumber.charAt(17)) >= 0;
            if (!ret) {
                showToast("请输入18位身份证号码");
            }
        }

        return ret;
    }

    /**
     * isName runs before isID and the && stops at the first failure, so at most one validation
     * toast shows per tap. The loading dialog is dismissed on the UI thread in both outcomes.
     */
    private void verifyRealName(){
        String name = nameEditText.getText().toString();
        String idNumber = idNumberEditText.getText().toString();

        if(isName(name) && isID(idNumber)){
            loading.show();
            GALoginCenter.getInstance().realName(name, idNumber,
                    new GALoginCenter.GALoginCenterListener() {
                        @Override
                        public void completion(final Boolean isSuccess, final String err) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                if(isSuccess){
                                    Toast.makeText(getActivity(),"认证成功",
                                            Toast.LENGTH_SHORT).show();
                                    NorlaZaMainActivity.closeActivity();
                                }else{
                                    Toast.makeText(getActivity(),err,
                                            Toast.LENGTH_SHORT).show();
                                }
                                }
                            });
                        }
                    });
        }

    }

}
