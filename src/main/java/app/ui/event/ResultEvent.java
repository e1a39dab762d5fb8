/*
 * Carries a status code and an optional payload for BaseViewModel to post; the static factories
 * fix the codes.
 */
package app.ui.event;

public class ResultEvent {
    /**
     * Has the same type 5 as withPayload, so an idle event differs from a payload event only by
     * its null payload.
     */
    public static ResultEvent idle() {
        return withPayload(null);
    }

    public static ResultEvent withPayload(Object payload) {
        return new ResultEvent(5, payload);
    }

    public static ResultEvent loading() {
        return new ResultEvent(1);
    }

    /**
     * The failure message travels as the payload.
     */
    public static ResultEvent failure(String msg) {
        return new ResultEvent(2, msg);
    }

    public static ResultEvent done() {
        return doneWith(null);
    }

    public static ResultEvent doneWith(Object payload) {
        return new ResultEvent(4, payload);
    }

    public int type;
    public Object payload;

    public ResultEvent(int type) {
        this.type = type;
    }

    public ResultEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
