package com.elvelin.framework.register.entity;

import java.io.Serializable;

/**
 * Plain data holder. Most fields start null, but the license and shipping address fields start as
 * empty strings, so code reading them must handle both.
 */
public class RegisterInfoEntity implements Serializable {
    public  String CorporateName;//企业名称
    public  String TaxNumber;//纳税人识别号
    public  String AddressOrTelephone;//注册地址、电话
    public  String BankNumber;//开户账号
    public  String Telephone;//经营电话
    public  String OrderId;//系统订单号
    public  String AddressDetails;//经营地址
    public  String Account;//对账人账号
    public  String CustomerName;//经销商名称
    public  String Phone;//联系电话
    public  String EMail;//邮箱
    public  String RepresentativeName;//法人姓名
    public  String RepresentativePhone;//法人联系方式
    public  String RepresentativeIDNumber;//法人身份证号码
    public  String FrontOfIDCard;//正面
    public  String BackOfIDCard;//反面
    public  String ConsigneeName;//授权人姓名
    public  String ConsigneeIDNumber;//授权人身份证
    public  String ConsigneeFrontOfIDCard;//正面
    public  String ConsigneeBackOfIDCard;//反面
    public  String OnsetTime;//开始时间
    public  String Postcode;//邮政编码
    public  String LetterOfVerification;//加盖公章的介绍信影像件*
    public  String InvoiceType;//发票类型

    // 法人营业执照信息
    public  String LicenseNumber;//营业执照号码
    /**
     * Each address level has a pair of fields, one plain and one ending in Name. Both start empty
     * rather than null.
     */
    public  String LicenseAddressProvince = "";//(证书记载注册地址)省
    public  String LicenseAddressProvinceName = "";//(证书记载注册地址)省
    public  String LicenseAddressCity = "";//(证书记载注册地址)市
    public  String LicenseAddressCityName = "";//(证书记载注册地址)市
    public  String LicenseAddressTown= "";//(证书记载注册地址)区
    public  String LicenseAddressTownName= "";//(证书记载注册地址)区
    public  String LicenseAddressStreet = "";//(证书记载注册地址)街道
    public  String LicenseAddressStreetName = "";//(证书记载注册地址)街道
    public  String LicenseAddressDetails;//(证书记载注册地址)门牌号
    public  String LicenseValidDate;//营业期限
    public  String LicenseImgUrl;//营业执照图片

    /**
     * Boxed and unset by default, so it is null until assigned. Unboxing it before then throws.
     */
    public  Boolean IsPersonal;//是否选择个人
    /**
     * Unlike the license and shipping fields, these start null.
     */
    public  String PersonalAddressProvince;//(个人)省
    public  String PersonalAddressProvinceName;//(个人)省
    public  String PersonalAddressCity;//(个人)市
    public  String PersonalAddressCityName;//(个人)市
    public  String PersonalAddressTown;//(个人)区
    public  String PersonalAddressTownName;//(个人)区
    public  String PersonalAddressStreet;//(个人)街道
    public  String PersonalAddressStreetName;//(个人)街道
    public  String PersonalAddressDetails;//(个人)门牌号

    /**
     * Per the comments, these names are one level off: SHProvince holds the province,
     * AddressProvince the city, AddressCity the district and AddressTown the street.
     */
    public  String SHProvince = "";//送货地址(省)
    public  String SHProvinceName = "";//送货地址(省)
    public  String AddressProvince = "";//送货地址(市)
    public  String AddressProvinceName = "";//送货地址(市)
    public  String AddressCity = "";//送货地址(区)
    public  String AddressCityName = "";//送货地址(区)
    public  String AddressTown = "";//送货地址(街道)
    public  String AddressTownName = "";//送货地址(街道)
    public  String AddressStreet = "";//送货地址
    public  String AddressStreetName = "";//送货地址
}
