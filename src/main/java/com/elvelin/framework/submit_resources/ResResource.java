/*
 * Serializable record of one submitted credit-document order, used as the Data of the detail
 * response. It holds the type and state, each with display text, the order id, submit, audit and
 * create times, a PDF address and the attached photos.
 */
package com.elvelin.framework.submit_resources;

import java.io.Serializable;
import java.util.List;

public class ResResource implements Serializable {

    public int CreditType;
    public String CreditTypeName;
    public int OrderState;
    public String OrderStateText;
    //单据编号
    public String OrderId;
    //提交时间
    public String SubmitTime;
    //审核时间	""是未审核其余为审核日期
    public String AuditTime;
    public String CreateTime;
    public String PdfUrl;

    /**
     * Each photo pairs its image address with an id; Image wraps one of these as its remote image.
     */
    public List<Img> CreditPhotoVOs;

    public static class Img implements Serializable{
        public String ImageUrl;
        public String ImageId;
    }

}
