/*
 * Shows logistics details for one order. onCreate reads the "order_no" extra, builds the views and
 * adapter, then requests logistics data with that number as OrderID. The reply's first Data entry
 * fills the header text views, and its detail list is handed to the adapter. The close button
 * finishes the activity.
 */
package com.elvelin.framework.myshop.order.management.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.entity.OrderLogisticDetailEntity;
import com.elvelin.framework.myshop.entity.OrderLogisticInfoEntity;
import com.elvelin.framework.myshop.response.OrderLogisticInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.order.logistic.LogisticAdapter;
import app.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class OrderLogisticInfoActivity extends SuperActivity implements View.OnClickListener {

    public RecyclerView mainRecycleView;
    public TextView orderNoTV,deliveryNoTV,carrNameTV,pkgNoTV,sendTimeTV; 
    private LogisticAdapter adaper;
    /**
     * Stays null unless a reply's first entry has a non-empty DetailList.
     */
    private List<OrderLogisticDetailEntity> dataSurce;
    private OrderLogisticInfoResponse response;
    public String order_no;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTrans(false);
        this.setContentView(R.layout.activity_order_logistic_info);
        // initData must run first because the request sends order_no; createUI must run before the
        // request so the reply finds its views and adapter.
        initData();
        createUI();
        getOrderLogisticInfo();
    }

    public void createUI()
    {
    	orderNoTV = (TextView) findViewById(R.id.order_no);
        deliveryNoTV = (TextView) findViewById(R.id.delivery_no);
        carrNameTV = (TextView) findViewById(R.id.carr_name);
        pkgNoTV = (TextView) findViewById(R.id.pkg_no);
        sendTimeTV = (TextView) findViewById(R.id.send_time);
        mainRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
    	findViewById(R.id.close).setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mainRecycleView.setLayoutManager(mLayoutManager);
        adaper = new LogisticAdapter(this);
        mainRecycleView.setAdapter(adaper);
    }
    
   /**
    * The progress dialog shown before sending is hidden first in the reply callback, before any
    * parsing.
    */
   public void getOrderLogisticInfo(){
	   try {
           JSONObject jo = new JSONObject();
           jo.put("OrderID", this.order_no);
           final String parms = jo.toString();
           showProgressDialog(R.string.loading);
	   		AsyncHttpUtils.sendRequestSafely(parms, ApiUrls.getLogisticsMethod, ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener(){

	   			@Override
	   			public void onResponse(int statusCode, String res, Throwable error) {
	   				try {
	   					hideProgressDialog();
	   					// A null body shows an error toast and leaves the views untouched.
	   					if (res == null) {
	   						showToast(R.string.dataerr);
	   					} else {
	   						response = JsonUtil.fromJson(res, OrderLogisticInfoResponse.class);
	   						// A reply that cannot be parsed shows a toast.
	   						if (response == null) {
	   							showToast(R.string.dataerr);
	   						}
	   						// Only the first entry is shown; an empty or missing Data list leaves
	   						// the header text views unchanged.
	   						if(response != null&& response.Data != null && response.Data .size() > 0)
	   						{
	   							OrderLogisticInfoEntity entity = response.Data.get(0);
	   							orderNoTV.setText(entity.ORDERNO);
	   							deliveryNoTV.setText(entity.DELIVERYNO);
	   							carrNameTV.setText(entity.CARR);
	   							pkgNoTV.setText(entity.PKGNO);
	   							sendTimeTV.setText(entity.RESERVESTR1);
	   							if(entity.DetailList != null && entity.DetailList.size()>0){
	   								dataSurce = entity.DetailList;
	   							}   						
	   						}
	   						// Runs for every non-null body, even one that failed to parse, passing
	   						// whatever dataSurce holds, which may be null.
	   						adaper.setItems(dataSurce);
	   					}
	   				} catch (Exception je) {
	   					je.printStackTrace();
	   				}
	   				
	   			}
	   			
	   		});

	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	   
   }

    public void initData(){
    	// Reads the order number from the launching intent's extras; it becomes the request's
    	// OrderID.
    	order_no =  this.getIntent().getExtras().getString("order_no");
    }

    

    @Override
    public void onClick(View v) {
    	// Only the close view is given this listener, in createUI.
    	if(v.getId() == R.id.close)
    	{
    		finish();
    	}
    	
    }
}
