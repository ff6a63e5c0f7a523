/*
 * Holds one A/B test grouping record as a serializable bean with plain getters and setters; its
 * raw JSON payload in configData is read back through getAbValue.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.StringDecoder;

/**
 * @desc : ab测试对象
 */
public class ListGroupingConfigInfo implements Serializable {
    private int code;
    private String desc;
    private String prdId;
    private int status;
    private long id;
    private String deviceLastLetter;
    private String configData;

    public ListGroupingConfigInfo() {
    }

    /**
     * Parses configData on every call instead of caching, so a later setConfigData takes effect at
     * once. It never returns null: it gives "" when parsing yields no object or the key is absent.
     * Malformed JSON is not caught here, so the parse exception reaches the caller.
     */
    public String getAbValue() {
        JSONObject jsonObject = JSON.parseObject(configData);
        if (jsonObject == null) {
            return "";
        }
        // fastjson's getString turns a non-string value, such as a number, into its text, so 5
        // comes back as "5".
        String value = jsonObject.getString(StringDecoder.decode(""));
        if (value == null) {
            return "";
        }
        return value;
    }

    public int getCode() {
        return code;
    }

    public String getConfigData() {
        return configData;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public long getId() {
        return id;
    }

    public String getPrdId() {
        return prdId;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
