package app.ui.event;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

public class BaseViewModel extends AndroidViewModel {
    public MediatorLiveData<ResultEvent> liveEvent = new MediatorLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Always the same instance, so every observer shares one stream and also sees the null posted
     * after each event.
     */
    public MediatorLiveData<ResultEvent> getEvent() {
        return liveEvent;
    }

    // the event is followed by null so that it is delivered only once
    public void postEvent(ResultEvent event) {
        liveEvent.setValue(event);
        liveEvent.setValue(null);
    }
}
