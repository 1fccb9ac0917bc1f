/*
 * Builds a new maintenance record for one device: the user types a remark and captures photos and
 * a video for before and after the work, then submits it all. Each of the four grids holds
 * uploaded items plus a trailing add entry. Tapping a grid stores its type (2 photo, 1 video) and
 * order (3 before, 4 after) in shared fields and asks for camera, storage and audio permissions.
 * It then either takes, compresses and uploads a photo, or records and uploads a video. Upload
 * replies reach onHttpSucceed, which uses the order to pick the list to append to, and onSave
 * checks all four grids before sending the record.
 */
package cn.talretix.protection.log.maintenance;

import android.content.Intent;
import android.net.Uri;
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
import cn.talretix.protection.log.body.Body;
import cn.talretix.protection.log.body.UploadBody;
import cn.talretix.protection.log.body.VideoImageBody;
import cn.talretix.protection.log.listener.OnVideoImageItemClickListener;
import cn.talretix.protection.log.utils.CamUtil;
import cn.talretix.protection.log.utils.InvisibleFragment;
import cn.talretix.protection.log.utils.LubanUtil;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.ListUtils;
import com.android.video.VideoRecordAty;
import com.android.view.MeasureGridView;
import com.android.widget.SwipeRequestLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class AddMaintenanceRecordAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener, OnVideoImageItemClickListener {
    //控件
    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;//自定义刷新控件
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_before_img)
    private TextView tv_before_img;//维保前照片
    @ViewInject(R.id.mgv_before_image)
    private MeasureGridView mgv_before_image;//维保前照片列表
    @ViewInject(R.id.tv_before_video)
    private TextView tv_before_video;//维保前视频
    @ViewInject(R.id.mgv_before_video)
    private MeasureGridView mgv_before_video;//维保前视频列表
    @ViewInject(R.id.et_remark)
    private EditText et_remark;//维保记录
    @ViewInject(R.id.tv_after_img)
    private TextView tv_after_img;//维保后照片
    @ViewInject(R.id.mgv_after_image)
    private MeasureGridView mgv_after_image;//维保后照片列表
    @ViewInject(R.id.tv_after_video)
    private TextView tv_after_video;//维保后视频
    @ViewInject(R.id.mgv_after_video)
    private MeasureGridView mgv_after_video;//维保后视频列表


    //变量
    private MaintenanceApi maintenanceApi;//数据请求接口
    private FileApi fileApi;//文件上传接口
    /**
     * Request code 11 for the video recorder; onActivityResult only reacts to this code together
     * with RESULT_OK.
     */
    public static final int REQUEST_CODE_VIDEO = 0x000b;//录制视频请求码
    /**
     * Device ID read from the starting intent; it is only sent with the final insert request.
     */
    private String mtcDeviceId;//设备ID

    private VideoImageAdapter beforeImageAdapter;//维保前照片列表适配器
    private List<VideoImageBody> beforeImageBodies;//维保前照片列表数据
    private VideoImageAdapter beforeVideoAdapter;//维保前视频列表适配器
    private List<VideoImageBody> beforeVideoBodies;//维保前视频列表数据
    private VideoImageAdapter afterImageAdapter;//维保后照片列表适配器
    private List<VideoImageBody> afterImageBodies;//维保后照片列表数据
    private VideoImageAdapter afterVideoAdapter;//维保后视频列表适配器
    private List<VideoImageBody> afterVideoBodies;//维保后视频列表数据

    /**
     * Type of the last tapped grid: 2 takes a photo, 1 records a video, as assigned in
     * settingAdapter.
     */
    private int clickItemType;//点击Item的类型
    /**
     * Order of the last tapped grid: 3 for the before grids, 4 for the after grids; onHttpSucceed
     * reads it to choose the list an upload goes into.
     */
    private int clickItemOrder;//点击Item的序号

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("新增维保记录");
        fileApi = new FileApi();
        maintenanceApi = new MaintenanceApi();

        mtcDeviceId = getIntent().getStringExtra("mtcDeviceId");

        srl.setOnSwipeRefreshListener(this);//设置下拉刷新监听

        beforeImageBodies = new ArrayList<>();//维保前照片列表数据
        beforeVideoBodies = new ArrayList<>();//维保前视频列表数据
        afterImageBodies = new ArrayList<>();//维保后照片列表数据
        afterVideoBodies = new ArrayList<>();//维保后视频列表数据

        beforeImageAdapter = new VideoImageAdapter(this);//维保前照片列表适配器
        beforeVideoAdapter = new VideoImageAdapter(this);//维保前视频列表适配器
        afterImageAdapter = new VideoImageAdapter(this);//维保后照片列表适配器
        afterVideoAdapter = new VideoImageAdapter(this);//维保后视频列表适配器

        // Type and order together make each grid unique: photo grids are type 2 and video grids
        // type 1, before grids are order 3 and after grids order 4.
        settingAdapter(beforeImageAdapter, 2, 3, beforeImageBodies);
        settingAdapter(beforeVideoAdapter, 1, 3, beforeVideoBodies);
        settingAdapter(afterImageAdapter, 2, 4, afterImageBodies);
        settingAdapter(afterVideoAdapter, 1, 4, afterVideoBodies);

        mgv_before_image.setAdapter(beforeImageAdapter);//维保前照片列表
        mgv_before_video.setAdapter(beforeVideoAdapter);//维保前视频列表
        mgv_after_image.setAdapter(afterImageAdapter);//维保后照片列表
        mgv_after_video.setAdapter(afterVideoAdapter);//维保后视频列表
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_add_maintenance_record;
    }

    /**
     * Checks the remark and then each grid in turn, showing a toast and stopping at the first one
     * that is empty, so the request is only sent once all four have an uploaded item; the reply
     * comes back to onHttpSucceed under the mtcDeviceRecordInsert URL.
     */
    public void onSave(View view) {
        String remark = et_remark.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            // The field's hint doubles as the prompt when no remark is typed.
            showToast(et_remark.getHint().toString());
            return;
        }
        if (beforeImageAdapter.getRealCount() == 0) {
            showToast("请拍维保照片");
            return;
        }
        String beforeImg = beforeImageAdapter.getImageJson();
        if (beforeVideoAdapter.getRealCount() == 0) {
            showToast("请拍维保视频");
            return;
        }
        // Strips the array brackets and quotes so the single video is sent as a bare string; a
        // JSON of ["v/a.mp4"] becomes v/a.mp4 after the two replacements, and the grid's limit of
        // 1 keeps the array to one entry.
        String beforeVideo = beforeVideoAdapter.getVideoJson().replace("[\"", "").replace("\"]", "");
        if (afterImageAdapter.getRealCount() == 0) {
            showToast("请拍维保照片");
            return;
        }
        String afterImg = afterImageAdapter.getImageJson();
        if (afterVideoAdapter.getRealCount() == 0) {
            showToast("请拍维保视频");
            return;
        }
        String afterVideo = afterVideoAdapter.getVideoJson().replace("[\"", "").replace("\"]", "");

        showLoadingDialog(LoadingMode.DIALOG);
        maintenanceApi.mtcDeviceRecordInsert(mtcDeviceId, afterImg, beforeImg, remark, afterVideo, beforeVideo, this);
    }

    @Override
    public void onVideoImageItemClick(VideoImageAdapter adapter, int position) {
        // Stored before the permission check because the permission callback gets no adapter and
        // reads these fields instead.
        clickItemType = adapter.getType();//点击Item的类型
        clickItemOrder = adapter.getOrder();//点击Item的序号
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
        // Copied into a final local so a photo keeps the grid that was tapped even if another grid
        // is tapped while the camera, compression or upload is still running.
        final int order = clickItemOrder;
        if (clickItemType == 2) {//拍照
            CamUtil.takePhoto(this, new InvisibleFragment.onCameraListener() {
                @Override
                public void onTake(String filePath) {

                    // Only the compressed file is uploaded; on a compression error nothing is
                    // uploaded and the grid stays as it was.
                    LubanUtil.compress(AddMaintenanceRecordAty.this, filePath, new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Log.e("压缩", "onStart！");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.e("压缩", "onSuccess！" + file.getPath());
                            // Called only for its log output; the returned size is not used.
                            getFileSize(file);
                            fileApi.uploadImage(file, uploadListener(order));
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
            Bundle bundle = new Bundle();
            // Passes 60 * 1000 = 60000 as the recorder's duration; the recorded file comes back
            // through onActivityResult under REQUEST_CODE_VIDEO.
            bundle.putLong("duration", 60 * 1000);
            startActivityForResult(VideoRecordAty.class, bundle, REQUEST_CODE_VIDEO);
        }
    }

    /**
     * Hands an upload's reply on with the grid that was tapped for it, so a tap on another grid
     * while the upload runs does not move the upload there.
     */
    private OnHttpListener uploadListener(final int order) {
        return new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                // Sets the shared order to the captured one only while the shared handler runs,
                // then restores the tapped value, so the upload is filed under its own grid
                // without changing which grid the user last picked.
                int tapped = clickItemOrder;
                clickItemOrder = order;
                AddMaintenanceRecordAty.this.onHttpSucceed(response);
                clickItemOrder = tapped;
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
                AddMaintenanceRecordAty.this.onHttpFailure(response);
            }
        };
    }

    //获取文件大小
    public long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("读取文件大小", "文件不存在！");
        }
        Log.e("读取文件大小", "文件大小:" + size);
        return size;
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        File file = IOUtils.decodeUri(this, uri);
        // With this activity as listener, the reply is filed under whichever order was tapped last
        // when it arrives.
        fileApi.uploadImage(file, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            // The recorder hands back the file path in the path extra; the current tapped order is
            // captured here for the upload reply.
            String pathName = data.getStringExtra("path");
            File file = new File(pathName);
            fileApi.uploadVideo(file, uploadListener(clickItemOrder));
        }
    }

    /**
     * Seeds a grid's list with one add entry of the given type and puts its adapter in edit mode;
     * a photo grid (type 2) gets a limit of 6 and a video grid (type 1) a limit of 1.
     */
    private void settingAdapter(VideoImageAdapter videoImageAdapter, int type, int order, List<VideoImageBody> bodies) {
        VideoImageBody videoImageBody = new VideoImageBody();
        videoImageBody.setAdd(true);
        videoImageBody.setType(type);
        // The add entry starts as the only item and stays last, since uploads are inserted before
        // it.
        bodies.add(videoImageBody);
        videoImageAdapter.setOnlyShow(false);
        videoImageAdapter.setLimit(type != 1 ? 6 : 1);//照片最多6张，视频最多1个
        videoImageAdapter.setType(type);
        videoImageAdapter.setOrder(order);
        videoImageAdapter.setOnVideoImageItemClickListener(this);
        videoImageAdapter.setAddResId(R.mipmap.ic_img_add_2);//添加图片的资源
        videoImageAdapter.setDeleteResId(R.mipmap.ic_img_close_2);//删除图片的资源
        videoImageAdapter.setItems(bodies);
        videoImageAdapter.setOnVideoImageItemClickListener(this);//设置视频图片条目点击事件监听
    }

    @Override
    public void onSwipeRefresh() {
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            if (response.url().contains("uploadImage")) {//拍照后上传到文件服务器的图片
                UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody videoImageBody = new VideoImageBody();
                videoImageBody.setType(2);//照片
                videoImageBody.setAdd(false);//主要用于判断是否是添加按钮条目，false代表不是添加条目
                videoImageBody.setUri(uploadBody.getRelativeUrl());//设置在网络中的相对路径
                videoImageBody.setAbsoluteUri(uploadBody.getAbsoluteUrl());//设置在网络中的绝对路径
                if (clickItemOrder == 3) {
                    // Inserting at size - 1 keeps the add entry last: with only the add entry
                    // present the size is 1, so the first photo goes to index 0.
                    beforeImageBodies.add(ListUtils.getSize(beforeImageBodies) - 1, videoImageBody);//插入到添加按钮之前
                    beforeImageAdapter.setItems(beforeImageBodies);
                    // Once the limit is reached the add entry is removed, so the sixth photo or
                    // the first video hides the add button and nothing more can be added to that
                    // grid.
                    if (beforeImageAdapter.getRealCount() == beforeImageAdapter.getLimit())
                        beforeImageAdapter.removeAdd();
                }
                if (clickItemOrder == 4) {
                    afterImageBodies.add(ListUtils.getSize(afterImageBodies) - 1, videoImageBody);//插入到添加按钮之前
                    afterImageAdapter.setItems(afterImageBodies);
                    if (afterImageAdapter.getRealCount() == afterImageAdapter.getLimit())
                        afterImageAdapter.removeAdd();
                }
            }
            if (response.url().contains("uploadVideo")) {//录制后上传到文件服务器的视频
                UploadBody uploadBody = JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody videoImageBody = new VideoImageBody();
                videoImageBody.setType(1);//视频
                videoImageBody.setAdd(false);//主要用于判断是否是添加按钮条目，false代表不是添加条目
                videoImageBody.setUri(uploadBody.getRelativeUrl());//设置在网络中的相对路径
                videoImageBody.setAbsoluteUri(uploadBody.getAbsoluteUrl());//设置在网络中的绝对路径
                if (clickItemOrder == 3) {
                    beforeVideoBodies.add(ListUtils.getSize(beforeVideoBodies) - 1, videoImageBody);//插入到添加按钮之前
                    beforeVideoAdapter.setItems(beforeVideoBodies);
                    if (beforeVideoAdapter.getRealCount() == beforeVideoAdapter.getLimit())
                        beforeVideoAdapter.removeAdd();
                }
                if (clickItemOrder == 4) {
                    afterVideoBodies.add(ListUtils.getSize(afterVideoBodies) - 1, videoImageBody);//插入到添加按钮之前
                    afterVideoAdapter.setItems(afterVideoBodies);
                    if (afterVideoAdapter.getRealCount() == afterVideoAdapter.getLimit())
                        afterVideoAdapter.removeAdd();
                }
            }
            // A successful insert shows the server message and closes the screen.
            if (response.url().contains("mtcDeviceRecordInsert")) {//新增维保记录
                showToast(body.getMsg());
                finish();
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
    }


}
