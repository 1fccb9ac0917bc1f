/*
 * Read-only device record with ID, name, address, brand, model, category, start time and expiry
 * date, all kept as strings. The inspection detail record nests it alongside its list of
 * inspection items, and callers read the fields only through the getters.
 */
package cn.talretix.protection.log.body;

public class DeviceBody {

    private String deviceId;
    private String deviceName;
    private String address;
    private String deviceBrandName;
    private String deviceModelName;
    private String deviceCategoryName;
    private String startTime;
    private String expireDate;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceBrandName() {
        return deviceBrandName;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceCategoryName() {
        return deviceCategoryName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
