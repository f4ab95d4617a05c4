/*
 * Changes the current user's password. Three password fields are read, checked locally, then sent
 * through GALoginCenter.updatePassword. On success it toasts and returns to the user centre, which
 * the back button also does; on failure it shows an alert with the returned error.
 */
package com.norlaza.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;

/**
 * 修改密码
 */

public class GAResetPasswordFragment extends BaseFragment {


    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container){
        GALog.print("come in GALoginFragment");
        View view;
        view = inflater.inflate(SdkUtil.getInstance().getRes().layout("fragment_resetpassword"),container,false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NorlaZaMainActivity.showUserCenterView();
            }
        });

        View v = view.findViewById(res.id("pwdView"));
        this.pwdEdit = getPasswordEditText(v);
        pwdEdit.setHint("输入旧密码");

        v = view.findViewById(res.id("newpwdView"));
        this.newPwdEdit = getPasswordEditText(v);
        newPwdEdit.setHint("输入新密码");

        v = view.findViewById(res.id("confirmpwdView"));
        this.confirmPwdEdit = getPasswordEditText(v);
        confirmPwdEdit.setHint("再输入密码");

        Button confirm = (Button) view.findViewById(res.id("confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

    }

    private EditText pwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    /**
     * Checks run in a fixed order and stop at the first failure: old, new and confirmation each
     * need at least 6 characters, then new must equal confirmation, then new must differ from old.
     * For example, old abc123, new abc123 and confirm abc123 pass the first four checks and stop
     * with the same-password toast. Lengths count raw text, so spaces count and nothing is
     * trimmed.
     */
    private void reset(){
        String pwd = pwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();

        if(pwd.length() < 6){
            Toast.makeText(getActivity(),"密码少于6个字符",Toast.LENGTH_SHORT).show();
        }else if(newPwd.length() < 6) {
            Toast.makeText(getActivity(),"新密码少于6个字符",Toast.LENGTH_SHORT).show();
        }else if(confirmPwd.length() < 6){
            Toast.makeText(getActivity(),"密码少于6个字符",Toast.LENGTH_SHORT).show();
        }else if(!newPwd.equals(confirmPwd)){
            Toast.makeText(getActivity(),"两次密码输入不一致",Toast.LENGTH_SHORT).show();
        }else if(pwd.equals(newPwd)) {
            Toast.makeText(getActivity(),"新旧密码一致", Toast.LENGTH_SHORT).show();
        }else{
            loading.show();
            GALoginCenter.getInstance().updatePassword(pwd, newPwd,
                    new GALoginCenter.GALoginCenterListener() {
                        @Override
                        public void completion(final Boolean isSuccess, final String err) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissed before branching, so the dialog closes on both
                                    // success and failure.
                                    loading.dismiss();
                                    if(isSuccess){
                                        Toast.makeText(getActivity(),"修改成功",Toast.LENGTH_SHORT).show();
                                        NorlaZaMainActivity.showUserCenterView();
                                    }else{
                                        showAlter("修改失败",err);
                                    }
                                }
                            });
                        }
                    });
        }
    }


}
