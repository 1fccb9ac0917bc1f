/*
 * Checks the server for a newer Android build and starts its download. A click on the download
 * button shows a loading dialog and calls VersionApi.android. onHttpSucceed parses the version
 * body and compares its number with the installed version code. It then either hands the joined
 * file URL to Update.download or reports that the app is already current.
 */
package cn.talretix.protection.log.mine;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.VersionApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.VersionBody;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.App;
import com.android.utils.Update;

public class VersionUpdateAty extends BaseAty {

    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    private VersionApi versionApi;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationGreenTitle("版本更新");
        // The version label is the fixed app name text followed by the installed version name.
        tv_version.setText("消防巡检系统"+ App.getVersionName(this));
        versionApi=new VersionApi();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_version_update;
    }

    @OnClick(R.id.btn_download)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download: {
                showLoadingDialog(LoadingMode.DIALOG);
                versionApi.android(this);
                break;
            }
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body= JsonParser.parseJSONObject(Body.class,response.body());
        if(body.getCode().equals("0")){
            // The endpoint is matched by the substring "android" in the request URL.
            if(response.url().contains("android")){
                VersionBody versionBody=JsonParser.parseJSONObject(VersionBody.class,body.getData());
                // The server's version number is a string converted by Number.formatInt. For
                // example, an installed code of 12 against "13" starts a download, while "12" or
                // lower shows the up-to-date toast.
                if(App.getVersionCode(this)<com.android.utils.Number.formatInt(versionBody.getNo())){
                    // FileBaseUrl.joint turns the relative uri into the full address, which is
                    // both logged and downloaded.
                    Log.i("RRL", "-> Version Uri:" + FileBaseUrl.joint(versionBody.getUri()));
                    Update.download(this,FileBaseUrl.joint(versionBody.getUri()));
                }else{
                    showToast("已是最新版本");
                }
            }
        }else{
            showToast(body.getMsg());
        }
    }
}
