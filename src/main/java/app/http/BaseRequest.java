/*
 * Describes one call to a server action: the base URL, the action name, parameters sent as JSON,
 * and the class the reply is parsed into.
 */
package app.http;

import app.util.JsonUtil;
import app.util.StringUtil;

public class BaseRequest<T> {

    public String baseUrl;
    public String action;
    public Object params;
    public Class<T> responseType;
    public boolean mock;

    public BaseRequest(String baseUrl, String action, Object params, Class<T> responseType) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.responseType = responseType;
    }

    public String paramsJson() {
        // Null params give an empty body without serializing.
        return params == null ? "" : StringUtil.defaultIfEmpty(JsonUtil.toJson(params), "");
    }

    /**
     * local mock data
     */
    public T buildMockResponse() {
        return null;
    }
}
