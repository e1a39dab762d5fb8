/*
 * Runs a fixed chain of middleware steps in order, then opens MainActivity and finishes. For each
 * step, onIntercept decides whether it runs in R.id.content or is skipped. The chain advances only
 * when onNextMiddleware is called again, which a running step is left to do.
 */
package com.elvelin.framework.boot;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.WindowCompat;

import com.elvelin.framework.main.MainActivity;
import com.shifeng.vip.R;

import app.boot.IntroFragment;
import app.boot.LoginMiddleware;
import app.boot.LoginMiddleware2;
import app.boot.MenuMiddleware;

import java.util.ArrayList;
import java.util.List;

public class BootActivity extends AppCompatActivity {
    public List<Middleware> middlewares = new ArrayList<>(3);
    /**
     * Starts at -1 so the first onNextMiddleware call moves to index 0.
     */
    public int currentMiddlewareIndex = -1;

    /**
     * NEW_TASK is required because the start comes from the application context; CLEAR_TASK
     * removes the activities already in the task. justLogined reads the flag back, defaulting to
     * false.
     */
    public static void start(boolean justLogined) {
        App.getInstance().startActivity(
                new Intent(App.getInstance(), BootActivity.class)
                        .putExtra(JUST_LOGINED, justLogined)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static final String JUST_LOGINED = "justLogined";

    public boolean justLogined() {
        return getIntent().getBooleanExtra(JUST_LOGINED, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.boot_activity);

        middlewares.add(new LoginMiddleware2());
        middlewares.add(new IntroFragment());
        middlewares.add(new LoginMiddleware());
        middlewares.add(new MenuMiddleware());

        onNextMiddleware();
    }

    /**
     * Skipped steps recurse directly: if LoginMiddleware2 at index 0 declines, index 1 is tried at
     * once. Once the index passes 3, MainActivity starts and this activity finishes.
     */
    public void onNextMiddleware() {
        ++currentMiddlewareIndex;
        if (currentMiddlewareIndex < middlewares.size()) {
            Middleware middleware = middlewares.get(currentMiddlewareIndex);
            if (middleware.onIntercept(this))
                middleware.onRun(this, R.id.content);
            else
                onNextMiddleware();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
