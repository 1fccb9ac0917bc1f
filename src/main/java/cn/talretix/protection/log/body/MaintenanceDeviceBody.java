/*
 * Holds one maintenance device's identifier, name and address as Strings, with getters and no
 * setters.
 */
package cn.talretix.protection.log.body;

/**
 * 维保设备
 */
public class MaintenanceDeviceBody {

    private String mtcDeviceId;
    private String name;
    private String address;

    public String getMtcDeviceId() {
        return mtcDeviceId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
