/*
 * Pairs each payment channel constant with a Chinese display label that getValue returns. The
 * first three constant names equal the CheckBoxType payway strings without their ddm_ prefix.
 */
package cn.jaltavel.vexrmb.enums;

public enum PayType {

    wechat_all("微信钱包"),
    alipay_all("支付宝"),
    tencent_all("财付通"),
    card_1("QQ充值卡"),
    card_2("盛大一卡通"),
    card_3("骏网一卡通"),
    card_4("完美一卡通"),
    card_5("天宏一卡通"),
    card_6("搜狐一卡通"),
    card_7("征途游戏卡"),
    card_8("久游一卡通"),
    card_9("网易一卡通"),
    card_10("电信充值卡"),
    card_11("神州行充值卡"),
    card_12("联通充值卡"),
    card_13("纵游一卡通"),
    card_14("天下一卡通"),
    card_15("光宇一卡通"),
    card_16("盛付通卡"),
    card_17("大额移动卡"),
    card_18("大额联通卡"),
    card_19("大额电信卡"),
    card_20("京东E卡"),
    card_21("全国石油卡"),
    bank_all("网银");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String payType;

    PayType(String value) {
        this.payType = value;
    }

    public String getValue() {
        return payType;
    }

}
