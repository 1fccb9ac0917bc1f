/*
 * Shows one image full screen in a zoomable view, loaded from the URL in the IMAGE_URL extra, and
 * closes when the close icon is tapped.
 */
package cn.talretix.protection.log.index;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.utils.ImageLoader;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.view.PhotoView;

public class ImageAty extends BaseAty {

    @ViewInject(R.id.photo_view)
    private PhotoView photo_view;

    public static final String IMAGE_URL = "imageUrl";

    private String imageUrl;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_image;
    }

    @Override
    protected void onPrepare() {
        // Android requires requestWindowFeature before the content view is set, so these window
        // calls are made ahead of super.onPrepare().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onPrepare();
        hideNavigation();

        // Zoom is limited to five times.
        photo_view.setMaxScale(5);
        photo_view.enable();

        imageUrl = getIntent().getStringExtra(IMAGE_URL);
        ImageLoader.show(imageUrl, photo_view);
    }

    @OnClick(R.id.iv_close)
    private void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

}
