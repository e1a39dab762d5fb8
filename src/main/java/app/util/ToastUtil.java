/*
 * Shows user messages from anywhere through the application context. Short text becomes a toast
 * and longer text becomes an alert dialog on the resumed activity. The custom toasts accept either
 * a string resource id or a literal string and render it centered in an inflated layout.
 */
package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elvelin.framework.boot.App;
import com.shifeng.vip.R;

public class ToastUtil {
    public static void showToast(int string) {
        Toast.makeText(App.getInstance(), string, Toast.LENGTH_SHORT).show();
    }
    /**
     * Null becomes empty text, and up to 35 characters shows a short toast. A 40-character message
     * instead opens a dialog whose confirm button only dismisses it. With no resumed activity the
     * long message is dropped.
     */
    public static void showMessage(String message) {
		if(message==null)
			message="";
        if (message.length() <= 35) {
            Toast.makeText(App.getInstance(), message,
                    Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = App.getInstance().currentResumedActivity;
            if(activity!=null){
				new AlertDialog.Builder(activity)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, null).show();
            }
        }
    }
	/**
	 * An Integer is resolved as a string resource id, and any type other than Integer or String
	 * returns without showing anything. This variant stays on screen for the long duration, unlike
	 * showTextToast's short one.
	 */
	public static void showUserToast(Object message) {
        if(message instanceof Integer){
            message = App.getInstance().getString(((Integer) message).intValue());
        }else if (message instanceof String){
            // text is shown as is
        }else{
            return;
        }
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_user_defined, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_user_defined_tv);
        tv.setText(message.toString());
        Toast toast = new Toast(App.getInstance());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
	public static void showTextToast(Object message) {
		if(message instanceof Integer){
			message = App.getInstance().getString(((Integer) message).intValue());
		}else if (message instanceof String){
			// text is shown as is
		}else{
			return;
		}
		View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_text_view, null);
		TextView tv = (TextView) view.findViewById(R.id.toast_text_view_tv);
		tv.setText(message.toString());
		Toast toast = new Toast(App.getInstance());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
