/*
 * Static helpers: one copies text to the system clipboard and announces success through the app
 * handler, and the other formats prices with two decimals.
 */
package app.belvonia.util;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import com.elvelin.framework.boot.App;

import java.text.DecimalFormat;

public class ClipboardHelper {

	
	public static ClipboardManager clipboardManager;//复制到系统剪贴板
	/**
	 * 复制文本
	 * @param activity
	 * @param value
	 */
	public static void copyText(Activity activity, String value) {		
		// The manager is fetched once, from the first Activity passed in, and reused by every
		// later call.
		if (clipboardManager == null) {
			clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		clipboardManager.setText(value);
		App.getInstance().handler.obtainMessage(3, "复制成功").sendToTarget();
	}
	/**
	 * 保留小数点后的位数
	 */
	public static String  formatPrice(double price){
		
		// The pattern keeps at least one integer digit and exactly two decimals, without grouping,
		// so 1234.5 becomes "1234.50", using the default locale's decimal separator.
		DecimalFormat df=new DecimalFormat("##0.00");
	    return df.format(price);
		
	}
}
