/*
 * Read-only record of a periodic inspection task, with the device name, address, cycle and
 * creation time all kept as strings for display.
 */
package cn.talretix.protection.log.body;

public class CycleTaskBody {

    private String deviceName;
    private String address;
    private String cycle;
    private String createTime;

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }

    public String getCycle() {
        return cycle;
    }

    public String getCreateTime() {
        return createTime;
    }
}
