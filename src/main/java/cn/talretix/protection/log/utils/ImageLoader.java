/*
 * Loads images from a URL or path string, or from a resource id, into an ImageView through Glide.
 * Every request is bound to the application context FireApplication.app rather than to the view's
 * Activity or Fragment. Each static method builds a fresh RequestOptions, optionally adds a shape
 * transform (center-crop plus rounded corners, or a circle crop) and optionally the same resource
 * as placeholder and error image, then starts the load into the view.
 */
package cn.talretix.protection.log.utils;

import android.widget.ImageView;

import cn.talretix.protection.log.app.FireApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * 加载指定圆角大小的网络图
     */
    public static void showRadius(String url, ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions();
        // CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap already
        // cropped to the view's size; in the other order the crop could trim the rounded corners
        // away.
        options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        Glide.with(FireApplication.app).load(url).apply(options).into(imageView);
    }

    /**
     * 加载指定圆角大小的网络图
     */
    public static void showRadius(String url, ImageView imageView, int radius, int placeHolderRes) {
        RequestOptions options = new RequestOptions();
        options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
        // Using one resource for both error and placeholder means a failed load simply leaves the
        // placeholder showing.
        options.error(placeHolderRes);
        // 设置占位图
        options.placeholder(placeHolderRes);
        Glide.with(FireApplication.app).load(url).apply(options).into(imageView);
    }


    /**
     * 加载指定圆角大小的本地图
     */
    public static void showRadius(int res, ImageView imageView, int radius) {
        // Unlike the URL variants, no CenterCrop is added here, so the corners are rounded on the
        // resource bitmap without first cropping it to fill the view.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(FireApplication.app).load(res).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆形的网络图
     */
    public static void showCircle(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        Glide.with(FireApplication.app).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形的网络图
     */
    public static void showCircle(String url, ImageView imageView, int placeHolderRes) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.error(placeHolderRes);
        // 设置占位图
        options.placeholder(placeHolderRes);
        Glide.with(FireApplication.app).load(url).apply(options).into(imageView);
    }


    /**
     * 加载圆形的本地图
     */
    public static void showCircle(int res, ImageView imageView, int placeHolderRes) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.error(placeHolderRes);
        options.placeholder(placeHolderRes);
        Glide.with(FireApplication.app).load(res).apply(options).into(imageView);
    }

    /**
     * No transform is set, so Glide scales the image according to the ImageView's own scaleType.
     */
    public static void show(int res, ImageView imageView, int placeHolderRes) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(placeHolderRes);
        // 设置占位图
        requestOptions.placeholder(placeHolderRes);
        Glide.with(FireApplication.app).load(res).apply(requestOptions).into(imageView);
    }

    public static void show(String path, ImageView imageView, int placeHolderRes) {
        RequestOptions options = new RequestOptions();
        options.error(placeHolderRes);
        // 设置占位图
        options.placeholder(placeHolderRes);
        Glide.with(FireApplication.app).load(path).apply(options).into(imageView);
    }


    public static void show(int res, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        //默认效果动画
        Glide.with(FireApplication.app).load(res).apply(options).into(imageView);
    }


    /**
     * Only this path variant turns off animation; the resource variant above keeps Glide's default
     * options.
     */
    public static void show(String path, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        //取消动画
        options.dontAnimate();
        Glide.with(FireApplication.app).load(path).apply(options).into(imageView);
    }
}
