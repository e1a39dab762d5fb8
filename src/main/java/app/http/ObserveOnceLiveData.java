/*
 * A MediatorLiveData whose observe helpers wrap each observer so it receives a single value and is
 * then removed. OnceObserver handles both lifecycle and forever registrations, ResponseCallback
 * drops null values, and SourceObserver lets another MediatorLiveData take one value from this one
 * before detaching it.
 */
package app.http;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

/**
 * LiveData, callback will only be called once
 */
public class ObserveOnceLiveData<T> extends MediatorLiveData<T> {

    public void observeSource(MediatorLiveData source, Observer<T> observer) {
        new SourceObserver(source).bind(this, observer);
    }

    public void observeOnce(LifecycleOwner lifecycleOwner, Observer<T> observer) {
        super.observe(lifecycleOwner, new OnceObserver<T>(this, observer));
    }

    /**
     * The wrapper detaches on the first value even when it is null, so a null result ends this
     * registration without ever calling onValue.
     */
    public void observeNonNull(LifecycleOwner lifecycleOwner, ResponseCallback<T> observer) {
        super.observe(lifecycleOwner, new OnceObserver<T>(this, observer));
    }

    public void observeForeverOnce(Observer<T> observer) {
        super.observeForever(new OnceObserver<T>(this, observer));
    }

    public void observeForeverNonNull(ResponseCallback<T> observer) {
        super.observeForever(new OnceObserver<T>(this, observer));
    }

    public static class OnceObserver<T> implements Observer<T> {
        public ObserveOnceLiveData<T> liveData;
        public Observer<T> observer;

        public OnceObserver(ObserveOnceLiveData<T> liveData, Observer<T> onceObserver) {
            this.liveData = liveData;
            this.observer = onceObserver;
        }

        @Override
        public void onChanged(T t) {
            // Removing before delivery keeps the observer from seeing a second value, even one set
            // from inside its own callback; exceptions it throws are caught and printed.
            liveData.removeObserver(this);
            try {
                observer.onChanged(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class SourceObserver<T> implements Observer<T> {

        public MediatorLiveData source;
        public ObserveOnceLiveData<T> owner;
        public Observer<T> observer;

        public SourceObserver(MediatorLiveData source) {
            this.source = source;
        }

        public void bind(ObserveOnceLiveData<T> owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
            // Per MediatorLiveData, the source watches owner only while the source itself has
            // active observers.
            source.addSource(owner, this);
        }

        @Override
        public void onChanged(T t) {
            // Detaching first makes the forwarded value the only one; the observer decides whether
            // to store anything on source.
            source.removeSource(owner);
            observer.onChanged(t);
        }
    }

    public static abstract class ResponseCallback<T> implements Observer<T> {

        @Override
        public void onChanged(T t) {
            if (t != null) {
                onValue(t);
            }
        }

        public abstract void onValue(T value);
    }
}
