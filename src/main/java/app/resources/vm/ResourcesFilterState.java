package app.resources.vm;

import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;

/**
 * Filter of the credit resources list: document state, resource type, time range.
 * A state value is both the index of the state tab and the list item's OrderState.
 */
public class ResourcesFilterState {
    public static final int STATUS_SAVED = 0;       // saved
    public static final int STATUS_PENDING = 1;     // awaiting audit
    public static final int STATUS_APPROVED = 2;    // audit passed
    public static final int STATUS_REJECTED = 3;    // audit failed
    public static final int STATUS_CANCELLED = 4;   // cancelled

    public int status;
    // type -1 is "all"
    public ResourcesConditionRes.Item type;
    // one of timeOptions, sent to the server as it is
    public String time;

    public ResourcesFilterState(int status, ResourcesConditionRes.Item type, String time) {
        this.status = status;
        this.type = type;
        this.time = time;
    }
}
