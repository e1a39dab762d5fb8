/*
 * Calls a SOAP web service synchronously, sending one JSON string argument and returning the first
 * property of the response as text. Each call builds a security header from stored credentials,
 * the app version code, a timestamp and an MD5 signature of the argument and timestamp. It then
 * dismisses any progress dialog and, on an empty result, starts the connectivity check service.
 */
package app.util;

import android.content.Intent;
import android.text.TextUtils;

import com.elvelin.framework.service.CheckConnectivityService;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.App;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServiceClient {

	public String tag = WebServiceClient.class.getSimpleName();
	public final int codeOne = 1;
	public final int codeTwo = 2;



	public WebServiceClient() {

	}

	/**
	 * Blocks on network I/O, so it must run off the Android main thread. Returns null on any
	 * transport or parsing failure.
	 */
	public String callWebService(String methodJsonParam, String methodName, String url) {
		String resultObj = null;
		long startTime = System.currentTimeMillis();
		LogUtil.logDebug(tag, "param(" + startTime + "): " + methodJsonParam);
		String namespace = "http://tempuri.org/";
		String action = "http://tempuri.org/" + methodName;
		SoapObject request = new SoapObject(namespace, methodName);

		request.addProperty("jsonStr", methodJsonParam);
		/*将用户名和密码以及客户端版本信息传到服务端*/
		// 使用SoapHeader
		Element[] header = new Element[1];
		header[0] = new Element().createElement(namespace, "SecurityHeader");
		// Stored preferences are read at call time. Missing or empty username and password are
		// sent as empty text, and usertype defaults to 0.
		String username = PreferenceHelper.getInstance().getPrefs().getString("euserName", null);
		String pwd = PreferenceHelper.getInstance().getPrefs().getString("epwd", null);
		String usertype = PreferenceHelper.getInstance().getPrefs().getString("usertype", null);
		// For version code 12 this yields versionCode=12;clienttype=android;.
		String clientKey = "versionCode=" + PackageUtil.getAppVersionCode()
                + ";clienttype=android;";
		if(TextUtils.isEmpty(username)){
			username = "";
		}
		if(TextUtils.isEmpty(pwd)){
			pwd = "";
		}
		if(TextUtils.isEmpty(usertype)){
			usertype = "0";
		}
		Element element_username = new Element().createElement(namespace, "username");
		element_username.addChild(Node.TEXT, username);
		header[0].addChild(Node.ELEMENT, element_username);
		Element element_pwd = new Element().createElement(namespace, "Pwd");
		element_pwd.addChild(Node.TEXT, pwd);
		header[0].addChild(Node.ELEMENT, element_pwd);
		Element element_usertype = new Element().createElement(namespace, "usertype");
		element_usertype.addChild(Node.TEXT, usertype);
		header[0].addChild(Node.ELEMENT, element_usertype);
		Element element_key = new Element().createElement(namespace, "key");
		element_key.addChild(Node.TEXT, clientKey);
		header[0].addChild(Node.ELEMENT, element_key);

		//追加时间戳
		long api_time = System.currentTimeMillis();
		Element element_timeStamp = new Element().createElement(namespace, "Timestamp");
		element_timeStamp.addChild(Node.TEXT, api_time + "");
		header[0].addChild(Node.ELEMENT, element_timeStamp);
		//追加签名（参数+时间戳+密钥）
		String sign = SystemUtil.md5Safe(methodJsonParam + api_time + "YOUR_SIGN_KEY");
		Element element_sign = new Element().createElement(namespace, "Sign");
		element_sign.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, element_sign);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);
		envelope.headerOut = header;
		envelope.bodyOut = request;
		// dotNet switches ksoap2 to the serialization style that .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(url);
		try {
			httpTransport.call(action, envelope);
			SoapObject soapR = (SoapObject) envelope.bodyIn;
			if (soapR != null) {
				// A response with no properties or a null first property throws here and is
				// caught, giving null.
				Object obj = soapR.getProperty(0);
				resultObj = obj.toString();
			} else
				resultObj = null;
		} catch (Exception e) {
			e.printStackTrace();
			resultObj = null;
		}
		// Runs after both success and failure, so the progress dialog is dismissed whatever the
		// outcome.
		ProgressDialogHelper.dismiss();
		long endTime = System.currentTimeMillis();
		LogUtil.logDebug(tag, "response(" + startTime + ")[" + (endTime - startTime) + "]: " + resultObj);
		/*没有返回结果就启动检测网络连接状态的服务*/
		if (TextUtils.isEmpty(resultObj)) {
			App.getInstance().startService(new Intent(App.getInstance(), CheckConnectivityService.class));
		}

		return resultObj;
	}


}
