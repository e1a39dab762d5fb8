/*
 * Adds a typed payload to BasicSignResult, while success still depends only on errCode.
 */
package app.jalnevel.agent;

public class ResultWithData<T> extends BasicSignResult {
    public T data;

    public ResultWithData(String errCode, String errMsg, T data) {
        super(errCode, errMsg);
        this.data = data;
    }
}
