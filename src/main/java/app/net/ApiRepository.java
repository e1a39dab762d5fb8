/*
 * Sends JSON requests over asynchronous HTTP and delivers each parsed response through LiveData. A
 * lazily created singleton shares one base URL. request serializes a Req, targets baseUrl plus its
 * service path, and later fills the returned LiveData with the response parsed into the given
 * class.
 */
package app.net;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util2.Req;

import app.util.JsonUtil;

public class ApiRepository {
	public static ApiRepository instance;
	public String baseUrl;

	public ApiRepository(String baseUrl) {
		super();
		this.baseUrl = baseUrl;
	}

	/**
	 * Only the first call's baseUrl is used; later calls return the existing instance unchanged.
	 */
	public static ApiRepository getInstance(String baseUrl) {
		if (instance == null) {
			instance = new ApiRepository(baseUrl);
		}
		return instance;
	}

	public <T> LiveData<T> request(Req req, Class<T> clz) {
		final MutableLiveData<T> liveData = new MutableLiveData<>();
		AsyncHttpUtils.sendRequestSafely(JsonUtil.toJson(req), req.method(), baseUrl + req.service() , new AsyncHttpUtils.OnResponseListener() {
			@Override
			public void onResponse(int httpstatus, String content, Throwable error) {
				try {
					T object = JsonUtil.fromJson(content, clz);
					liveData.setValue(object);
				}catch (Exception ex){
					// A failure while parsing or setting the value is only printed, so the
					// LiveData never gets a value for this request.
					ex.printStackTrace();
				}

			}
		});
		return liveData;
	}
}
