/*
 * Boot step that holds the flow until the global loggedIn flag is true. onIntercept returns true
 * whenever the flag is not TRUE, so null counts as logged out. onRun then observes the flag for
 * the activity's lifecycle: on TRUE it moves to the next middleware, and on any other value it
 * shows the protocol dialog.
 */
package app.boot;

import androidx.lifecycle.Observer;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.Middleware;

import java.lang.ref.WeakReference;

public class LoginMiddleware2 implements Middleware {
    @Override
    public boolean onIntercept(BootActivity activity) {
        return !Boolean.TRUE.equals(App.getInstance().getGlobalData().loggedIn.getValue());
    }

    @Override
    public void onRun(BootActivity activity, int next) {
        WeakReference<BootActivity> activityRef = new WeakReference<>(activity);
        App.getInstance().getGlobalData().loggedIn.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loggedIn) {
                if (Boolean.TRUE.equals(loggedIn)) {
                    activityRef.get().onNextMiddleware();
                } else {
                    new ProtocolDialog().show(activityRef.get().getSupportFragmentManager(), ProtocolDialog.class.getSimpleName());
                }
            }
        });
    }
}
