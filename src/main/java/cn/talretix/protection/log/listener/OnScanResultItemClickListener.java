/*
 * Passes the adapter, the whole item list and the tapped position, so the handler can set the mark
 * on itemList.get(position) and then refresh the adapter.
 */
package cn.talretix.protection.log.listener;

import cn.talretix.protection.log.adapter.ScanResultAdapter;
import cn.talretix.protection.log.body.ItemListBody;

import java.util.List;

/**
 * 巡检项正常/异常标记
 */
public interface OnScanResultItemClickListener {

    void onScanResultItemClick(ScanResultAdapter adapter, List<ItemListBody> itemList, int position);
}
