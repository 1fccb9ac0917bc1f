/*
 * Shows an agreement or privacy page in a WebView. onPrepare reads the title and type extras from
 * the intent. onHttpRequest picks the page for that type and loads it through a WebLoader built on
 * the WebView.
 */
package cn.talretix.protection.log.mine;

import android.webkit.WebView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.BaseAty;

import com.android.annotation.ViewInject;
import com.android.io.IOUtils;
import com.android.utils.WebLoader;

public class WebAty extends BaseAty {
    /**
     * PRIVACY and AGREEMENT are the values that SettingAty passes as the "type" extra.
     */
    public static final int PRIVACY=1;
    public static final int AGREEMENT=0;
    @ViewInject(R.id.wb_content)
    private WebView wb_content;
    private int type;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationGreenTitle(getIntent().getStringExtra("title"));
        // A missing type extra falls back to AGREEMENT, so the agreement page loads.
        type=getIntent().getIntExtra("type",AGREEMENT);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_web;
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        String url="";
        if(type==PRIVACY){
            url="http://admin.inspection.example/privacy.html";
        }else if(type==AGREEMENT){
            url="http://admin.inspection.example/agreement.html";
        }
        IOUtils.readAssets(this,"");
        WebLoader.Builder builder=new WebLoader.Builder(wb_content);
        builder.url(url);
        builder.build();
    }
}
