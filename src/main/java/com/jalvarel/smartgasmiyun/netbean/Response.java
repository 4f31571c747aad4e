package com.jalvarel.smartgasmiyun.netbean;

/**
 * Envelope of every server answer. code 1 means success; any other code comes with a
 * description for the user. data is null when the server sends none.
 */
public class Response<T> {

    private int code;
    private String description;
    private T data;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getData() {
        return data;
    }
}
