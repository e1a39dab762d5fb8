/*
 * Loads the user's profile from the user service, saves it through UserHelper on success, and
 * broadcasts ACTION_SELLER_BASIC_INFO with the outcome. onHandleIntent calls getSellerBasicInf,
 * which sends the request and routes the reply text to handleBasicInfo. Both the normal path and
 * the exception path send the broadcast and then call stopSelf.
 */
package com.elvelin.framework.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.UserHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class SellerBasicInfoService extends IntentService {
    private static String tag = SellerBasicInfoService.class.getSimpleName();
    
    public SellerBasicInfoService() {
        super( tag );
    }

    @Override
    public void onHandleIntent(Intent intent) {
        getSellerBasicInf();
    }

    private void getSellerBasicInf() {
        try {
            new AsyncHttpUtils().sendRequestSafely("",
                    ApiUrls.getUserInfoMethod, ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {

                        @Override
                        public void onResponse(int paramInt, String paramString, Throwable paramThrowable) {
                            // An exception in handling still broadcasts the error text and stops.
                            try {
                            	handleBasicInfo(paramString);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendBroadcast(new Intent("com.shifeng.vip.ACTION_SELLER_BASIC_INFO")
                                        .putExtra("Message", getString(R.string.myself_info_err)));
                                stopSelf();
                            }
                        }

                        public final void handleBasicInfo(String paramString) throws JSONException, UnsupportedEncodingException {
                        	SellerBasicInfoResponse response = null;
                            UserEntity user = null;
                            // Success requires a non-empty reply whose Code is "0000"; only then
                            // is Data saved and sent as the "entity" extra, otherwise that extra
                            // is null.
                            if (!TextUtils.isEmpty(paramString)) {
                            	response = JsonUtil.fromJson( paramString,
                                		SellerBasicInfoResponse.class);
                                if (response != null
                                        && !TextUtils.isEmpty(response.Code)
                                        && response.Code.equals("0000")) {
                                	user = response.Data;
                                	UserHelper.saveUser(user);
                                }
                            }

                            Intent intent = new Intent("com.shifeng.vip.ACTION_SELLER_BASIC_INFO").putExtra("entity", user)
                            		.putExtra( "Message" , response != null && !TextUtils.isEmpty(response.Message ) ?  response.Message : getString(R.string.myself_info_err) );
                            sendBroadcast(intent);
                            stopSelf();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deserialization target pairing the UserEntity in Data with the Code and Message that
     * BaseResponse holds.
     */
    public class SellerBasicInfoResponse extends BaseResponse implements Serializable {
		private static final long serialVersionUID = 1L;
		public UserEntity Data;
	}
}
