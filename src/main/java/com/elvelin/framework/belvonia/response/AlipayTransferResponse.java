/*
 * Describes a transfer payment as a response payload: order and apply times, the seller account
 * strings, the amount, the goods description, the handling hours, a list of trade scope codes, the
 * trade reference strings and an ordered list of operator steps.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.AlipayTransferEntity;

import java.io.Serializable;
import java.util.List;

public class AlipayTransferResponse extends BaseResponse implements Serializable{        
	private static final long serialVersionUID = 1L;
	public AlipayTransfersData Data;
	public class AlipayTransfersData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String order_time;							
       public String ali_seller_email;			
       public String ali_seller_rq;			
       public double transfer_amount;			
       public String apply_time;		
       public String goodDesc;	
       public String handle_hours;
       public List<Integer>trande_scope;
       public List<String>aliTrade;
       /**
        * The success screens read this list by position, so it must hold at least three entries:
        * 0, 1 and 2.
        */
       public List<AlipayTransferEntity> operaters;
       public String desc_url;
	}
}
