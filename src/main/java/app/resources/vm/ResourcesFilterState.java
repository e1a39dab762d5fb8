package app.resources.vm;

import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;

/**
 * 征信资料列表的筛选条件: 单据状态, 资料类型, 时间范围.
 * 状态值同时是状态页签的下标, 也是列表项的 OrderState.
 */
public class ResourcesFilterState {
    public static final int STATUS_SAVED = 0;       // 已保存
    public static final int STATUS_PENDING = 1;     // 待审核
    public static final int STATUS_APPROVED = 2;    // 审核成功
    public static final int STATUS_REJECTED = 3;    // 审核失败
    public static final int STATUS_CANCELLED = 4;   // 已注销

    public int status;
    // 类型 -1 为 "全部"
    public ResourcesConditionRes.Item type;
    // timeOptions 中的一项, 原样发给服务端
    public String time;

    public ResourcesFilterState(int status, ResourcesConditionRes.Item type, String time) {
        this.status = status;
        this.type = type;
        this.time = time;
    }
}
