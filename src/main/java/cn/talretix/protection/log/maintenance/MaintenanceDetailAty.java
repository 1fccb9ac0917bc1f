/*
 * Loads one maintenance record by id and shows it in four grids for photos and videos taken before
 * and after the work. When the record is editable, each grid has an add cell. A tap on it asks for
 * permissions, then either records a video or takes and compresses a photo, uploads the file, and
 * adds the returned paths before the add cell. Saving checks the remark and all four grids, then
 * sends the update and closes the screen. The field clickAdapter connects these steps, and
 * uploadListener pins each upload to the grid that started it. onHttpSucceed tells the query,
 * upload and update replies apart by URL.
 */
package cn.talretix.protection.log.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.VideoImageAdapter;
import cn.talretix.protection.log.api.FileApi;
import cn.talretix.protection.log.api.MaintenanceApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.MaintenanceRecordBody;
import cn.talretix.protection.log.body.UploadBody;
import cn.talretix.protection.log.body.VideoImageBody;
import cn.talretix.protection.log.listener.OnVideoImageItemClickListener;
import cn.talretix.protection.log.utils.CamUtil;
import cn.talretix.protection.log.utils.InvisibleFragment;
import cn.talretix.protection.log.utils.LubanUtil;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.Null;
import com.android.video.VideoRecordAty;
import com.android.view.MeasureGridView;
import com.android.view.ShapeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * 维保记录详情；未通过(checkStatus "3")的记录可像新增时一样修改后重新提交
 */
public class MaintenanceDetailAty extends BaseAty implements OnVideoImageItemClickListener {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.et_remark)
    private EditText et_remark;
    @ViewInject(R.id.mgv_before_image)
    private MeasureGridView mgv_before_image;
    @ViewInject(R.id.mgv_before_video)
    private MeasureGridView mgv_before_video;
    @ViewInject(R.id.mgv_after_image)
    private MeasureGridView mgv_after_image;
    @ViewInject(R.id.mgv_after_video)
    private MeasureGridView mgv_after_video;
    @ViewInject(R.id.btn_save)
    private ShapeButton btn_save;

    /**
     * Matched in onActivityResult to pick up the file that VideoRecordAty returns.
     */
    private static final int REQUEST_CODE_VIDEO = 0x000b;//录制视频请求码
    private MaintenanceApi maintenanceApi;
    private FileApi fileApi;
    private String mtcRecordId;
    /**
     * Empty until show runs, and the update request needs it.
     */
    private String mtcDeviceId;
    /**
     * Read once in onPrepare. It decides whether the grids get add cells and tap listeners and
     * whether the save button appears.
     */
    private boolean editable;//未通过的记录可修改

    private VideoImageAdapter beforeImageAdapter;
    private VideoImageAdapter beforeVideoAdapter;
    private VideoImageAdapter afterImageAdapter;
    private VideoImageAdapter afterVideoAdapter;
    /**
     * Set on each add tap and read after permissions are granted, after video recording and while
     * an upload reply is handled. uploadListener swaps it for a moment.
     */
    private VideoImageAdapter clickAdapter;//点击添加的列表

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_maintenance_detail;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("维保详情");
        maintenanceApi = new MaintenanceApi();
        fileApi = new FileApi();
        mtcRecordId = getIntent().getStringExtra("mtcRecordId");
        // Calling equals on the literal means a missing extra does not throw and simply leaves the
        // record read-only.
        editable = "3".equals(getIntent().getStringExtra("checkStatus"));
        et_remark.setEnabled(editable);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The detail query's reply reaches onHttpSucceed, which passes it to show.
        maintenanceApi.mtcDeviceRecordQuery(mtcRecordId, this);
    }

    /**
     * Must run before a save: it sets mtcDeviceId and creates the four adapters that onSave reads,
     * and the save button stays hidden until then.
     */
    private void show(MaintenanceRecordBody detail) {
        mtcDeviceId = detail.getMtcDeviceId();
        tv_title.setText(detail.getMtcDeviceName());
        tv_time.setText(detail.getCreateTime());
        tv_name.setText("维保人：" + detail.getRealName());
        tv_company.setText("维保单位：" + detail.getUnitName());
        et_remark.setText(detail.getRemark());
        // Type 2 marks photo grids and type 1 marks video grids, and the same code drives the
        // capture choice later.
        beforeImageAdapter = grid(mgv_before_image, 2, detail.getPhotosBeforeMtcList());
        beforeVideoAdapter = grid(mgv_before_video, 1, detail.getVideoBeforeMtc());
        afterImageAdapter = grid(mgv_after_image, 2, detail.getPhotosAfterMtcList());
        afterVideoAdapter = grid(mgv_after_video, 1, detail.getVideoAfterMtc());
        if (editable) btn_save.setVisibility(View.VISIBLE);
    }

    /**
     * type 2 照片(JSON数组, 最多6张)，1 视频(一个路径)；可修改时末尾加添加按钮
     */
    private VideoImageAdapter grid(MeasureGridView gridView, int type, String value) {
        List<VideoImageBody> bodies = new ArrayList<>();
        if (!Null.isNull(value)) {
            // For example, the photo value ["a.jpg","b.jpg"] becomes two cells, and
            // FileBaseUrl.joint gives each cell its absolute URI.
            List<String> uris = type == 2 ? JsonParser.parseJSONArray(String.class, value) : Collections.singletonList(value);
            for (String uri : uris) {
                bodies.add(item(type, false, uri, FileBaseUrl.joint(uri)));
            }
        }
        VideoImageAdapter adapter = new VideoImageAdapter(this);
        adapter.setType(type);
        // Any type other than 1 allows up to six items, and videos allow one.
        adapter.setLimit(type != 1 ? 6 : 1);
        adapter.setOnlyShow(!editable);
        if (editable) {
            adapter.setOnVideoImageItemClickListener(this);
            // An add cell is appended only while there is room. A grid with six photos, or one
            // video, gets no add cell.
            if (bodies.size() < adapter.getLimit()) bodies.add(item(type, true, null, null));
        }
        adapter.setItems(bodies);
        gridView.setAdapter(adapter);
        return adapter;
    }

    private VideoImageBody item(int type, boolean add, String uri, String absoluteUri) {
        VideoImageBody body = new VideoImageBody();
        body.setType(type);
        body.setAdd(add);
        body.setUri(uri);
        body.setAbsoluteUri(absoluteUri);
        return body;
    }

    /**
     * 与新增维保记录相同的检查顺序
     */
    @OnClick(R.id.btn_save)
    private void onSave(View view) {
        // The checks run in order and the first one that fails decides the message; an empty
        // remark shows the field's hint text.
        String remark = et_remark.getText().toString();
        String tip = null;
        if (TextUtils.isEmpty(remark)) tip = et_remark.getHint().toString();
        else if (beforeImageAdapter.getRealCount() == 0) tip = "请拍维保照片";
        else if (beforeVideoAdapter.getRealCount() == 0) tip = "请拍维保视频";
        else if (afterImageAdapter.getRealCount() == 0) tip = "请拍维保照片";
        else if (afterVideoAdapter.getRealCount() == 0) tip = "请拍维保视频";
        if (tip != null) {
            showToast(tip);
            return;
        }
        showLoadingDialog(LoadingMode.DIALOG);
        // The argument order is after photos, before photos, remark, after video, before video.
        maintenanceApi.mtcDeviceRecordUpdate(mtcDeviceId, mtcRecordId, afterImageAdapter.getImageJson(),
                beforeImageAdapter.getImageJson(), remark, video(afterVideoAdapter), video(beforeVideoAdapter), this);
    }

    //视频只有一个，去掉数组括号和引号
    private String video(VideoImageAdapter adapter) {
        // For example, if getVideoJson returns ["a/v.mp4"], the result is a/v.mp4.
        return adapter.getVideoJson().replace("[\"", "").replace("\"]", "");
    }

    @Override
    public void onVideoImageItemClick(VideoImageAdapter adapter, int position) {
        // The position is not needed, because new files always go just before the add cell.
        clickAdapter = adapter;
        checkRunTimePermissions(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        });
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        // A video grid opens the recorder with a duration of 60 × 1000 ms and returns, so the
        // photo path below does not run.
        if (clickAdapter.getType() == 1) {//视频
            Bundle bundle = new Bundle();
            bundle.putLong("duration", 60 * 1000);
            startActivityForResult(VideoRecordAty.class, bundle, REQUEST_CODE_VIDEO);
            return;
        }
        // Copied to a final local variable so the photo callbacks use the grid tapped now, even if
        // clickAdapter changes before the upload ends.
        final VideoImageAdapter adapter = clickAdapter;
        CamUtil.takePhoto(this, new InvisibleFragment.onCameraListener() {
            @Override
            public void onTake(String filePath) {
                // Each photo is compressed before upload; a compression error is only logged and
                // nothing is uploaded.
                LubanUtil.compress(MaintenanceDetailAty.this, filePath, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        fileApi.uploadImage(file, uploadListener(adapter));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("压缩", "onError！" + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Hands an upload's reply on with the grid that was tapped for it, so a tap on another grid
     * while the upload runs does not move the upload there.
     */
    private OnHttpListener uploadListener(final VideoImageAdapter adapter) {
        return new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                // The current value is saved, the upload's grid is set so the shared handler
                // inserts into it, and the saved value is restored afterwards for any other
                // pending action.
                VideoImageAdapter tapped = clickAdapter;
                clickAdapter = adapter;
                MaintenanceDetailAty.this.onHttpSucceed(response);
                clickAdapter = tapped;
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
                // Failures need no grid, so they are passed on unchanged.
                MaintenanceDetailAty.this.onHttpFailure(response);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            // The recorder returns the file path in the "path" extra, and the upload is tied to
            // the grid that was tapped before recording.
            fileApi.uploadVideo(new File(data.getStringExtra("path")), uploadListener(clickAdapter));
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // A non-zero code shows the server message and stops, so none of the URL branches below
        // run.
        if (!body.getCode().equals("0")) {
            showToast(body.getMsg());
            return;
        }
        if (response.url().contains("mtcDeviceRecordQuery")) {
            show(JsonParser.parseJSONObject(MaintenanceRecordBody.class, body.getData()));
        }
        if (response.url().contains("upload")) {//上传后插入到添加按钮之前
            UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
            List<VideoImageBody> bodies = clickAdapter.getItems();
            // The last cell is the add cell, because an upload can only start from a tap on it.
            // For example, [p1, add] becomes [p1, p2, add].
            bodies.add(bodies.size() - 1, item(clickAdapter.getType(), false, uploadBody.getRelativeUrl(), uploadBody.getAbsoluteUrl()));
            clickAdapter.setItems(bodies);
            // Once the grid is full the add cell is removed. For a video grid with limit 1, [v,
            // add] has one real item, so the add cell goes.
            if (clickAdapter.getRealCount() == clickAdapter.getLimit()) clickAdapter.removeAdd();
        }
        if (response.url().contains("mtcDeviceRecordUpdate")) {
            showToast(body.getMsg());
            // After a successful update the screen closes.
            finish();
        }
    }
}
