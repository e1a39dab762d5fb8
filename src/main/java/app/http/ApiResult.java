/*
 * Holds one request outcome: the thrown error, if any, and the response data.
 */
package app.http;

public class ApiResult<T> {
    public Throwable error;
    public T data;

    public ApiResult(Throwable throwable, T response) {
        this.error = throwable;
        this.data = response;
    }
}
