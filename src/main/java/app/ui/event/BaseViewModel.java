package app.ui.event;

import android.app.Application;

import b.l.a_2;
import b.l.g_2;

public class BaseViewModel extends a_2 {
    public g_2<ResultEvent> liveEvent = new g_2<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Always the same instance, so every observer shares one stream and also sees the null posted
     * after each event.
     */
    public g_2<ResultEvent> getEvent() {
        return liveEvent;
    }

    // the event is followed by null so that it is delivered only once
    public void postEvent(ResultEvent event) {
        liveEvent.n(event);
        liveEvent.n(null);
    }
}
