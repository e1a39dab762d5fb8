/*
 * Batches cart edits and syncs them to the server one request at a time in the background. Callers
 * start the service through the static helpers with an action. onStartCommand records the latest
 * target count per cart id in a shared map, where 0 means remove, and restarts a one-second
 * debounce. When the debounce fires and no request is in flight, checkAndUpdateIfNeeded sends
 * either one UpdateCartReq or one DeleteCartsReq, and each reply schedules the next check. Once
 * the map is empty, the cart is reloaded through MainViewModel and the service stops itself.
 */
package com.elvelin.framework.ui22.cart;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.Observer;

import com.elvelin.framework.http.BaseResponse;

import app.viewmodel.MainViewModel;
import app.http.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class ShopCartCountUpdateService extends Service {
    /**
     * Holds the latest pending count per cart id. A later edit to the same id overwrites the
     * earlier one, and an entry leaves only after the server confirms that exact value.
     */
    private SimpleArrayMap<Long, Integer> changedProductsCountMap = new SimpleArrayMap<>();
    /**
     * True while a request is in flight, so a debounce that fires meanwhile does nothing; the
     * reply's own reschedule resumes the work.
     */
    private boolean loading = false;

    public static final int UPDATE = 1;
    public static final int REMOVE = 2;

    public ShopCartCountUpdateService() {
    }

    public static void updateProductCount(Context context, long cartId, int count) {
        context.startService(new Intent(context, ShopCartCountUpdateService.class)
                .putExtra("action", UPDATE)
                .putExtra("cartId", cartId)
                .putExtra("count", count));
    }

    public static void removeProducts(Context context, ArrayList<Long> cartIds) {
        context.startService(new Intent(context, ShopCartCountUpdateService.class)
                .putExtra("action", REMOVE)
                .putExtra("cartIds", cartIds));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int action = intent != null ? intent.getIntExtra("action", 0) : 0;
        if (action == UPDATE) {
            long cartId = intent.getLongExtra("cartId", 0);
            int count = intent.getIntExtra("count", 0);
            // Non-positive ids and counts are ignored here, because checkAndUpdateIfNeeded reads a
            // count of 0 as a removal.
            if (cartId > 0 && count > 0) {
                changedProductsCountMap.put(cartId, count);
                shcedule();
            }
        } else if (action == REMOVE) {
            ArrayList<Long> cartIds = (ArrayList<Long>) intent.getSerializableExtra("cartIds");
            // Removals are stored as count 0, so they share the map and the debounce with count
            // updates.
            for (Long cartId : cartIds)
                changedProductsCountMap.put(cartId, 0);
            shcedule();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isLoading())
                checkAndUpdateIfNeeded();
        }
    };

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Drops any pending check and posts a new one 1000 ms out. For example, three taps 300 ms
     * apart lead to a single check about one second after the last tap.
     */
    private void shcedule() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void checkAndUpdateIfNeeded() {
        // Drops a null key, if any, before the size check decides whether work remains.
        changedProductsCountMap.remove(null);
        if (changedProductsCountMap.size() == 0) {
            MainViewModel.getInstance(getApplication()).loadTrolley();
            stopSelf();
        } else {
            List<Long> cartIds = null;
            for (int i = 0; i < changedProductsCountMap.size(); i++) {
                Integer count = changedProductsCountMap.valueAt(i);
                // Zero entries seen earlier in the loop are gathered into cartIds. Once any exist,
                // later positive entries are skipped, so this round sends one delete for all the
                // gathered ids.
                if (count > 0) {
                    // Count updates are only sent while no removals are pending
                    if (cartIds == null || cartIds.size() <= 0) {
                        setLoading(true);
                        long cartId = changedProductsCountMap.keyAt(i);
                        int finalCount = count;
                        RequestSender.request(new UpdateCartReq(cartId, count)).observeForeverOnce(new Observer<BaseResponse>() {
                            @Override
                            public void onChanged(BaseResponse baseResponse) {
                                setLoading(false);
                                if (baseResponse != null && baseResponse.isSuccess()) {
                                    int map = changedProductsCountMap.get(cartId);
                                    // Removes the entry only if it still holds the sent count. If
                                    // the user changed 3 to 5 during the request, 5 stays in the
                                    // map and goes out on the next check.
                                    if (finalCount == map) {
                                        changedProductsCountMap.remove(cartId);
                                    }
                                }
                                shcedule();
                            }
                        });
                        return;
                    }
                } else {
                    if (cartIds == null)
                        cartIds = new ArrayList<>();
                    cartIds.add(changedProductsCountMap.keyAt(i));
                }
            }
            if (cartIds != null) {
                setLoading(true);
                List finalCartIds = cartIds;
                RequestSender.request(new DeleteCartsReq(cartIds)).observeForeverOnce(new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        setLoading(false);
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            for (Object cartId : finalCartIds) {
                                Integer count = changedProductsCountMap.get(cartId);
                                // Keeps ids that were set back to a positive count during the
                                // delete, so they are sent as updates later.
                                if (count == 0) {
                                    changedProductsCountMap.remove(cartId);
                                }
                            }
                        }
                        shcedule();
                    }
                });
            }
        }
    }
}
