/*
 * Joins several LiveData sources into one callback that receives the latest value of each. Every
 * combine and observe method builds a private MediatorLiveData that listens to all sources, writes
 * each new value into its slot of one shared array and re-emits that array. An observer on it
 * unpacks the slots into the typed callback. The combineN methods attach that observer to a
 * lifecycle owner, while Merger adds it as a source of a caller-supplied MediatorLiveData, so it
 * runs only while that mediator is observed.
 */
package com.elvelin.framework.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

public class LD {

    /**
     * Callback shapes for the combiners; arguments arrive in the same order as the LiveData
     * sources passed in.
     */
    public interface OnChanged2<T, V>{
        void onChanged(T t, V v);
    }

    public interface OnChanged3<T, V, X>{
        void onChanged(T t, V v, X x);
    }

    public interface OnChanged4<T, V, X, Y>{
        void onChanged(T t, V v, X x, Y y);
    }

    public interface OnChanged5<T, V, X, Y, Z>{
        void onChanged(T t, V v, X x, Y y, Z z);
    }

    public interface OnChanged6<T, V, X, Y, Z, W>{
        void onChanged(T t, V v, X x, Y y, Z z, W w);
    }

    public interface OnChanged7<T, V, X, Y, Z, W, U>{
        void onChanged(T t, V v, X x, Y y, Z z, W w, U u);
    }

    public interface OnChanged8<T, V, X, Y, Z, W, U, S>{
        void onChanged(T t, V v, X x, Y y, Z z, W w, U u, S s);
    }

    /**
     * Same shapes as OnChanged3 and OnChanged4, under the method name onGotData.
     */
    public interface OnDataReady3<T, V, X>{
        void onGotData(T t, V v, X x);
    }

    public interface OnDataReady4<T, V, X, Y>{
        void onGotData(T t, V v, X x, Y y);
    }

    public interface OnChanged<T>{
        void onChanged(T t);
    }


    /**
     * Holds a target MediatorLiveData, and each observeN call adds one more combined source to it.
     * The callbacks fire only while the target has an active observer, because a MediatorLiveData
     * subscribes to its sources only while it is active.
     */
    public static class Merger< W>{

        /**
         * Public and mutable; each observeN call uses whatever mediator this field holds at the
         * time of the call.
         */
        public MediatorLiveData< W> merger;

        public Merger(MediatorLiveData< W> merger) {
            this.merger = merger;
        }

        /**
         * The callback fires on every emission of either source, not once both have values, and a
         * slot that has not emitted yet is passed as null. For example, a emitting 1 gives (1,
         * null), then b emitting "x" gives (1, "x"), then a emitting 2 gives (2, "x").
         */
        public < T,  V> void observe2(LiveData< T> a, LiveData< V> b, OnChanged2<T, V> onChanged2){
            MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
            // One array per call, shared by both source observers, holds the latest value of each
            // source.
            Object[] params = new Object[2];
            changer.addSource(a, new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    params[0] = t;
                    // Setting the same array instance again still dispatches, because LiveData
                    // does not compare old and new values.
                    changer.setValue(params);
                }
            });
            // Passing the same LiveData as both a and b makes addSource throw
            // IllegalArgumentException, since that source is already added with a different
            // observer.
            changer.addSource(b, new Observer<V>() {
                @Override
                public void onChanged(V v) {
                    params[1] = v;
                    changer.setValue(params);
                }
            });

            // Nothing here sets merger's own value. The merger only supplies the activation that
            // keeps changer and its sources observed; the callback decides what to do with the
            // values.
            this.merger.addSource(changer, new Observer<Object[]>() {
                @Override
                public void onChanged(Object[] objects) {
                    if(objects != null){
                        // The casts are unchecked at run time. They hold because slot 0 is written
                        // only by a's observer of type T and slot 1 only by b's observer of type
                        // V.
                        onChanged2.onChanged((T)objects[0], (V)objects[1]);
                    }
                }
            });
        }

        /**
         * Same scheme with three slots; an emission from any of a, b or c runs the callback with
         * the values the other two last emitted.
         */
        public < T,  V,  X> void observe3(LiveData< T> a, LiveData< V> b, LiveData< X> c, OnChanged3<T, V, X> onChanged3){
            MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
            Object[] params = new Object[3];
            changer.addSource(a, new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    params[0] = t;
                    changer.setValue(params);
                }
            });
            changer.addSource(b, new Observer<V>() {
                @Override
                public void onChanged(V v) {
                    params[1] = v;
                    changer.setValue(params);
                }
            });
            changer.addSource(c, new Observer<X>() {
                @Override
                public void onChanged(X x) {
                    params[2] = x;
                    changer.setValue(params);
                }
            });
            this.merger.addSource(changer, new Observer<Object[]>() {
                @Override
                public void onChanged(Object[] objects) {
                    if(objects != null){
                        // Each observe3 call creates its own array, so two calls on the same
                        // Merger never share slots.
                        onChanged3.onChanged((T)objects[0], (V)objects[1], (X)objects[2]);
                    }
                }
            });
        }

        /**
         * Four-slot version, where slot 3 holds d's latest value.
         */
        public < T,  V,  X,  Y> void observe4(LiveData< T> a, LiveData< V> b, LiveData< X> c, LiveData< Y> d, OnChanged4<T, V, X, Y> onChanged4){
            MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
            Object[] params = new Object[4];
            changer.addSource(a, new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    params[0] = t;
                    changer.setValue(params);
                }
            });
            changer.addSource(b, new Observer<V>() {
                @Override
                public void onChanged(V v) {
                    params[1] = v;
                    changer.setValue(params);
                }
            });
            changer.addSource(c, new Observer<X>() {
                @Override
                public void onChanged(X x) {
                    params[2] = x;
                    changer.setValue(params);
                }
            });
            changer.addSource(d, new Observer<Y>() {
                @Override
                public void onChanged(Y y) {
                    params[3] = y;
                    changer.setValue(params);
                }
            });
            this.merger.addSource(changer, new Observer<Object[]>() {
                @Override
                public void onChanged(Object[] objects) {
                    if(objects != null){
                        onChanged4.onChanged((T)objects[0], (V)objects[1], (X)objects[2], (Y)objects[3]);
                    }
                }
            });
        }


    }

    /**
     * With a null owner the observer is registered with observeForever and is not returned, so it
     * stays attached for the life of changer. With an owner, delivery follows that owner's
     * lifecycle and stops when the owner is destroyed.
     */
    public static < T,  V> void combine2(LiveData< T> a, LiveData< V> b, LifecycleOwner owner, OnChanged2<T, V> onChanged2){
        MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
        Object[] params = new Object[2];
        changer.addSource(a, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                params[0] = t;
                changer.setValue(params);
            }
        });
        changer.addSource(b, new Observer<V>() {
            @Override
            public void onChanged(V v) {
                params[1] = v;
                changer.setValue(params);
            }
        });

        // Sources that already hold values emit as they become active, so the first delivery may
        // run the callback once for each such source while the slots fill in.
        Observer< Object[]> observer = new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                if(objects != null){
                    onChanged2.onChanged((T)objects[0], (V)objects[1]);
                }
            }
        };
        if(owner == null){
            changer.observeForever(observer);
        }else{
            changer.observe(owner, observer);
        }
    }

    /**
     * Three-source version bound to the owner's lifecycle; the callback runs whenever the owner is
     * active and any source emits.
     */
    public static < T,  V,  X> void combine3(LiveData< T> a, LiveData< V> b, LiveData< X> c, LifecycleOwner owner, OnChanged3<T, V, X> onChanged3){
        MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
        Object[] params = new Object[3];
        changer.addSource(a, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                params[0] = t;
                changer.setValue(params);
            }
        });
        changer.addSource(b, new Observer<V>() {
            @Override
            public void onChanged(V v) {
                params[1] = v;
                changer.setValue(params);
            }
        });
        changer.addSource(c, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                params[2] = x;
                changer.setValue(params);
            }
        });
        // Observing changer is what activates it, and that in turn subscribes it to a, b and c.
        changer.observe(owner, new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                if(objects != null){
                    onChanged3.onChanged((T)objects[0], (V)objects[1], (X)objects[2]);
                }
            }
        });
    }

    /**
     * Four sources into OnChanged4, with the same latest-value behaviour.
     */
    public static < T,  V,  X,  Y> void combine4(LiveData< T> a, LiveData< V> b, LiveData< X> c, LiveData< Y> d, LifecycleOwner owner, OnChanged4<T, V, X, Y> onChanged4){
        MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
        Object[] params = new Object[4];
        changer.addSource(a, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                params[0] = t;
                changer.setValue(params);
            }
        });
        changer.addSource(b, new Observer<V>() {
            @Override
            public void onChanged(V v) {
                params[1] = v;
                changer.setValue(params);
            }
        });
        changer.addSource(c, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                params[2] = x;
                changer.setValue(params);
            }
        });
        changer.addSource(d, new Observer<Y>() {
            @Override
            public void onChanged(Y y) {
                params[3] = y;
                changer.setValue(params);
            }
        });
        changer.observe(owner, new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                if(objects != null){
                    onChanged4.onChanged((T)objects[0], (V)objects[1], (X)objects[2], (Y)objects[3]);
                }
            }
        });
    }

    /**
     * Five sources; the slot order a through e matches the callback's argument order.
     */
    public static < T,  V,  X,  Y,  Z> void combine5(LiveData< T> a, LiveData< V> b, LiveData< X> c, LiveData< Y> d, LiveData< Z> e, LifecycleOwner owner, OnChanged5<T, V, X, Y, Z> onChanged5){
        MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
        Object[] params = new Object[5];
        changer.addSource(a, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                params[0] = t;
                changer.setValue(params);
            }
        });
        changer.addSource(b, new Observer<V>() {
            @Override
            public void onChanged(V v) {
                params[1] = v;
                changer.setValue(params);
            }
        });
        changer.addSource(c, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                params[2] = x;
                changer.setValue(params);
            }
        });
        changer.addSource(d, new Observer<Y>() {
            @Override
            public void onChanged(Y y) {
                params[3] = y;
                changer.setValue(params);
            }
        });
        changer.addSource(e, new Observer<Z>() {
            @Override
            public void onChanged(Z z) {
                params[4] = z;
                changer.setValue(params);
            }
        });
        changer.observe(owner, new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                if(objects != null){
                    onChanged5.onChanged((T)objects[0], (V)objects[1], (X)objects[2], (Y)objects[3], (Z)objects[4]);
                }
            }
        });
    }

    /**
     * Eight sources a through h fill slots 0 through 7, matching the argument order of OnChanged8.
     */
    public static < T,  V,  X,  Y,  Z, W, U, S> void combine8(LiveData< T> a, LiveData< V> b, LiveData< X> c, LiveData< Y> d, LiveData< Z> e,
                                                               LiveData< W> f, LiveData< U> g, LiveData<S> h,
                                                               LifecycleOwner owner, OnChanged8<T, V, X, Y, Z, W, U, S> onChanged8){
        MediatorLiveData<Object[]> changer = new MediatorLiveData<>();
        Object[] params = new Object[8];
        changer.addSource(a, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                params[0] = t;
                changer.setValue(params);
            }
        });
        changer.addSource(b, new Observer<V>() {
            @Override
            public void onChanged(V v) {
                params[1] = v;
                changer.setValue(params);
            }
        });
        changer.addSource(c, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                params[2] = x;
                changer.setValue(params);
            }
        });
        changer.addSource(d, new Observer<Y>() {
            @Override
            public void onChanged(Y y) {
                params[3] = y;
                changer.setValue(params);
            }
        });
        changer.addSource(e, new Observer<Z>() {
            @Override
            public void onChanged(Z z) {
                params[4] = z;
                changer.setValue(params);
            }
        });
        changer.addSource(f, new Observer<W>() {
            @Override
            public void onChanged(W w) {
                params[5] = w;
                changer.setValue(params);
            }
        });
        changer.addSource(g, new Observer<U>() {
            @Override
            public void onChanged(U u) {
                params[6] = u;
                changer.setValue(params);
            }
        });
        changer.addSource(h, new Observer<S>() {
            @Override
            public void onChanged(S s) {
                params[7] = s;
                changer.setValue(params);
            }
        });
        // While the owner is active, an emission from any of the eight sources runs the callback
        // with all eight latest values, and null for any source that has not emitted.
        changer.observe(owner, new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                if(objects != null){
                    onChanged8.onChanged((T)objects[0], (V)objects[1], (X)objects[2], (Y)objects[3], (Z)objects[4], (W)objects[5], (U)objects[6], (S)objects[7]);
                }
            }
        });
    }



    /**
     * Factory for Merger; several observeN calls on the returned object add independent combined
     * sources to the same mediator.
     */
    public static < W> Merger< W> of(MediatorLiveData< W> merger) {
        return new Merger<W>(merger);
    }
}
