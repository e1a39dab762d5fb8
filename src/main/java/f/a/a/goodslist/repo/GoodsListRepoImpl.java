/*
 * Implements the goods-list repository by sending every request through one ApiRepository and
 * parsing the reply into the matching response class. Each method returns the LiveData from
 * api.request directly, with no caching or mapping. Adding to the trolley and asking for a
 * back-in-stock notice both parse to a plain BaseResponse.
 */
package f.a.a.goodslist.repo;

import androidx.lifecycle.LiveData;

import com.elvelin.framework.good_list.entity.AddNoticeWhenHasStockReq;
import com.elvelin.framework.good_list.entity.AddTrolleyReq;
import com.elvelin.framework.good_list.entity.FiltersReq;
import com.elvelin.framework.good_list.entity.FiltersRes;
import com.elvelin.framework.good_list.entity.GoodsCountReq;
import com.elvelin.framework.good_list.entity.GoodsCountRes;
import com.elvelin.framework.good_list.entity.GoodsListReq;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.good_list.repo.IGoodsListRepo;
import com.elvelin.framework.http.BaseResponse;

import app.net.ApiRepository;

public class GoodsListRepoImpl implements IGoodsListRepo {
    /**
     * Client passed in by GoodsListRepoProvider, which builds it for the service base URL.
     */
    public ApiRepository api;

    public GoodsListRepoImpl(ApiRepository api) {
        this.api = api;
    }

    @Override
    public LiveData<FiltersRes> getFilters(FiltersReq req) {
        return api.request(req, FiltersRes.class);
    }

    @Override
    public LiveData<GoodsListRes> getGoodsList(GoodsListReq req) {
        return api.request(req, GoodsListRes.class);
    }

    @Override
    public LiveData<GoodsCountRes> getGoodsCount(GoodsCountReq req) {
        return api.request(req, GoodsCountRes.class);
    }

    @Override
    public LiveData<BaseResponse> addTrolley(AddTrolleyReq req) {
        return api.request(req, BaseResponse.class);
    }

    @Override
    public LiveData<BaseResponse> onAddNoticeWhenHasStock(AddNoticeWhenHasStockReq req) {
        return api.request(req, BaseResponse.class);
    }

}
