/*
 * Keeps one MutableLiveData per key, created on first lookup, so observers of the same key share a
 * stream and postToAll can push one value to every registered stream at once.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

public class KeyedLiveData<T> {
    public ArrayMap<Object,MutableLiveData<T>> liveDataMap;
    public KeyedLiveData() {
        liveDataMap = new ArrayMap<>();
    }
    public MutableLiveData<T> getLiveData(Object key) {
        MutableLiveData<T> liveData=liveDataMap.get(key);
        if(null == liveData){
            liveData = new MutableLiveData<>();
            liveDataMap.put(key,liveData);
        }
        return liveData;
    }

    public void postToAll(T o) {
        for (MutableLiveData<T> liveData : liveDataMap.values()) {
            if(null != liveData){
                liveData.setValue(o);
            }
        }
    }

    /**
     * Observers may still hold the removed LiveData, but it no longer receives postToAll values.
     */
    public void removeKey(Object key) {
        liveDataMap.remove(key);
    }
}
