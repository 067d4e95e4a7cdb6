/*
 * Extends the base device report with model, board, system version, SDK level and manufacturer,
 * each tied to a short @JsonName key. The four string getters replace null with "", while getSdk
 * returns the raw int, which is 0 until setSdk is called. Setters store values unchanged,
 * including null, so the empty-string default lives only in the getters.
 */
package com.dorsalia.module.main.bean.device;

import com.dorsalia.lib.json.annotations.JsonName;

public class ElfDeviceInfoParams extends ElfBaseDeviceInfo{
    /**
     * 手机的类型
     */
    @JsonName("model")
    private String model;

    /**
     * 手机设备的板型
     */
    @JsonName("board")
    private String board;

    /**
     * 手机的系统版本
     */
    @JsonName("osv")
    private String systemVersion;

    /**
     * SDK的版本号
     */
    @JsonName("sdk")
    private int sdk;

    /**
     * 手机的制造商
     */
    @JsonName("pmf")
    private String phoneManufacturer;

    /**
     * Runs the base constructor so the inherited auth, battery, memory, timestamp and token fields
     * also start at their defaults.
     */
    public ElfDeviceInfoParams() {
        super();
    }

    /**
     * 获取手机板型
     * @return
     */
    public String getBoard() {
        return board == null ? "" : board;
    }

    /**
     * 获取手机的类型
     * @return
     */
    public String getModel() {
        return model == null ? "" : model;
    }

    public String getPhoneManufacturer() {
        return phoneManufacturer == null ? "" : phoneManufacturer;
    }

    public int getSdk() {
        return sdk;
    }

    public String getSystemVersion() {
        return systemVersion == null ? "" : systemVersion;
    }

    /**
     * 设置手机的板型
     * @param board
     */
    public void setBoard(String board) {
        this.board = board;
    }

    /**
     * 设置手机的类型
     * @param model
     */
    public void setModel(String model) {
        this.model = model;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

}
