package app.order;

/**
 * 订单详情页的分区。每个分区的值就是显示它的行类型（app.base.common.order.type.OrderDetailType），
 * OrderDetailAdapter 按此创建对应的 ViewHolder。
 */
public class OrderDetailType {
    // 顶部状态显示
    public static final int DETAIL = app.base.common.order.type.OrderDetailType.STATE;
    // 物流异常信息
    public static final int LOS_MESSAGE = app.base.common.order.type.OrderDetailType.LOGISTIC_INFO;
    // 订单基本信息（收货人、地址）
    public static final int INFO = app.base.common.order.type.OrderDetailType.ADDRESS;
    // 订单商品列表
    public static final int GOODS = app.base.common.order.type.OrderDetailType.GOODS_LIST;
    // 金额信息
    public static final int SUMMARY = app.base.common.order.type.OrderDetailType.PRICE_ITEMS;
    // 关联订单
    public static final int RELATE_ORDERS = app.base.common.order.type.OrderDetailType.RELATE_ORDER;
    // 待处理商品
    public static final int PENDING_GOODS = app.base.common.order.type.OrderDetailType.CANCEL_GOODS_SECOND;
    // 作废商品
    public static final int CANCEL_GOODS = app.base.common.order.type.OrderDetailType.CANCEL_GOODS;
    // 底部信息（订单编号及时间）
    public static final int FOOTER = app.base.common.order.type.OrderDetailType.NUMBER_TIME;
}
