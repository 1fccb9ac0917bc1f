/*
 * Hosts the main screen, where a bottom radio menu swaps fragments into fl_content. The visible
 * tabs depend on the "user_type" string saved by LoginAty: type "8" sees only the maintenance tab,
 * and every other value, including the empty default, sees the index and training tabs. Checking a
 * tab routes through onCheckedChanged to addFragment. On the HTTP request hook it asks FileApi for
 * the file path, and a successful reply stores that base URL in FileBaseUrl for other screens.
 */
package cn.talretix.protection.log.main;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.api.FileApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.app.FireApplication;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.index.IndexFgt;
import cn.talretix.protection.log.maintenance.MaintenanceFgt;
import cn.talretix.protection.log.mine.MineFgt;
import cn.talretix.protection.log.train.TrainFgt;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;

public class MainAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {

    /*North*/
    @ViewInject(R.id.rg_menu)
    private RadioGroup rg_menu;
    @ViewInject(R.id.rb_maintenance)
    private RadioButton rb_maintenance;
    @ViewInject(R.id.rb_index)
    private RadioButton rb_index;
    @ViewInject(R.id.rb_training)
    private RadioButton rb_training;

    /*Local dynamic*/
    private FileApi fileApi;
    private String user_type;

    @Override
    protected void onPrepare() {
        super.onPrepare();

        hideNavigation();

        fileApi = new FileApi();

        rg_menu.setOnCheckedChangeListener(this);


        // Falls back to "" when no type was stored, which takes the else branch.
        user_type = DataStorage.with(FireApplication.app).getString("user_type", "");
        if (user_type.equals("8")) { // 类型8：只显示维保页
            rb_maintenance.setVisibility(View.VISIBLE);
            rb_index.setVisibility(View.GONE);
            rb_training.setVisibility(View.GONE);

            // performClick checks this radio button, which fires onCheckedChanged and its
            // addFragment; the explicit addFragment call below then requests the same fragment
            // again.
            rb_maintenance.performClick();

            addFragment(MaintenanceFgt.class, null);
        } else {
            rb_maintenance.setVisibility(View.GONE);
            rb_index.setVisibility(View.VISIBLE);
            rb_training.setVisibility(View.VISIBLE);

            rb_index.performClick();

            addFragment(IndexFgt.class, null);
        }
    }

    @Override
    protected int setFragmentContainerViewById() {
        return R.id.fl_content;
    }

    /**
     * The mine tab is never hidden here, so it is reachable for every user type.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_index:
                addFragment(IndexFgt.class, null);
                break;

            case R.id.rb_maintenance:
                addFragment(MaintenanceFgt.class, null);
                break;

            case R.id.rb_training:
                addFragment(TrainFgt.class, null);
                break;

            case R.id.rb_mine:
                addFragment(MineFgt.class, null);
                break;
        }
    }

    /**
     * The file-path request is issued from this hook, and its result arrives in onHttpSucceed
     * below.
     */
    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        fileApi.path(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // Only responses whose URL contains "path" carry the file base URL.
            if (response.url().contains("path")) {
                Log.i("RRL", "-> File Base Uri:" + body.getData());
                FileBaseUrl.put(body.getData());
            }
        } else {
            // Failures show only msg here, unlike LoginAty, which prefers the data field.
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_main;
    }
}
