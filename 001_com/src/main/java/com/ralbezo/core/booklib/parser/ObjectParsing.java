/*
 * Generic wrapper for one server answer, holding a result code, a message and a payload of type T.
 */
package com.ralbezo.core.booklib.parser;

/**
 * One JSON answer of the app server: {"code":0,"msg":"","data":...}. Code 0 means success.
 */
public class ObjectParsing<T> {
    /**
     * Starts at -1, so an answer that lacks a code never reads as the success value 0.
     */
    private int code = -1;
    private String msg = "";
    /**
     * Null until set; callers check it as well as the code.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
