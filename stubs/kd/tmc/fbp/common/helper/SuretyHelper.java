// Stands in for the suite's base library: a surety bill is entity tmc_suretybill, linked to its
// debit contract by its field debitbill.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SuretyHelper {

    public static DynamicObject loadSuretyBillByDebit(Long debitId) {
        DynamicObject[] suretyBills = BusinessDataServiceHelper.load("tmc_suretybill",
                "finorginfo,finorgother,investorgtype,currency,amount,settleaccount,intdate,term,expiredate",
                new QFilter[]{new QFilter("debitbill", QCP.equals, debitId)}, "id");
        return suretyBills.length == 0 ? null : suretyBills[0];
    }
}
