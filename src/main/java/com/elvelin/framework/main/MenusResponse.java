/*
 * Reply to the menu request, with Data holding the menu list.
 */
package com.elvelin.framework.main;

import com.elvelin.framework.http.BaseResponse;

import java.util.List;

public class MenusResponse extends BaseResponse {
    public List<Menu> Data;
}
