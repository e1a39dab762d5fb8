package com.elvelin.framework.web;

/**
 * 标记接口：返回失败时由调用方根据 Code 自行处理提示
 */
public interface WithSpecialCode {
}
