/*
 * Holds the freight reply: Data carries a description and the freight as text, which callers parse
 * into a number.
 */
package com.elvelin.framework.ui22.order.submit;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

/** 获取运费数据 */
@SuppressWarnings("WeakerAccess")
public class GetFreightRes extends BaseResponse
{
    public Data Data;

    public static class Data implements Serializable
    {
        public String Desc;
        /** 运费 */
        public String Freight;
    }
}
