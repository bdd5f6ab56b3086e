/*
 * Checks on a stored lease contract before a receipt bill is pushed from it: whether its finance
 * product is a financial lease, and whether the contract is audited.
 */
package kd.tmc.fl.business.helper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fl.common.enums.FinanceLeaseTypeEnum;

/**
 * @Description: 租金计划更新帮助类
 */
public class PayPlanUpdateHelper {

    /**
     * 是否金融租赁类合同
     */
    public static boolean isFinLeaseTypeContract(Long contractId) {
        return queryContract(contractId, "finproduct.financeleasetype as financeleasetype").stream()
                .anyMatch(r -> FinanceLeaseTypeEnum.isFinanceLease(r.getString("financeleasetype")));
    }

    /**
     * 合同是否已审核
     */
    public static boolean validateContractStatus(Long contractId) {
        return queryContract(contractId, "billstatus").stream()
                .anyMatch(r -> BillStatusEnum.AUDIT.getValue().equals(r.getString("billstatus")));
    }

    private static DynamicObjectCollection queryContract(Long contractId, String selectFields) {
        return QueryServiceHelper.query("fl_leasecontractbill", selectFields, new QFilter[]{new QFilter("id", QCP.equals, contractId)});
    }
}
