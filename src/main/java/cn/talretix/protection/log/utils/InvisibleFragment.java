package cn.talretix.protection.log.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class InvisibleFragment extends Fragment{

    /**
     * Support fragments require request codes that fit in 16 bits.
     */
    public static final int REQUEST_CAMERA = 909;

    private String picSavePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picSavePath = getFileName();
    }

    private onCameraListener callback;

    /**
     * 拍照
     */
    public void takePhotoNow(FragmentActivity activity, onCameraListener listener,boolean front){
        this.callback = listener;
        // Each capture gets a new timestamped file. The fragment must be attached, because
        // getFileName reads its context.
        picSavePath = getFileName();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (front){
            // This extra is unofficial; 1 asks for the front camera, and camera apps that don't
            // read it ignore it.
            openCameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        Uri uri;
        // From Android N, a file URI in an intent throws FileUriExposedException, so a content URI
        // is used. The authority must match a FileProvider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileprovider", new File(picSavePath));
        } else {
            uri = Uri.fromFile(new File(picSavePath));
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT the camera writes to the file and data may be null, so the stored path
        // is reported instead. The callback is set only by takePhotoNow, so a fragment recreated
        // while the camera was open has none to report to.
        if (resultCode == Activity.RESULT_OK&&requestCode == REQUEST_CAMERA&&callback!=null){
            Log.i("图片地址","picSavePath:"+picSavePath);
            callback.onTake(picSavePath);
        }
    }


    /**
     * 生成拍照图片的保存路径
     * @return
     */
    private String getFileName() {
        String saveDir = getContext().getExternalCacheDir().getPath();
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return saveDir + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 返回拍照后的图片地址
     */
    public interface onCameraListener {
        void onTake(String path);
    }
}
