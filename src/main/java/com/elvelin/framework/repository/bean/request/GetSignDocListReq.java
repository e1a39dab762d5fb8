/*
 * Serializable paging request that holds a page id and a num id; the constructor takes pageID
 * first, the reverse of the field order.
 */
package com.elvelin.framework.repository.bean.request;

import java.io.Serializable;

public class GetSignDocListReq implements Serializable {
    public int NumID;
    public int PageID;

    public GetSignDocListReq(int pageID, int numID) {
        NumID = numID;
        PageID = pageID;
    }
}
