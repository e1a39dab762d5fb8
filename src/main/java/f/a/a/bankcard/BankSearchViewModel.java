/*
 * Searches banks by name in pages of 20 and adds each page to items. search trims and stores the
 * keyword and starts again from page 1; refresh asks for the page after pageIndex for the current
 * keyword. A response is dropped if the keyword has changed since it was sent, and lastPage turns
 * true once a page returns fewer than 20 banks.
 */
package f.a.a.bankcard;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.bank_card.BankItemsForChoiceRes;
import com.elvelin.framework.util.AsyncHttpUtils;

import app.api.ApiUrls;
import app.ui.event.BaseViewModel;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class BankSearchViewModel extends BaseViewModel {
    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> lastPage = new MediatorLiveData<>();
    public MediatorLiveData<List<BankItemsForChoiceRes.Item>> items = new MediatorLiveData<>();
    public String keyword;
    /**
     * The number of the last page that returned banks, or 0 before any; the next request asks for
     * pageIndex + 1.
     */
    public int pageIndex;

    public BankSearchViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        loadBanks(false);
    }

    public void search(String keyword) {
        // Precondition: keyword must be non-null, or trim throws.
        this.keyword = keyword.trim();
        loadBanks(true);
    }

    public void loadBanks(boolean newSearch) {
        Boolean l = loading.getValue();
        // A new search goes out even while loading, but paging is skipped then so one page is not
        // fetched twice.
        if (!newSearch && l != null && l) return;

        if (newSearch) {
            // 新搜索, 重置索引
            pageIndex = 0;
        }

        // A blank keyword clears the list and sends nothing.
        if (keyword == null || "".equals(keyword.trim())) {
            items.setValue(null);
            return;
        }

        try {
            loading.setValue(true);

            // 查的页数, 即页码
            final int page = pageIndex + 1;
            // Captured so the response can tell whether the keyword changed while it was in
            // flight.
            final String requestKeyword = keyword;

            JSONObject json = new JSONObject();
            json.put("Name", keyword);
            json.put("CurPage", page);
            json.put("PageSize", 20);

            AsyncHttpUtils.sendRequestSafely(json.toString(), "GetBankInfoList", ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        public final void handleResponse(String result) {

                            BankItemsForChoiceRes response = JsonUtil.fromJson(result, BankItemsForChoiceRes.class);
                            if (response == null) return;
                            // Example: a search for "a" and then "ab" before the first reply; the
                            // reply for "a" finds keyword is "ab" and is dropped.
                            if (!requestKeyword.equals(keyword)) return;
                            if (!response.isSuccess()) {
                                ToastUtil.showMessage(response.Message);
                                return;
                            }
                            List<BankItemsForChoiceRes.Item> items = response.Data;
                            // pageIndex moves on only when a page has results, so after an empty
                            // page the same page is asked for again.
                            if (items != null && items.size() > 0) {
                                pageIndex = page; // 有搜到结果, 更新索引
                            }

                            if (page == 1) {
                                // 第一页, 直接覆盖
                                BankSearchViewModel.this.items.setValue(items);
                            } else {
                                // 非第一页, 取原 item, 拼到一块, 再覆盖
                                List<BankItemsForChoiceRes.Item> totalItems = BankSearchViewModel.this.items.getValue();
                                // Adds the new page to the list already held in items. Example:
                                // with pageIndex 1, page 2's banks follow page 1's 20.
                                if (items != null) totalItems.addAll(items);
                                BankSearchViewModel.this.items.setValue(totalItems);
                            }

                            // Example: 20 banks give false, 7 give true, and null data gives true.
                            BankSearchViewModel.this.lastPage.setValue(
                                    items == null || items.size() < 20
                            );
                        }

                        @Override
                        public void onResponse(int statusCode, String result, Throwable error) {
                            // Cleared first so a parsing exception cannot leave loading at true.
                            loading.setValue(false);
                            try {
                                handleResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
