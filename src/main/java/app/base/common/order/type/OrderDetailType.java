package app.base.common.order.type;

/**
 * 订单详情列表的行类型（OrderDetailAdapter 的 viewType），每种类型对应一个 ViewHolder。
 */
public class OrderDetailType {
    public static final int NONE = 0;
    // 顶部订单状态
    public static final int STATE = 1;
    // 物流信息
    public static final int LOGISTIC_INFO = 2;
    // 收货人及地址
    public static final int ADDRESS = 3;
    // 商品列表
    public static final int GOODS_LIST = 4;
    // 关联订单
    public static final int RELATE_ORDER = 5;
    // 已取消商品
    public static final int CANCEL_GOODS = 6;
    // 待受理商品
    public static final int CANCEL_GOODS_SECOND = 7;
    // 订单编号及时间
    public static final int NUMBER_TIME = 8;
    // 金额明细
    public static final int PRICE_ITEMS = 9;
}
