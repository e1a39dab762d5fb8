/*
 * Implementations supply two strings that together identify one remote call.
 */
package com.elvelin.framework.util2;

/**
 * 请求：接口方法名和服务地址
 */
public interface Req {
    String method();

    String service();
}
