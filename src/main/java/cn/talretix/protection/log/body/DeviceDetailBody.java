/*
 * Inspection detail that pairs an inspection ID and a status string with the inspected device and
 * the list of items to check on it.
 */
package cn.talretix.protection.log.body;

import java.util.List;

public class DeviceDetailBody {

    private String inspectionId;
    private String status;
    private DeviceBody device;
    private List<ItemListBody> itemList;

    public String getInspectionId() {
        return inspectionId;
    }

    public String getStatus() {
        return status;
    }

    public DeviceBody getDevice() {
        return device;
    }

    public List<ItemListBody> getItemList() {
        return itemList;
    }
}
