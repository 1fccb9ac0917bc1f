package cn.talretix.protection.log.body;

import java.util.List;

public class DeviceDetailBody {

    private String inspectionId;
    private String status;
    private DeviceBody device;
    private List<ItemListBody> itemList;

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDevice(DeviceBody device) {
        this.device = device;
    }

    public DeviceBody getDevice() {
        return device;
    }

    public void setItemList(List<ItemListBody> itemList) {
        this.itemList = itemList;
    }

    public List<ItemListBody> getItemList() {
        return itemList;
    }
}
