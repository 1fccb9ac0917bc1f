// Stand-in for the app's UI framework: fragment base, mirroring BaseActivity.
package com.android.app.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.annotation.ViewUtils;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.DataStorage;

public class BaseFragment extends Fragment implements OnHttpListener {

    private LinearLayout navigationBar;
    private boolean resumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = BaseActivity.createContent(getContext(), inflater, setContentLayoutById());
        navigationBar = (LinearLayout) root.getChildAt(0);
        navigationBar.setVisibility(View.GONE);
        getNavigationImage().setOnClickListener(v -> getActivity().onBackPressed());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        onPrepare();
        onHttpRequest();
    }

    protected int setContentLayoutById() {
        return 0;
    }

    protected void onPrepare() {
    }

    public void onHttpRequest() {
    }

    /**
     * 页面重新显示
     */
    public void onRelive() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed && !isHidden()) onRelive();
        resumed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) onRelive();
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
    }

    public LinearLayout getNavigationBar() {
        return navigationBar;
    }

    public ImageView getNavigationImage() {
        return (ImageView) navigationBar.getChildAt(0);
    }

    public TextView getNavigationTitle() {
        return (TextView) navigationBar.getChildAt(1);
    }

    public void setLogin(boolean login) {
        DataStorage.with(getContext()).put("isLogin", login);
    }

    public void showToast(String msg) {
        Context context = getContext();
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void checkRunTimePermissions(String[] permissions) {
        String[] denied = BaseActivity.denied(getContext(), permissions);
        if (denied.length == 0) {
            onRequestPermissionsSucceed(BaseActivity.REQUEST_PERMISSIONS, permissions, new int[permissions.length]);
        } else {
            requestPermissions(denied, BaseActivity.REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BaseActivity.REQUEST_PERMISSIONS && BaseActivity.granted(grantResults)) {
            onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        }
    }

    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
    }
}
