/*
 * Collects a repair request for the unmet inspection items passed in the starting intent, with
 * videos and photos attached. Tapping a tile in either grid records that grid's type (1 video, 2
 * photo) and asks for permissions. Only the permission callback starts capture: a compressed
 * camera photo, or a recording from VideoRecordAty that comes back through onActivityResult. Each
 * file is uploaded at once, and onHttpSucceed adds the returned URLs to the right grid. The submit
 * button sends both grids' JSON through InspectionApi.update, and a successful reply closes this
 * screen along with the checklist and scan-result screens.
 */
package cn.talretix.protection.log.index;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import cn.talretix.protection.log.body.ItemListBody;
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
 * 提交维修申请
 */
public class MaintenanceApplyAty extends BaseAty implements OnVideoImageItemClickListener {
    /**
     * Used both when starting the recorder and when matching its result in onActivityResult, so
     * the two must stay equal.
     */
    public static final int REQUEST_CODE_VIDEO = 11;
    @ViewInject(value = R.id.tv_before_title)
    private TextView tv_before_title;
    @ViewInject(value = R.id.ll_before)
    private LinearLayout ll_before;
    @ViewInject(value = R.id.ll_after)
    private LinearLayout ll_after;
    @ViewInject(value = R.id.tv_content)
    private TextView tv_content;
    @ViewInject(value = R.id.ll_items)
    private LinearLayout ll_items;
    @ViewInject(value = R.id.mgv_before)
    private MeasureGridView mgv_before;
    @ViewInject(value = R.id.mgv_after)
    private MeasureGridView mgv_after;
    @ViewInject(value = R.id.et_feedback)
    private EditText et_feedback;
    @ViewInject(value = R.id.btn_ok)
    private ShapeButton btn_ok;
    private VideoImageAdapter videoAdapter;
    private VideoImageAdapter imageAdapter;
    private List<VideoImageBody> videoBodies;
    private List<VideoImageBody> imageBodies;
    private FileApi fileApi;
    /**
     * Set on each tile tap and read later in the permission callback, which has no other way to
     * know which grid was tapped.
     */
    private int clickItemType;
    private String inspectionId;
    /**
     * Passed unchanged from the intent into the update request.
     */
    private String unmetItemIds;
    /**
     * Captured when the button is pressed, before the dialog opens; the dialog callback sends this
     * value.
     */
    private String feedback;
    private InspectionApi inspectionApi;
    private ArrayList<ItemListBody> unmetItems;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("提交维修申请");
        inspectionId = getIntent().getStringExtra("inspectionId");
        unmetItemIds = getIntent().getStringExtra("unmetItemIds");
        // Holds the unmet items shown as a numbered list in tv_content.
        unmetItems = (ArrayList<ItemListBody>) getIntent().getSerializableExtra("unmetItems");
        // For items "A" and "B" this builds "1.A\n2.B\n", and the trailing newline is then removed
        // to give "1.A\n2.B".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ListUtils.getSize(unmetItems); i++) {
            ItemListBody body = unmetItems.get(i);
            sb.append((i + 1) + "." + body.getItemContents());
            sb.append("\n");
        }
        // An empty list leaves the buffer with no newline, so the else branch sets empty text
        // instead of calling deleteCharAt.
        if (sb.toString().contains("\n")) {
            String result = sb.deleteCharAt(sb.lastIndexOf("\n")).toString();
            tv_content.setText(result);
        } else {
            tv_content.setText(sb.toString());
        }
        // Both adapters report taps to this activity, and setType lets the shared callback tell
        // them apart.
        videoAdapter = new VideoImageAdapter(this);
        imageAdapter = new VideoImageAdapter(this);
        videoAdapter.setType(1);
        imageAdapter.setType(2);
        videoBodies = new ArrayList<>();
        imageBodies = new ArrayList<>();
        // Each grid starts with one add placeholder, which uploads are inserted in front of so it
        // stays last.
        VideoImageBody videoBody = new VideoImageBody();
        videoBody.setAdd(true);
        videoBody.setType(1);
        videoBodies.add(videoBody);
        VideoImageBody imageBody = new VideoImageBody();
        imageBody.setAdd(true);
        imageBody.setType(2);
        imageBodies.add(imageBody);
        videoAdapter.setOnVideoImageItemClickListener(this);
        imageAdapter.setOnVideoImageItemClickListener(this);
        videoAdapter.setItems(videoBodies);
        imageAdapter.setItems(imageBodies);
        mgv_before.setAdapter(videoAdapter);
        mgv_after.setAdapter(imageAdapter);
        fileApi = new FileApi();
        inspectionApi = new InspectionApi();
    }

    @OnClick(value = R.id.btn_ok)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Submission needs at least one video or photo, counted by getRealCount on each
                // adapter.
                if (videoAdapter.getRealCount() == 0 && imageAdapter.getRealCount() == 0) {
                    showToast("请拍摄视频或照片");
                    return;
                }
                feedback = et_feedback.getText().toString();
                FireDialog.with(this).showMessage("是否提交维修申请?", "提交",
                        new OnMessageDialogClickListener() {
                            @Override
                            public void onMessageDialogClick(int index) {
                                // Only OK submits; any other index closes without a request.
                                // The first two fields are sent as empty JSON arrays, and image
                                // JSON comes before video JSON.
                                if (index == FireDialog.OK) {
                                    inspectionApi.update("[]", "[]", imageAdapter.getJson(), videoAdapter.getJson(), feedback, inspectionId, "1", unmetItemIds, MaintenanceApplyAty.this);
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onVideoImageItemClick(VideoImageAdapter adapter, int position) {
        // The type is saved here because capture cannot start until the permission result arrives.
        clickItemType = adapter.getType();
        // Storage, camera and audio are all requested for either grid; onRequestPermissionsSucceed
        // continues the flow.
        checkRunTimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        if (clickItemType == 2) {
            CamUtil.takePhoto(this, new InvisibleFragment.onCameraListener() {
                @Override
                public void onTake(String path) {
                    // The photo is compressed before upload; if compression fails the error is
                    // only logged, nothing is uploaded and the grid stays as it was.
                    LubanUtil.compress(MaintenanceApplyAty.this, path, new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Log.e("压缩", "onStart！");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.e("压缩", "onSuccess！" + file.getPath());
                            fileApi.uploadImage(file, MaintenanceApplyAty.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("压缩", "onError！" + e.getMessage());
                        }
                    });
                }
            });
        }

        if (clickItemType == 1) {
            Bundle bundle = new Bundle();
            // The recorder gets a limit of 60000 ms (60 seconds) under the "duration" key.
            bundle.putLong("duration", 60000l);
            startActivityForResult(VideoRecordAty.class, bundle, REQUEST_CODE_VIDEO);
        }
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        // A picked image takes the same upload path as a camera photo, so its reply is handled in
        // the same uploadImage branch.
        File file = IOUtils.decodeUri(this, uri);
        fileApi.uploadImage(file, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled recordings and other request codes are ignored; the recorder returns the file
        // path in the "path" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            String path = data.getStringExtra("path");
            File file = new File(path);
            fileApi.uploadVideo(file, this);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every reply is parsed as a Body envelope where code "0" means success; otherwise its
        // message is shown as a toast.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            // Replies are routed by URL substring in three separate checks, one each for image
            // upload, video upload and update.
            if (response.url().contains("uploadImage")) {
                UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody imageBody = new VideoImageBody();
                imageBody.setType(2);
                imageBody.setAdd(false);
                imageBody.setUri(uploadBody.getRelativeUrl());
                imageBody.setAbsoluteUri(uploadBody.getAbsoluteUrl());
                // Inserting at size minus one keeps the add tile last: [add] becomes [img, add],
                // then [img, img, add].
                imageBodies.add(ListUtils.getSize(imageBodies) - 1, imageBody);
                imageAdapter.setItems(imageBodies);
                // Once three real photos are present, the add tile is removed so no more can be
                // added.
                if (imageAdapter.getRealCount() == 3) {
                    imageAdapter.removeAdd();
                }
            }
            if (response.url().contains("uploadVideo")) {
                UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody videoBody = new VideoImageBody();
                videoBody.setType(1);
                videoBody.setAdd(false);
                videoBody.setUri(uploadBody.getRelativeUrl());
                videoBody.setAbsoluteUri(uploadBody.getAbsoluteUrl());
                videoBodies.add(ListUtils.getSize(videoBodies) - 1, videoBody);
                videoAdapter.setItems(videoBodies);
                // Videos have the same limit of three as photos.
                if (videoAdapter.getRealCount() == 3) {
                    videoAdapter.removeAdd();
                }
            }
            // A successful update shows the server message, asks ActivityManager to drop the
            // checklist and scan-result activities, and then finishes this one.
            if (response.url().contains("update")) {
                showToast(body.getMsg());
                ActivityManager.getInstance().removeActivity(CheckListAty.class);
                ActivityManager.getInstance().removeActivity(ScanResultAty.class);
                finish();
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        // Layout inflated for this screen.
        return R.layout.aty_maintenance_apply;
    }
}
