/*
 * Creates a goods-list repository wired to the ApiRepository instance for the service base URL;
 * each call returns a new wrapper.
 */
package f.a.a.goodslist.repo;

import com.elvelin.framework.good_list.repo.IGoodsListRepo;

import app.api.ApiUrls;
import app.net.ApiRepository;

public class GoodsListRepoProvider {

    public static IGoodsListRepo createRepo() {
        return new GoodsListRepoImpl(ApiRepository.getInstance(ApiUrls.serviceBaseUrl));
    }
}
