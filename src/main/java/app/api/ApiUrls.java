/*
 * Holds the backend endpoint addresses, page links, remote method names and a few numeric status
 * values as public static fields. The .asmx and .ashx endpoints are all built by appending a path
 * to serviceBaseUrl, which comes from the serviceBaseUrl system property or a built-in default.
 * The agreement and help pages are built the same way from shopBaseUrl. All of these
 * concatenations run once, in declaration order, when the class initializes, so a later assignment
 * to a base field does not reach the derived fields. Most fields are non-final and can be
 * reassigned at runtime; only otherPageUrl, creditInformationUrl and homePageUrl are final.
 * Several fields repeat one value under different names, such as the three GoodsWebService.asmx
 * URLs, and each copy is a separate variable.
 */
package app.api;

/**
 * api地址
 */
public class ApiUrls {

    /**
     * Read once from the serviceBaseUrl system property when the class initializes, with the
     * built-in host used when the property is absent. The property therefore has to be set before
     * any code first reads an ApiUrls field. Every derived endpoint appends a path that starts
     * with a slash, so the value should carry no trailing slash: a base ending in "/Services/"
     * would give "/Services//LoginService.asmx".
     */
    public static String serviceBaseUrl = System.getProperty("serviceBaseUrl", "https://api.vendor.example/Services");
    /**
     * Unlike serviceBaseUrl, this cannot be overridden by a system property. The agreement and
     * help links below are concatenated from it during class initialization, so assigning a new
     * value later leaves those links on the old host. Each of those links differs only in its page
     * and in the fragment after the # sign.
     */
    public static String shopBaseUrl = "http://m.shop.example";

    /**
     * 微信登录协议
     */
    public static String wechatAgreementUrl = "http://h5.vendor.example/WeiXin_h5/yhzcxy.html";

    /**
     * 注册须知
     */
    public static String registrationNotesUrl = "https://api.vendor.example/RegistrationNotes2.html";

    /**
     * 账号登录等操作
     */
    public static String loginServiceUrl = serviceBaseUrl + "/LoginService.asmx";

    /**
     * 常维报备
     */
    public static String experienceServiceUrl = serviceBaseUrl + "/ExperienceService.asmx";

    /**
     * 附件上传
     */
    public static String uploadServiceUrl = serviceBaseUrl + "/UploadService.asmx";

    /**
     * 订单
     */
    public static String orderServiceUrl = serviceBaseUrl + "/OrderService.asmx";

    /**
     * Like every endpoint here, the string is fixed when the class initializes, and reassigning
     * serviceBaseUrl afterwards does not rebuild it. sellerBountyServiceUrl further down holds the
     * same value, so a change to this path needs the same change there.
     */
    public static String bountyServiceUrl = serviceBaseUrl + "/BountyService.asmx";

    /**
     * Same value as activityWebServiceUrl further down; activityMainMethod and activityPageMethod
     * likewise both hold "ActivityMain".
     */
    public static String activityServiceUrl = serviceBaseUrl + "/ActivityService.asmx";

    /**
     * Same value as addressWebServiceUrl in the address section further down.
     */
    public static String addressServiceUrl = serviceBaseUrl + "/AddressService.asmx";

    public static String luckyDrawServiceUrl = serviceBaseUrl + "/LuckyDrawService.asmx";

    public static String couponsServiceUrl = serviceBaseUrl + "/CouponsService.asmx";

    public static String virtualServiceUrl = serviceBaseUrl + "/VirtualService.asmx";

    public static String aliTransferServiceUrl = serviceBaseUrl + "/AliTransferService.asmx"; // 阿里转账

    /**
     * Its path has no Service suffix, unlike the neighbouring endpoints, so it cannot be derived
     * from the field name.
     */
    public static String icatMessageServiceUrl = serviceBaseUrl + "/IcatMessage.asmx"; // 售后网点短信

    public static String rechargeServiceUrl = serviceBaseUrl + "/RechargeService.asmx"; // 话费直充

    /**
     * Kept apart from rechargeServiceUrl because the two paths differ. Each has its own
     * method-name field further down, uyouRechargeMainMethod and rechargeMainMethod, whose doc
     * comments match these trailing labels.
     */
    public static String uyouRechargeServiceUrl = serviceBaseUrl + "/UyouRechargeService.asmx"; // 话费直充（U优版）

    /* 自助注册 */
    public static String selfRegistrationUrl = serviceBaseUrl + "/SelfRegistration.ashx";

    /******************** 添加帮助 start ***************************/
    /**
     * 使用协议
     */
    public static String useAgreementUrl = shopBaseUrl + "/agreement.html?type=b2b#/use";

    /**
     * 服务协议
     */
    public static String serviceAgreementUrl = shopBaseUrl + "/agreement.html?type=b2b#/service";

    /**
     * 售后协议
     */
    public static String afterSaleAgreementUrl = shopBaseUrl + "/agreement.html?type=b2b#/after_sale";

    /**
     * 承诺协议
     */
    public static String commitmentAgreementUrl = shopBaseUrl + "/agreement.html?type=b2b#/commitmen";

    /**
     * 交易规则协议
     */
    public static String tradeAgreementUrl = shopBaseUrl + "/agreement.html?type=b2b#/trade";

    /**
     * 配送协议
     */
    public static String deliveryAgreementUrl = shopBaseUrl + "/agreement.html?type=b2b#/delivery";

    /**
     * 如何添加产品
     */
    public static String helpAddProductUrl = shopBaseUrl + "/user_help.html?type=b2b#/helpAddProduct";

    /**
     * 如何多人管理
     */
    public static String helpMultiManageUrl = shopBaseUrl + "/user_help.html?type=b2b#/helpMultiManage";

    /**
     * 如何美化店铺
     */
    public static String helpBeautifyShopUrl = shopBaseUrl + "/user_help.html?type=b2b#/helpBeautifyShop";

    /**
     * 如何推广店铺
     */
    public static String helpPromoteShopUrl = shopBaseUrl + "/user_help.html?type=b2b#/helpPromoteShop";

    /**
     * 如何高效管理订单
     */
    public static String helpManageOrderUrl = shopBaseUrl + "/user_help.html?type=b2b#/helpManageOrder";

    /**
     * 如何提现到账户
     */
    public static String helpWithdrawDepositUrl = shopBaseUrl + "/user_help.html?type=b2b#/helpWithdrawDeposit";


    /******************** 添加帮助 end *************************/

    /***************************************************
     * 接口方法
     ************************************************************/

    /**
     * 获取验证码
     */
    public static String sellerAddCodeMethod = "getSellerAddCode";

    /**
     * 验证用户注册码
     */
    public static String checkCodeSellerRegMethod = "CheckCode4SellerReg";

    /**
     * 卖家注册
     */
    public static String sellerRegisterMethod = "SellerRegister";

    /**
     * 卖家登陆
     */
    public static String sellerLoginHeaderMethod = "SellerLoginVHeader";

    /**
     * 重置密码-获取验证码
     */
    public static String sellerPwdCodeMethod = "getSellerPwdCode";

    /**
     * 重置密码-重设密码
     */
    public static String setSellerPwdMethod = "setSellerPwdByCode";

    /**
     * 获取积分签到
     */
    public static String signInMainMethod = "SignInMain";

    /**
     * 卖家个人信息
     */
    public static String sellerMainMethod = "SellerMain";

    /**
     * 旧手机获取验证码
     */
    public static String sellerChgMbCodeMethod = "getSellerChgMbCode";

    /**
     * 上传卖家附件
     */
    public static String uploadSellerFileMethod = "UploadSellerFile";


    /**
     * 我的订单查询方法
     */
    public static String payOrderInfoMethod = "PayOrderInfo";

    /**
     * 获取个人信息
     */
    public static String basicInfoMethod = "GetBasicInfo";

    /**
     * 任务奖励
     */
    public static String bountyMainInfoMethod = "BountyMainInfo";

    /**
     * QQ登陆
     */
    public static String sellerQqLoginHeaderMethod = "SellerQQLoginVHeader";

    /**
     * QQ注册
     */
    public static String sellerQqRegMethod = "SellerQQReg";


    /**
     * 微信登录
     */
    public static String sellerWxLoginHeaderMethod = "SellerWXLoginVHeader";

    /**
     * 微信注册
     */
    public static String sellerWxRegMethod = "SellerWXReg";

    /**
     * 第三方登陆 绑定与换绑
     */
    public static String checkAuthByMobileMethod = "CheckAuthByMobile";

    /**
     * 手机是否已注册
     */
    public static String isMobileExistMethod = "IsMobileExist";

    /**
     * 新浪微博登录
     */
    public static String sellerSinaLoginHeaderMethod = "SellerSinaLoginVHeader";

    /**
     * 新浪微博注册
     */
    public static String sellerSinaRegMethod = "SellerSinaReg";

    /**
     * 获取活动状态
     */
    public static String activityMainMethod = "ActivityMain";

    /**
     * Carries the same method name as mainAddressPageMethod in the address section. The two fields
     * are independent, so reassigning one at runtime leaves the other unchanged.
     */
    public static String mainAddressMethod = "MainAddress";

    /**
     * 短信验证码
     */
    public static String imgCodeByLoginMethod = "GetImgCodeByLogin";

    /**
     * 幸运大转盘
     */
    public static String luckyDrawMainMethod = "LuckyDrawMain";

    /**
     * 优惠券信息
     */
    public static String couponsMainMethod = "CouponsMain";

    /**
     * 幸运大转盘介绍页
     */
    public static String lotteryDishIntroUrl = "http://www.shop.example/functions/lotterydish/lotterydish_intro_20150724.html";

    /**
     * 虚拟充值页面
     */
    public static String virtualMainMethod = "VirtualMain";


    /**
     * 发送授权码
     */
    public static String shopsAuthCodeMethod = "getShopsAuthCode";


    /**
     * 上传扩展文件
     */
    public static String uploadExtensionFileMethod = "UploadExtensionFile";

    /**
     * 阿里转账首页
     */
    public static String aliTransferMainMethod = "AliTransferMain";

    /**
     * 话费直充
     */
    public static String rechargeMainMethod = "RechargeMain";

    /**
     * 话费直充（U优版）
     */
    public static String uyouRechargeMainMethod = "UyouRechargeMain";

    /**
     * 商品详情
     */
    public static String goodsWebServiceUrl = serviceBaseUrl + "/GoodsWebService.asmx";

    /**
     * 商品信息接口
     */
    public static String goodsInfoServiceUrl = serviceBaseUrl + "/GoodsWebService.asmx";

    /**
     * 主页商品列表显示
     */
    public static String mainShowGoodsMethod = "getMainShowGoods";

    /**
     * 根据Key获取系统配置的Value
     */
    public static String configKeyMethod = "GetConfigKey";

    /**
     * 卖家登陆
     */
    public static String sellerLoginServiceUrl = serviceBaseUrl + "/LoginService.asmx";

    /**
     * 任务奖励
     */
    public static String sellerBountyServiceUrl = serviceBaseUrl + "/BountyService.asmx";

    /**
     * 主页任务奖励显示
     */
    public static String mainShowBountyMethod = "getMainShowBounty";

    /**
     * 商品列表接口
     */
    public static String goodsListServiceUrl = serviceBaseUrl + "/GoodsWebService.asmx";

    /**
     * 推荐热卖商品
     */
    public static String homeGoodsMethod = "getMainShowGoods";

    /**
     * 卖家资料信息
     */
    public static String sellerHomeMethod = "SellerMain";


    /****
     // 订单状态
     *****/
    public static int statusNone = 0;

    /**
     * 待付款
     */
    public static int statusOne = 1;

    /**
     * 默认
     */
    public static int statusDefault = 1;

    /**
     * 待发货
     */
    public static int statusTwo = 2;

    /*****************************************************
     * 附件上传
     *****************************************************/

    /**
     * 附件上传
     */
    public static String fileUploadServiceUrl = serviceBaseUrl + "/UploadService.asmx";
    /**
     * 上传交易巡店图片
     */
    public static String uploadSellerImgMethod = "UploadSellerImg";
    /**
     * 上传卖家附件
     */
    public static String uploadSellerDocMethod = "UploadSellerFile";

    /*****************************************************
     * 订单
     *****************************************************/


    /**
     * 订单查询接口
     */
    public static String orderWebServiceUrl = serviceBaseUrl + "/OrderService.asmx";


    /**
     * 根据单上查询订单信息
     */
    public static String getOrderInfoMethod = "GetOrderInfo";

    /**
     * 物流详情
     */
    public static String getOrderLogisticsMethod = "GetOrderLogistics";

    /**
     * 订单列表
     */
    public static String getUserInfoMethod = "GetUserInfo";

    /**
     * These order method names are plain strings, and nothing in this class ties them to one
     * particular endpoint field.
     */
    public static String getUserTypeMethod = "GetUserType";

    public static String insertOrderInfoMethod = "InsertOrderInfo";

    public static String orderActionMainMethod = "OrderActionMain";

    public static String completeOrderInfoMethod = "CompleteOrderInfo";

    public static String userMainMethod = "UserMain";

    /**
     * 订单物流信息
     */
    public static String getLogisticsMethod = "Get_OrderLogistics";

    /*****************************************************
     *  收货地址
     *****************************************************/

    /**
     * 收货地址管理  服务地址
     */
    public static String addressWebServiceUrl = serviceBaseUrl + "/AddressService.asmx";

    /**
     * 收货地址方法
     */
    public static String mainAddressPageMethod = "MainAddress";


    /*******
     // 先款订单
     *******/
    public static String preOrderListMethod = "GetPreOrderList";
    public static String listByOrderIdMethod = "GetListByOrderId";
    public static String oftenMoneyMethod = "GetOftenMoney";
    public static String savePreOrderMethod = "SavePreOrder";
    public static String queryPreOrderPayMethod = "QueryPreOrderPay";

    /**
     * Not final, so it is not a compile-time constant: it cannot serve as a switch case label, and
     * every reader sees any runtime reassignment. It holds the same number as stateSix further
     * down, while statusOne, statusDefault and stateOne all hold 1.
     */
    public static int statusSix = 6;

    /*****************************************************
     *  购物车
     *****************************************************/

    public static String shoppingCartInfoMethod = "ShoppingCartInfo";


    /*****************************************************
     *  活动服务
     *****************************************************/

    /**
     * 接口服务地址
     */
    public static String activityWebServiceUrl = serviceBaseUrl + "/ActivityService.asmx";

    /**
     * 获取页面内容方法
     */
    public static String activityPageMethod = "ActivityMain";

    /**
     * stateOne and stateSix are separate fields from statusOne and statusSix even though their
     * numbers match, so changing one leaves the other as it was.
     */
    public static int stateOne = 1;
    public static int stateSix = 6;

    /*****************************************************
     *  错误上传
     *****************************************************/

    /**
     * 接口服务地址
     */
    public static String appUploadServiceUrl = serviceBaseUrl + "/UploadService.asmx";

    /**
     * 上传APP错误方法
     */
    public static String uploadAppErrorMethod = "UploadAppError";


    /**
     * App是否是内部人员方法
     */
    public static String appIsAnIntranetMethod = "AppIsAnIntranet";

    /**
     * 登录
     */
    public static String loginHandlerUrl = serviceBaseUrl + "/Login.ashx";

    /**
     * 用户
     */
    public static String userHandlerUrl = serviceBaseUrl + "/User.ashx";

    /**
     * 商品
     */
    public static String goodsHandlerUrl = serviceBaseUrl + "/Goods.ashx";

    /**
     * 生成预收款订单
     */
    public static String prePaymentHandlerUrl = serviceBaseUrl + "/PrePaymentHandler.ashx";

    /**
     * 订单
     */
    public static String orderHandlerUrl = serviceBaseUrl + "/Order.ashx";

    /**
     * 其他
     */
    public static String otherHandlerUrl = serviceBaseUrl + "/Other.ashx";

    /**
     * 注册
     */
    public static String registerHandlerUrl = serviceBaseUrl + "/Register.ashx";

    /**
     * 买卖关系受理
     */
    public static String buyerHandlerUrl = serviceBaseUrl + "/Buyer.ashx";

    /**
     * 在线支付
     */
    public static String onlinePayHandlerUrl = serviceBaseUrl + "/OnlinePay.ashx";

    /**
     * 预收款
     */
    public static String preOrderHandlerUrl = serviceBaseUrl + "/PreOrder.ashx";

    /**
     * 菜单
     */
    public static String menuHandlerUrl = serviceBaseUrl + "/Menu.ashx";

    /**
     * YQZ
     */
    public static String yqzHandlerUrl = serviceBaseUrl + "/YQZ.ashx";

    /**
     * 客户维护
     */
    public static final String otherPageUrl = ApiUrls.serviceBaseUrl + "/Other.ashx";

    /**
     * 品牌排序汇总
     */
    public static String brandStatisticsMethod = "GetBrandStatistics";

    /**
     * 品牌销售数量汇总
     */
    public static String monthlyBrandStatisticsMethod = "GetMonthlyBrandStatistics";

    /**
     * 品类销售数量汇总
     */
    public static String monthlySortStatisticsMethod = "GetMonthlySortStatistics";

    /**
     * 征信信息服务
     */
    public static final String creditInformationUrl = ApiUrls.serviceBaseUrl + "/CreditInformation.ashx";

    /**
     * 首页
     */
    public static final String homePageUrl = ApiUrls.serviceBaseUrl + "/HomePage.ashx";
}
