/*
 * Common response envelope holding a status code, a message and a typed data payload.
 */
package com.telnerel.spot.netlib.api.entity;

/**
 * 公有的http返回参数
 */

public class ApiResultEntity<T> {

    public int code;

    public String message;

    public T data;

}
