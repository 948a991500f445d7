/*
 * Maps checkbox IDs 10 to 12, via the constant names t10 to t12, to the payway strings sent to the
 * order API.
 */
package cn.jaltavel.vexrmb.enums;

public enum  CheckBoxType {

    t10("ddm_wechat_all"),
    t11("ddm_alipay_all"),
    t12("ddm_tencent_all");

    private String payType;

    CheckBoxType(String value) {
        this.payType = value;
    }

    public String getValue() {
        return payType;
    }

}
