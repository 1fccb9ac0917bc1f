/*
 * Reports a tap on a row's scan control with the adapter and row position, so the handler can read
 * that row.
 */
package cn.talretix.protection.log.listener;

import cn.talretix.protection.log.adapter.CheckWaitAdapter;

/**
 * 巡检列表扫码点击
 */
public interface OnCheckWaitScanClickListener {

    void onCheckWaitScanClick(CheckWaitAdapter adapter, int position);
}
