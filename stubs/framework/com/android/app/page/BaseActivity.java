// Stand-in for the app's UI framework: activity base (navigation bar, injection, requests, permissions).
package com.android.app.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.annotation.ViewUtils;
import com.android.app.manager.ActivityManager;
import com.android.app.mode.LoadingMode;
import com.android.app.mode.ToastMode;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.DataStorage;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements OnHttpListener {

    static final int REQUEST_PERMISSIONS = 100;

    private LinearLayout navigationBar;
    private ImageView navigationImage;
    private TextView navigationTitle;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        LinearLayout root = createContent(this, getLayoutInflater(), setContentLayoutById());
        navigationBar = (LinearLayout) root.getChildAt(0);
        navigationImage = (ImageView) navigationBar.getChildAt(0);
        navigationTitle = (TextView) navigationBar.getChildAt(1);
        navigationImage.setOnClickListener(v -> finish());
        ViewUtils.inject(this, root);
        // 页面可在onPrepare中requestWindowFeature，所以内容在其后设置
        onPrepare();
        setContentView(root);
        onHttpRequest();
    }

    /**
     * 导航栏 + 内容布局
     */
    static LinearLayout createContent(Context context, LayoutInflater inflater, int layoutId) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#2BB673"));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bar.addView(image, new LinearLayout.LayoutParams(height, height));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setPadding(0, 0, height, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        if (layoutId != 0) {
            root.addView(inflater.inflate(layoutId, root, false), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        return root;
    }

    protected int setContentLayoutById() {
        return 0;
    }

    protected int setFragmentContainerViewById() {
        return 0;
    }

    protected void onPrepare() {
    }

    public void onHttpRequest() {
    }

    /**
     * 页面重新回到前台
     */
    protected void onRelive() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRelive();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        dismissLoadingDialog();
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        dismissLoadingDialog();
    }

    public LinearLayout getNavigationBar() {
        return navigationBar;
    }

    public ImageView getNavigationImage() {
        return navigationImage;
    }

    public TextView getNavigationTitle() {
        return navigationTitle;
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setLogin(boolean login) {
        DataStorage.with(this).put("isLogin", login);
    }

    public boolean isLogin() {
        return DataStorage.with(this).getBoolean("isLogin", false);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(ToastMode mode, String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        if (mode == ToastMode.SUCCEED) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public void showLoadingDialog(LoadingMode mode) {
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) return;
        loadingDialog = ProgressDialog.show(this, null, "加载中...", true, true);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 在setFragmentContainerViewById()的容器中显示该类的Fragment（每类一个），隐藏其他
     */
    public void addFragment(Class<? extends Fragment> cls, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(cls.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName(), bundle);
            transaction.add(setFragmentContainerViewById(), fragment, cls.getName());
        }
        for (Fragment item : manager.getFragments()) {
            if (item != fragment && item.getId() == setFragmentContainerViewById()) {
                transaction.hide(item);
            }
        }
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 检查权限，全部授予后回调onRequestPermissionsSucceed
     */
    public void checkRunTimePermissions(String[] permissions) {
        String[] denied = denied(this, permissions);
        if (denied.length == 0) {
            onRequestPermissionsSucceed(REQUEST_PERMISSIONS, permissions, new int[permissions.length]);
        } else {
            ActivityCompat.requestPermissions(this, denied, REQUEST_PERMISSIONS);
        }
    }

    static String[] denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }

    static boolean granted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return grantResults.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && granted(grantResults)) {
            onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        }
    }

    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 选择图片成功
     */
    public void onImageSelectSucceed(Uri uri) {
    }
}
