package app.util;

import b.e.a_2;
import b.l.i_2;

public class KeyedLiveData<T> {
    public a_2<Object,i_2<T>> liveDataMap;
    public KeyedLiveData() {
        liveDataMap = new a_2<>();
    }
    public i_2<T> getLiveData(Object key) {
        i_2<T> liveData=liveDataMap.get(key);
        if(null == liveData){
            liveData = new i_2<>();
            liveDataMap.put(key,liveData);
        }
        return liveData;
    }

    public void postToAll(T o) {
        for (i_2<T> liveData : liveDataMap.values()) {
            if(null != liveData){
                liveData.n(o);
            }
        }
    }

    public void removeKey(Object key) {
        liveDataMap.remove(key);
    }
}
