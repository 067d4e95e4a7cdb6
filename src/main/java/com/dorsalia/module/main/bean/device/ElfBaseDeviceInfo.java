/*
 * Forms the shared base of device reports: an auth string, a battery level, a Memory block, a long
 * timestamp and a push device token. The two string getters turn null into "", while the battery,
 * memory and timestamp getters return fields as stored, so getMemory can return null. Subclasses
 * build on this through the no-argument constructor.
 */
package com.dorsalia.module.main.bean.device;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ElfBaseDeviceInfo extends Bean {

    @JsonName("auth")
    private String auth;

    /**
     * 手机电量信息
     */
    @JsonName("battery")
    private int battery;

    /**
     * 手机内存信息
     */
    @JsonName(value = "memory", subtypes = Memory.class)
    private Memory memory;

    /**
     * 时间戳信息
     */
    @JsonName("ts")
    private long timeStamp;

    /**
     * 友盟推送DeviceToken
     */
    @JsonName("dtk")
    private String umengDeviceToken;

    /**
     * Calls only the Bean constructor, leaving every field at its default: null references and
     * zero numbers.
     */
    public ElfBaseDeviceInfo() {
        super();
    }

    public String getAuth() {
        return auth == null ? "" : auth;
    }

    public int getBattery() {
        return battery;
    }

    public Memory getMemory() {
        return memory;
    }

    /**
     * 获取时间戳信息
     * @return
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * 获取友盟推送的Device Token
     * @return
     */
    public String getUmengDeviceToken() {
        // Like getAuth, gives "" for null so callers can concatenate or compare without a null
        // check.
        return umengDeviceToken == null ? "" :umengDeviceToken;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setMemory(Memory memory) {
        this.memory = memory;
    }

    /**
     * 设置时间戳信息
     * @param timeStamp
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * 设置友盟推送的Device Token
     * @param umengDeviceToken
     */
    public void setUmengDeviceToken(String umengDeviceToken) {
        this.umengDeviceToken = umengDeviceToken;
    }
}
