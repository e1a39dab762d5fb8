/*
 * Request for the list of resource type filters, sent to ApiUrls.creditInformationUrl and parsed
 * into ResourcesConditionRes; a canned response is also provided.
 */
package app.resources.vm;

import app.api.ApiUrls;
import app.http.BaseRequest;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;

import java.util.ArrayList;

public class ResourcesConditionRequest extends BaseRequest<ResourcesConditionRes> {

    public ResourcesConditionRequest() {
        super(ApiUrls.creditInformationUrl, "CreditType", null, ResourcesConditionRes.class);
    }

    @Override
    public ResourcesConditionRes buildMockResponse() {
        ResourcesConditionRes res = new ResourcesConditionRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new ArrayList<>();

        ResourcesConditionRes.Item item = new ResourcesConditionRes.Item();
        item.typeName = "全部";
        item.type = 0;
        res.Data.add(item);

        item = new ResourcesConditionRes.Item();
        item.typeName = "类型1";
        item.type = 1;
        res.Data.add(item);

        item = new ResourcesConditionRes.Item();
        item.typeName = "类型2";
        item.type = 2;
        res.Data.add(item);

        item = new ResourcesConditionRes.Item();
        item.typeName = "类型3";
        item.type = 3;
        res.Data.add(item);

        item = new ResourcesConditionRes.Item();
        item.typeName = "类型4";
        item.type = 4;
        res.Data.add(item);

        return res;
    }
}
