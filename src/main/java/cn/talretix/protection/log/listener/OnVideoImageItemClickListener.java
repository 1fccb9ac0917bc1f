/*
 * Reports a tap on an add cell together with its adapter; MaintenanceDetailAty uses the adapter's
 * type to choose photo or video capture.
 */
package cn.talretix.protection.log.listener;

import cn.talretix.protection.log.adapter.VideoImageAdapter;

/**
 * 视频图片添加按钮点击
 */
public interface OnVideoImageItemClickListener {

    void onVideoImageItemClick(VideoImageAdapter adapter, int position);
}
