/*
 * Collects videos and photos for an inspection, uploads each file as soon as it is captured, and
 * then submits the finished inspection. Tapping a grid tile records which grid was hit and
 * requests camera, audio and storage permissions. The permission callback then either takes and
 * compresses a photo or launches video recording, and both paths end in an upload whose response
 * adds a tile. onHttpSucceed dispatches every response by URL substring, and the reply to a
 * successful submission closes this screen along with the list and scan-result screens that led
 * here.
 */
package cn.talretix.protection.log.index;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.adapter.VideoImageAdapter;
import cn.talretix.protection.log.api.FileApi;
import cn.talretix.protection.log.api.InspectionApi;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.UploadBody;
import cn.talretix.protection.log.body.VideoImageBody;
import cn.talretix.protection.log.listener.OnMessageDialogClickListener;
import cn.talretix.protection.log.listener.OnVideoImageItemClickListener;
import cn.talretix.protection.log.utils.CamUtil;
import cn.talretix.protection.log.utils.FireDialog;
import cn.talretix.protection.log.utils.InvisibleFragment;
import cn.talretix.protection.log.utils.LubanUtil;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.manager.ActivityManager;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.ListUtils;
import com.android.video.VideoRecordAty;
import com.android.view.MeasureGridView;
import com.android.view.ShapeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * 拍摄视频
 * 完成巡检登记提交
 */
public class CheckRecordAty extends BaseAty implements OnVideoImageItemClickListener {

    @ViewInject(R.id.mgv_before)
    private MeasureGridView mgv_before;

    @ViewInject(R.id.mgv_after)
    private MeasureGridView mgv_after;

    @ViewInject(R.id.btn_ok)
    private ShapeButton btn_ok;

    @ViewInject(R.id.tv_before_title)
    private TextView tv_before_title;

    @ViewInject(R.id.ll_after)
    private LinearLayout ll_after;

    @ViewInject(R.id.ll_before)
    private LinearLayout ll_before;

    @ViewInject(R.id.et_feedback)
    private EditText et_feedback;

    /**
     * Backs the video grid; it and imageAdapter are the same class and are told apart only by the
     * type set in onPrepare.
     */
    private VideoImageAdapter videoAdapter;

    private VideoImageAdapter imageAdapter;

    public static final int REQUEST_CODE_VIDEO = 11;

    private FileApi fileApi;

    /**
     * Video tiles in display order; the list starts with the add tile at its end, and uploads are
     * inserted just before the last element.
     */
    private List<VideoImageBody> videoBodies;

    private List<VideoImageBody> imageBodies;

    private String deviceId;

    private String inspectionId;

    private String unmetItemIds;

    /**
     * Type of the grid last tapped (1 video, 2 photo), read by onRequestPermissionsSucceed; it
     * stays 0 until a tile is tapped, and in that case neither capture path runs.
     */
    private int clickItemType;

    private String feedback;

    private InspectionApi inspectionApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_check_record;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        setNavigationTitle("完成巡检登记");

        // Extras from the launching screen: inspectionId and unmetItemIds are passed unchanged to
        // the final update call, and deviceId is only stored here.
        deviceId = getIntent().getStringExtra("deviceId");
        inspectionId = getIntent().getStringExtra("inspectionId");
        unmetItemIds = getIntent().getStringExtra("unmetItemIds");

        videoAdapter = new VideoImageAdapter(this);
        imageAdapter = new VideoImageAdapter(this);

        //1：视频，2：照片
        videoAdapter.setType(1);
        imageAdapter.setType(2);

        videoBodies = new ArrayList<>();
        imageBodies = new ArrayList<>();

        // Each list starts with one add tile, so a grid offers a capture target before anything
        // has been uploaded.
        VideoImageBody videoAdd = new VideoImageBody();
        videoAdd.setAdd(true);
        videoAdd.setType(1);

        videoBodies.add(videoAdd);

        VideoImageBody imageAdd = new VideoImageBody();
        imageAdd.setAdd(true);
        imageAdd.setType(2);

        imageBodies.add(imageAdd);

        videoAdapter.setOnVideoImageItemClickListener(this);
        imageAdapter.setOnVideoImageItemClickListener(this);
        videoAdapter.setItems(videoBodies);
        imageAdapter.setItems(imageBodies);

        mgv_before.setAdapter(videoAdapter);
        mgv_after.setAdapter(imageAdapter);

        fileApi = new FileApi();
        inspectionApi = new InspectionApi();

    }

    @OnClick(R.id.btn_ok)
    private void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {

            // At least one uploaded photo or video is required; the feedback text may be empty.
            if (videoAdapter.getRealCount() == 0 && imageAdapter.getRealCount() == 0) {
                showToast("请拍摄照片或视频");
                return;
            }

            // Captured before the dialog opens and kept in a field so the anonymous listener below
            // can send it.
            feedback = et_feedback.getText().toString();

            FireDialog.with(this)
                    .showMessage("是否完成巡检登记?", "提交", new OnMessageDialogClickListener() {
                        @Override
                        public void onMessageDialogClick(int which) {
                            // Only OK submits; any other choice closes the dialog without
                            // sending.
                            if (which == FireDialog.OK) {
                                // Sends two empty JSON arrays, the photo and video lists
                                // serialized by each adapter, the feedback, the inspection id, the
                                // fixed status "3" and the unmet item ids; the reply is handled by
                                // onHttpSucceed's update branch.
                                inspectionApi.update("[]", "[]",
                                        imageAdapter.getJson(),
                                        videoAdapter.getJson(),
                                        feedback,
                                        inspectionId, "3",
                                        unmetItemIds,
                                        CheckRecordAty.this);
                            }
                        }
                    });
        }
    }

    @Override
    public void onVideoImageItemClick(VideoImageAdapter adapter, int position) {
        // The grid's type decides, once permissions are granted, whether a photo or a video is
        // captured.
        clickItemType = adapter.getType();
        checkRunTimePermissions(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"});
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        if (clickItemType == 2) {//照片
            // Photo path: the camera returns a file path, Luban compresses it, and only the
            // compressed file is uploaded; a compression error is logged and nothing is uploaded.
            CamUtil.takePhoto(this, new InvisibleFragment.onCameraListener() {
                @Override
                public void onTake(String path) {

                    LubanUtil.compress(CheckRecordAty.this, path, new OnCompressListener() {

                        @Override
                        public void onStart() {
                            Log.e("压缩", "onStart！");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.e("压缩", "onSuccess！" + file.getPath());
                            // The upload result arrives in onHttpSucceed under the uploadImage
                            // URL.
                            fileApi.uploadImage(file, CheckRecordAty.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("压缩", "onError！" + e.getMessage());
                        }
                    });
                }
            });
        }

        if (clickItemType == 1) {//视频
            // The recorder's result returns to onActivityResult tagged with REQUEST_CODE_VIDEO.
            startActivityForResult(VideoRecordAty.class, null, REQUEST_CODE_VIDEO);
        }
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        // The selected image is turned into a File and uploaded without the compression step used
        // for camera photos.
        File file = IOUtils.decodeUri(this, uri);
        fileApi.uploadImage(file, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match; the recorder's file location is read from the "path" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            String path = data.getStringExtra("path");
            File file = new File(path);
            fileApi.uploadVideo(file, this);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);

        // Every response is first parsed as a generic Body; code "0" is treated as success, and
        // its data holds the JSON for the matching branch.
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());

        if (body.getCode().equals("0")) {

            // Branches are chosen by substring of the request URL, so a URL matching more than one
            // key would run each matching branch.
            if (httpResponse.url().contains("uploadImage")) {
                UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody item = new VideoImageBody();
                item.setType(2);
                item.setAdd(false);
                item.setUri(uploadBody.getRelativeUrl());
                item.setAbsoluteUri(uploadBody.getAbsoluteUrl());
                // Insert before the last element, which is the add tile: for [add] the size is 1,
                // so the new item goes to index 0, giving [item, add].
                imageBodies.add(ListUtils.getSize(imageBodies) - 1, item);
                imageAdapter.setItems(imageBodies);
                // When the adapter reports three real items, its add tile is removed.
                if (imageAdapter.getRealCount() == 3) {
                    imageAdapter.removeAdd();
                }
            }

            if (httpResponse.url().contains("uploadVideo")) {
                UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody item = new VideoImageBody();
                item.setType(1);
                item.setAdd(false);
                item.setUri(uploadBody.getRelativeUrl());
                item.setAbsoluteUri(uploadBody.getAbsoluteUrl());
                videoBodies.add(ListUtils.getSize(videoBodies) - 1, item);
                videoAdapter.setItems(videoBodies);
                // Videos use the same limit of three.
                if (videoAdapter.getRealCount() == 3) {
                    videoAdapter.removeAdd();
                }
            }

            if (httpResponse.url().contains("update")) {
                showToast(body.getMsg());
                // After a successful submission, the checklist and scan-result screens are removed
                // through ActivityManager and this screen finishes, ending the check flow.
                ActivityManager.getInstance().removeActivity(CheckListAty.class);
                ActivityManager.getInstance().removeActivity(ScanResultAty.class);
                finish();
            }

        } else {
            // Any non-zero code, including a failed upload, only shows the server message, and no
            // tile is added.
            showToast(body.getMsg());
        }
    }
}
