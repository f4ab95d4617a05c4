/*
 * Shows the account and password just registered, read from static fields that setAccAndPwd must
 * fill before the view is built. Each time it resumes, it either asks for storage write permission
 * or, if that is already granted, saves a PNG snapshot of its own view into the public Pictures
 * folder and asks the media scanner to index it. The enter button logs in with the same
 * credentials and, on success, passes control to SGAutoLoginFragment.afterLoginSuccess.
 */
package com.norlaza.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 注册成功
 */

public class GARegisterSuccessFragment extends BaseFragment {

    /**
     * These fields are static, so they are shared by every instance and the latest setAccAndPwd
     * call wins.
     */
    private static String acc;
    private static String pwd;
    /**
     * The root view kept from initView; screenShot draws this view, so initView has to have run
     * before onResume triggers a capture.
     */
    private View view;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        GALog.print("come in GALoginFragment");
        View view;
        view = inflater.inflate(res.layout("fragment_registersuccess"),container,false);
        return view;
    }

    private AccountInfo accountInfo;

    @Override
    protected void initView(View view) {
        accountInfo = SdkUtil.getInstance().getAccountInfo();
        super.initView(view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        this.view = view;
        // The handler above is set but the button is hidden at once, so it only matters if
        // something shows the button again.
        backButton.setVisibility(View.GONE);

        TextView userView = (TextView) view.findViewById(res.id("account"));
        userView.setText("账号："+acc);
        TextView password = (TextView) view.findViewById(res.id("password"));
        password.setText("密码："+pwd);

        Button loginBtn = (Button) view.findViewById(res.id("enter"));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen with permission granted saves
        // the snapshot again to the same file name.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else{
            screenShot();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; an empty
        // array, as from a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            screenShot();
        } else {
            Toast.makeText(getContext(), "权限被拒绝了", Toast.LENGTH_SHORT).show();
        }
    }

    private void screenShot(){
        // Capture waits 200 ms after resume; the drawing-cache flag is restored to its earlier
        // value afterwards so later drawing of the view is unchanged.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean before = view.isDrawingCacheEnabled();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    saveImageToGallery(getContext(),bitmap);
                } else {
                    Toast.makeText(getContext(), "截屏失败", Toast.LENGTH_SHORT).show();
                }
                view.setDrawingCacheEnabled(before);
            }
        }, 200);
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        // mkdir creates only the last directory level. The file is named after the account, for
        // example yka21fe800000.png, and an existing file with that name is overwritten.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = acc + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    //	判断sd卡是否挂载
    private boolean isSDCardAvailable(){
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * This has to be called before this fragment's view is built; GARegisterFragment calls it just
     * before showing this view.
     */
    public static void setAccAndPwd(String acc, String pwd){
        GARegisterSuccessFragment.acc = acc;
        GARegisterSuccessFragment.pwd = pwd;
    }


    private void doLogin(){
        // Nothing is sent unless BaseFragment's isAccount and isPassword both accept the stored
        // values. The credentials are passed to SGAutoLoginFragment before the login call, so they
        // are set by the time afterLoginSuccess runs.
        if(isAccount(acc) && isPassword(pwd)){
            loading.show();
            SGAutoLoginFragment.setAccAndPwd(acc,pwd);

            GALoginCenter.getInstance().login(acc, pwd, new GALoginCenter.GALoginCenterListener() {
                @Override
                public void completion(final Boolean isSuccess, final String err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.dismiss();
                            if(isSuccess){
                                SGAutoLoginFragment.afterLoginSuccess(false);
                            }else{
                                showAlter("登录失败",err);
                            }
                        }
                    });
                }
            });
        }

    }


}
