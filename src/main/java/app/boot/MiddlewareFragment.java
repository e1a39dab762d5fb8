/*
 * Base for boot steps that are fragments: running the step places this fragment into the given
 * container, tagged with its simple class name.
 */
package app.boot;

import androidx.fragment.app.Fragment;

import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.Middleware;

public abstract class MiddlewareFragment extends Fragment implements Middleware {


    @Override
    public void onRun(BootActivity activity, int containerId) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, this, getClass().getSimpleName())
                .commit();
    }


}
