/*
 * The lease types of a finance product, as its financeleasetype field stores them.
 */
package kd.tmc.fl.common.enums;

/**
 * @Description: 融资产品租赁类型
 */
public enum FinanceLeaseTypeEnum {
    // 金融租赁
    FINANCE_LEASE("financelease"),
    // 经营租赁
    OPERATE_LEASE("operatelease");

    private final String value;

    FinanceLeaseTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 是否金融租赁
     */
    public static boolean isFinanceLease(String value) {
        return FINANCE_LEASE.value.equals(value);
    }
}
