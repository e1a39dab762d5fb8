package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import com.elvelin.framework.util.AsyncHttpUtils;

import app.viewmodel.MainViewModel;
import stub.backend.BackendStandIn;

/**
 * Base of the tests: starts the backend stand-in in-process, once for all tests (ApiUrls reads the
 * system property serviceBaseUrl when it is first loaded), and seeds it anew before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    public static BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start(0);
            System.setProperty("serviceBaseUrl", backend.baseUrl());
            System.setProperty("signetServerUrl", "http://127.0.0.1:" + backend.port() + "/MsspServer/");
        }
        backend.reset();
    }

    @After
    public void forgetGlobalState() throws InterruptedException {
        // replies still on their way belong to this test, not to the next one
        long end = System.currentTimeMillis() + 10000;
        while (AsyncHttpUtils.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the app keeps its global state in a static; the next test's App starts afresh
        MainViewModel.sharedInstance = null;
    }

    /** Runs the main looper until the value is there (replies arrive on the main thread). */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for the main looper");
    }
}
