/*
 * Adds type and time-type filters to the paging request and passes the page and num ids up to the
 * parent constructor.
 */
package com.elvelin.framework.repository.bean.request;

public class GetSignedDocListReq extends GetSignDocListReq {
    public int Type;
    public int TimeType;

    public GetSignedDocListReq(int type, int timeType, int pageID, int numID) {
        super(pageID, numID);
        this.Type = type;
        this.TimeType = timeType;
    }
}
