/*
 * A generic response envelope whose T is fixed by the type the caller parses into. It keeps data
 * and msg, a plain code, and a second set of underscored fields (_code, _time, _data). The pairs
 * data/_data and code/_code are stored separately, so readers must pick the one the response
 * fills.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseBean<T> {
    private T data;
    private String msg;
    private int _code;

    private long _time;
    private T _data;

    private int code;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * JSONField pins these accessors to the keys _code, _time and _data exactly as written,
     * keeping them apart from code and data.
     */
    @JSONField(name = "_code")
    public int get_code() {
        return _code;
    }

    @JSONField(name = "_code")
    public void set_code(int _code) {
        this._code = _code;
    }

    @JSONField(name = "_time")
    public long get_time() {
        return _time;
    }

    @JSONField(name = "_time")
    public void set_time(long _time) {
        this._time = _time;
    }

    @JSONField(name = "_data")
    public T get_data() {
        return _data;
    }

    @JSONField(name = "_data")
    public void set_data(T _data) {
        this._data = _data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
