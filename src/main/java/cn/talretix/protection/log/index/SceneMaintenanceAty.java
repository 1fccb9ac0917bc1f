/*
 * Collects before-repair and after-repair photos and videos for an inspection's unmet items, then
 * submits them as an on-site repair. Four grids each hold a list that starts with one add
 * placeholder. Tapping an item records its kind (1 video, 2 image) and its stage (3 before, 4
 * after), asks for camera, audio and storage permissions, then either takes and compresses a photo
 * or opens the video recorder. Each finished file is uploaded, and the shared onHttpSucceed
 * inserts the returned URLs into the matching list. Submitting sends all four grids' JSON through
 * InspectionApi.update, and its reply closes this screen and two earlier ones.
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
import com.android.net.OnHttpListener;
import com.android.utils.ListUtils;
import com.android.video.VideoRecordAty;
import com.android.view.MeasureGridView;
import com.android.view.ShapeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 *现场维修
 */
public class SceneMaintenanceAty extends BaseAty implements OnVideoImageItemClickListener {

    /**
     * Request code checked in onActivityResult to pick up the recorded video's path.
     */
    public static final int REQUEST_CODE_VIDEO=11;//摄像

    /**
     * Read from the feedback box only after both stage checks pass, just before the confirm dialog
     * opens.
     */
    private String feedback;
    @ViewInject(R.id.btn_ok) private ShapeButton btn_ok;
    @ViewInject(R.id.tv_content) private TextView tv_content;

    @ViewInject(R.id.et_feedback) private EditText et_feedback;
    @ViewInject(R.id.ll_items) private LinearLayout ll_items;
    @ViewInject(R.id.mgv_before_video) private MeasureGridView mgv_before_video;//维修前视频
    @ViewInject(R.id.mgv_after_video) private MeasureGridView mgv_after_video;//维修后视频
    @ViewInject(R.id.mgv_before_image) private MeasureGridView mgv_before_image;//维修前照片
    @ViewInject(R.id.mgv_after_image) private MeasureGridView mgv_after_image;//维修后照片

    private VideoImageAdapter beforeVideoAdapter;
    private VideoImageAdapter afterVideoAdapter;

    private VideoImageAdapter beforeImageAdapter;
    private VideoImageAdapter afterImageAdapter;

    /**
     * Each list is shared with its adapter through setItems. New uploads are inserted one position
     * before the end, so the placeholder added in onPrepare stays last.
     */
    private List<VideoImageBody> beforeVideoBodies;
    private List<VideoImageBody> afterVideoBodies;

    private List<VideoImageBody> beforeImageBodies;
    private List<VideoImageBody> afterImageBodies;

    /**
     * Both fields are overwritten on every grid tap. The stage is read again in onHttpSucceed to
     * decide which list gets an upload.
     */
    private int clickItemType;//点击的类型：1=视频，2=图片
    private int clickItemOrder;//点击的是维修前还是维修后：3=维修前，4=维修后

    private FileApi fileApi;
    private InspectionApi inspectionApi;

    private String inspectionId;
    /**
     * Passed unchanged to InspectionApi.update on submit.
     */
    private String unmetItemIds;
    private ArrayList<ItemListBody>unmetItems;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_scene_maintenance;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("现场维修");
        // All three extras come from the launching screen. unmetItems is cast to an ArrayList, so
        // a different serializable type would throw ClassCastException here.
        inspectionId=getIntent().getStringExtra("inspectionId");
        unmetItemIds=getIntent().getStringExtra("unmetItemIds");
        unmetItems= (ArrayList<ItemListBody>) getIntent().getSerializableExtra("unmetItems");


        // Numbers each unmet item from 1, one per line. For example, items A and B give
        // "1.A\n2.B\n", and the trailing newline is removed below, leaving "1.A\n2.B".
        StringBuffer sb=new StringBuffer();
        for(int i=0; i<ListUtils.getSize(unmetItems); i++){
            ItemListBody itemListBody=unmetItems.get(i);
            sb.append((i+1)+"."+itemListBody.getItemContents());
            sb.append("\n");
        }
        // Guards deleteCharAt, because with no items the buffer holds no newline and lastIndexOf
        // would return -1.
        if(sb.toString().contains("\n")){
            sb.deleteCharAt(sb.lastIndexOf("\n"));
        }
        tv_content.setText(sb.toString());

        beforeVideoAdapter=new VideoImageAdapter(this);
        afterVideoAdapter=new VideoImageAdapter(this);

        beforeImageAdapter=new VideoImageAdapter(this);
        afterImageAdapter=new VideoImageAdapter(this);

        // The type (1/2) and order (3/4) are read back from the tapped adapter in
        // onVideoImageItemClick, so each adapter must carry the pair that matches its grid.
        beforeVideoAdapter.setType(1);
        afterVideoAdapter.setType(1);

        beforeImageAdapter.setType(2);
        afterImageAdapter.setType(2);

        beforeVideoAdapter.setOrder(3);
        afterVideoAdapter.setOrder(4);

        beforeImageAdapter.setOrder(3);
        afterImageAdapter.setOrder(4);

        beforeVideoBodies=new ArrayList<>();
        afterVideoBodies=new ArrayList<>();

        beforeImageBodies=new ArrayList<>();
        afterImageBodies=new ArrayList<>();

        // Each list starts with a single add placeholder whose type matches its grid.
        VideoImageBody beforeVideoAdd=new VideoImageBody();
        beforeVideoAdd.setAdd(true);
        beforeVideoAdd.setType(1);
        beforeVideoBodies.add(beforeVideoAdd);

        VideoImageBody afterVideoAdd=new VideoImageBody();
        afterVideoAdd.setAdd(true);
        afterVideoAdd.setType(1);
        afterVideoBodies.add(afterVideoAdd);

        VideoImageBody beforeImageAdd=new VideoImageBody();
        beforeImageAdd.setAdd(true);
        beforeImageAdd.setType(2);
        beforeImageBodies.add(beforeImageAdd);

        VideoImageBody afterImageAdd=new VideoImageBody();
        afterImageAdd.setAdd(true);
        afterImageAdd.setType(2);
        afterImageBodies.add(afterImageAdd);

        beforeVideoAdapter.setOnVideoImageItemClickListener(this);
        afterVideoAdapter.setOnVideoImageItemClickListener(this);

        beforeImageAdapter.setOnVideoImageItemClickListener(this);
        afterImageAdapter.setOnVideoImageItemClickListener(this);


        beforeVideoAdapter.setItems(beforeVideoBodies);
        afterVideoAdapter.setItems(afterVideoBodies);

        beforeImageAdapter.setItems(beforeImageBodies);
        afterImageAdapter.setItems(afterImageBodies);

        mgv_before_video.setAdapter(beforeVideoAdapter);
        mgv_after_video.setAdapter(afterVideoAdapter);

        mgv_before_image.setAdapter(beforeImageAdapter);
        mgv_after_image.setAdapter(afterImageAdapter);

        fileApi=new FileApi();

        inspectionApi=new InspectionApi();
    }

    @OnClick({R.id.btn_ok})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_ok:
                // Both stages need at least one item. A photo alone or a video alone is enough for
                // a stage.
                if(beforeVideoAdapter.getRealCount()==0 && beforeImageAdapter.getRealCount()==0){
                    showToast("请拍摄维修前照片或视频");
                    return;
                }
                if(afterVideoAdapter.getRealCount()==0 && afterImageAdapter.getRealCount()==0){
                    showToast("请拍摄维修后照片或视频");
                    return;
                }

                feedback=et_feedback.getText().toString();

                FireDialog.with(this).showMessage("是否提交维修申请?", "提交", new OnMessageDialogClickListener() {
                    @Override
                    public void onMessageDialogClick(int type) {
                        //1=确认
                        if(type==FireDialog.OK){
                            // Sends the four grids' JSON with the feedback text, the inspection
                            // id, the fixed value "2" and the unmet item ids. The reply comes back
                            // to this activity's onHttpSucceed, where the update branch handles
                            // it.
                            inspectionApi.update(afterImageAdapter.getJson(), afterVideoAdapter.getJson(),
                                    beforeImageAdapter.getJson(), beforeVideoAdapter.getJson(), feedback,
                                    inspectionId, "2", unmetItemIds, SceneMaintenanceAty.this);
                        }
                    }
                });


                break;

        }
    }

    @Override
    public void onVideoImageItemClick(VideoImageAdapter adapter, int position) {
        // The permission result arrives later in onRequestPermissionsSucceed, which relies on
        // these two fields having been set here first.
        clickItemType=adapter.getType();
        clickItemOrder=adapter.getOrder();
        checkRunTimePermissions(
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                }
        );

    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        // The stage is frozen now, so a later tap on another grid cannot change where this photo
        // lands when its upload replies.
        final int order=clickItemOrder;
        if(clickItemType==2){
            //拍照后压缩再上传
            CamUtil.takePhoto(this, new InvisibleFragment.onCameraListener() {
                @Override
                public void onTake(String path) {
                    LubanUtil.compress(SceneMaintenanceAty.this,
                            path, new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Log.e("压缩", "onStart！");
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.e("压缩", "onSuccess！"+file.getPath());

                            // The reply goes through uploadListener with the frozen stage, not
                            // straight to this activity.
                            fileApi.uploadImage(file, uploadListener(order));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // When compression fails, nothing is uploaded and only a log line is
                            // written.
                            Log.e("压缩", "onError！"+e.getMessage());
                        }
                    });
                }
            });
        }
        // Video capture continues in onActivityResult once the recorder returns.
        if(clickItemType==1){
            Bundle bundle=new Bundle();
            // The recorder receives 60 * 1000 = 60000 under the duration key.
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
                // Puts the frozen stage in place only while the shared handler runs. It then
                // restores the value from the latest tap, so later flows still see that value.
                int tapped = clickItemOrder;
                clickItemOrder = order;
                SceneMaintenanceAty.this.onHttpSucceed(response);
                clickItemOrder = tapped;
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
                SceneMaintenanceAty.this.onHttpFailure(response);
            }
        };
    }

    @Override
    public void onImageSelectSucceed(Uri imageUri) {
        super.onImageSelectSucceed(imageUri);
                    // Unlike camera and video uploads, this passes the activity itself as the
                    // listener. The stage used is therefore whatever clickItemOrder holds when the
                    // reply arrives.
                    File file = IOUtils.decodeUri(this, imageUri);

                    fileApi.uploadImage(file, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            // Only a RESULT_OK result with this request code reaches here. data is read without a
            // null check.
            String videoPath = data.getStringExtra("path");

            File video = new File(videoPath);
            // The stage is taken from clickItemOrder when the recorder returns, then frozen in the
            // listener for the upload.
            fileApi.uploadVideo(video, uploadListener(clickItemOrder));

        }
    }


    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every reply, from the uploads and from the submit, is parsed as Body. Code "0" means
        // success, and any other code shows the server message.
        Body body= JsonParser.parseJSONObject(Body.class, response.body());
        if(body.getCode().equals("0")){
            // The request kind is identified by a substring of the URL. The three checks are
            // independent ifs.
            if(response.url().contains("uploadImage")){
                UploadBody uploadBody=JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody imageBody=new VideoImageBody();
                imageBody.setType(2);
                imageBody.setAdd(false);
                imageBody.setUri(uploadBody.getRelativeUrl());
                imageBody.setAbsoluteUri(uploadBody.getAbsoluteUrl());
                //图片
                if(clickItemOrder==3){
                    // Inserts before the last element so the placeholder stays at the end. For
                    // example, [add] has size 1, so the photo goes in at index 0, giving [photo,
                    // add].
                    beforeImageBodies.add(ListUtils.getSize(beforeImageBodies)-1, imageBody);
                    beforeImageAdapter.setItems(beforeImageBodies);
                    //最多添加3个
                    if(beforeImageAdapter.getRealCount()==3){
                        beforeImageAdapter.removeAdd();
                    }
                }
                // Stage 4 mirrors stage 3 against the after-repair list. A stage other than 3 or 4
                // adds nothing.
                if(clickItemOrder==4){
                    afterImageBodies.add(ListUtils.getSize(afterImageBodies)-1, imageBody);
                    afterImageAdapter.setItems(afterImageBodies);
                    //最多添加3个
                    if(afterImageAdapter.getRealCount()==3){
                        afterImageAdapter.removeAdd();
                    }
                }


            }
            // Applies the same insertion and three-item check as for photos, but to the video
            // lists.
            if(response.url().contains("uploadVideo")){
                UploadBody uploadBody=JsonParser.parseJSONObject(UploadBody.class, body.getData());
                VideoImageBody videoBody=new VideoImageBody();
                videoBody.setType(1);
                videoBody.setAdd(false);
                videoBody.setUri(uploadBody.getRelativeUrl());
                videoBody.setAbsoluteUri(uploadBody.getAbsoluteUrl());
                //视频
                if(clickItemOrder==3){
                    beforeVideoBodies.add(ListUtils.getSize(beforeVideoBodies)-1, videoBody);
                    beforeVideoAdapter.setItems(beforeVideoBodies);
                    //最多添加3个
                    if(beforeVideoAdapter.getRealCount()==3){
                        beforeVideoAdapter.removeAdd();
                    }
                }
                if(clickItemOrder==4){
                    afterVideoBodies.add(ListUtils.getSize(afterVideoBodies)-1, videoBody);
                    afterVideoAdapter.setItems(afterVideoBodies);
                    //最多添加3个
                    if(afterVideoAdapter.getRealCount()==3){
                        afterVideoAdapter.removeAdd();
                    }
                }


            }
            // On a successful submission, shows the server message, removes CheckListAty and
            // ScanResultAty through the activity manager, and closes this screen.
            if(response.url().contains("update")){
                showToast(body.getMsg());
                ActivityManager.getInstance().removeActivity(CheckListAty.class);
                ActivityManager.getInstance().removeActivity(ScanResultAty.class);
                finish();

            }


        }else{
            showToast(body.getMsg());
        }
    }
}
