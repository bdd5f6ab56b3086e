/*
 * Fills the guarantee and surety tabs of each bill produced by a bill conversion, using data
 * linked to that bill's loancontractbill. For each target bill, afterConvert first copies the
 * surety bill into entry_surety. It then copies each guarantee-use record into entry_gcontract.
 * Guarantee rows take their credit-guarantee flag from the guarantee contract's variety. Their
 * amount is derived from the new bill's drawamount.
 */
package kd.tmc.fl.formplugin.convert;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.AfterConvertEventArgs;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BillSourceEnum;
import kd.tmc.fbp.common.helper.SuretyHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 收款单转换插件
 */
public class receiptBillConvertPlugin extends AbstractConvertPlugIn {
    /**
     * 担保使用记录加载的字段
     */
    private static final String GUARANTEE_USE_PROPS = "gcomment,gcontract,gcontract.amount,gexchrate,gcontract.currency,gratio,gamount";

    @Override
    public void afterConvert(AfterConvertEventArgs e) {
        super.afterConvert(e);
        ExtendedDataEntitySet targetExtDataEntitySet = e.getTargetExtDataEntitySet();
        // Only data entities of the target main type are processed; other entities in the set are
        // ignored.
        ExtendedDataEntity[] extendedDataEntities = targetExtDataEntitySet.FindByEntityKey(this.getTgtMainType().getName());

        for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
            DynamicObject convertLoanBillDO = extendedDataEntity.getDataEntity();
            // Both helpers dereference srcBill, so every converted bill must carry a
            // loancontractbill.
            DynamicObject srcBill = convertLoanBillDO.getDynamicObject("loancontractbill");
            dealSurety(convertLoanBillDO, srcBill);
            dealGuarantees(convertLoanBillDO, srcBill);
        }
    }

    private void dealGuarantees(DynamicObject convertLoanBill, DynamicObject srcBill) {
        // Guarantee-use records are those whose gsrcbillid equals the source contract's primary
        // key. They are loaded in id order, which fixes the order of the new rows.
        QFilter qFilter = new QFilter("gsrcbillid", QCP.equals, srcBill.getPkValue());
        DynamicObject[] guaranteeUseBillArr = BusinessDataServiceHelper.load("gm_guaranteeuse",
                GUARANTEE_USE_PROPS, new QFilter[]{qFilter}, "id");

        // Maps each guarantee contract id to its variety id, skipping records without a contract
        // or variety. When two records share a contract, the later one wins through (v1,v2)->v2.
        Map<Long,Long> contractToVisMap=Arrays.stream(guaranteeUseBillArr)
                .filter(o1->o1.getDynamicObject("gcontract")!=null&&o1.getDynamicObject("gcontract").getDynamicObject("guaranteevarieties")!=null)
                .collect(Collectors.toMap(o1->o1.getDynamicObject("gcontract").getLong("id"),v->v.getDynamicObject("gcontract").getDynamicObject("guaranteevarieties").getLong("id"),(v1,v2)->v2));

        Map<Object, DynamicObject> guaranteeMaps = TmcDataServiceHelper.loadFromCache("gm_guaranteevarieties", "creditguarantee",
                new QFilter[]{new QFilter("id", QCP.in, contractToVisMap.values())});

        Map<Long, Boolean> contractToGuaranteeMap = new HashMap<>(contractToVisMap.size());
        // 记录担保合同是否为信用担保
        for (Map.Entry<Long, Long> entry : contractToVisMap.entrySet()) {
            DynamicObject guaranteeVis = guaranteeMaps.get(entry.getValue());
            // A variety missing from the cache counts as not a credit guarantee.
            contractToGuaranteeMap.put(entry.getKey(), guaranteeVis != null ? guaranteeVis.getBoolean("creditguarantee") : false);
        }

        for (DynamicObject guaranteeUseBill : guaranteeUseBillArr) {
            // Records with an empty gratio produce no row, since the ratio drives the amount.
            if (!EmptyUtil.isEmpty(guaranteeUseBill.get("gratio"))) {
                createNewEntryRow(convertLoanBill, guaranteeUseBill, contractToGuaranteeMap);
            }
        }
    }

    private void createNewEntryRow(DynamicObject convertLoanBill, DynamicObject guaranteeUseBill, Map<Long, Boolean> contractToGuaranteeMap) {
        DynamicObject obj = convertLoanBill.getDynamicObjectCollection("entry_gcontract").addNew();
        DynamicObject guaranteeCon = guaranteeUseBill.getDynamicObject("gcontract");
        obj.set("gcontract", guaranteeCon);
        // A record without a contract looks up key 0, which is never put into the map, so the flag
        // falls back to FALSE.
        obj.set("gcreditguarantee", contractToGuaranteeMap.getOrDefault(guaranteeCon != null ? guaranteeCon.getLong("id") : 0L, Boolean.FALSE));
        BigDecimal amount = convertLoanBill.getBigDecimal("drawamount");
        obj.set("gratio", guaranteeUseBill.get("gratio"));

        obj.set("gcontractamount", guaranteeUseBill.get("gcontract.amount"));
        obj.set("gcontractcurrency", guaranteeUseBill.get("gcontract.currency"));
        // When drawamount is set, gamount is drawamount × gratio ÷ 100; for example, 200000 at
        // ratio 30 gives 60000. Dividing by a hundred always terminates, so divide needs no
        // rounding mode. Without drawamount the record's own gamount is copied.
        obj.set("gamount", EmptyUtil.isEmpty(amount) ? guaranteeUseBill.getBigDecimal("gamount") :
                amount.multiply(guaranteeUseBill.getBigDecimal("gratio")).divide(Constants.ONE_HUNDRED));

        // The row's source type and id point at the new bill, not at the contract the record was
        // loaded for.
        obj.set("gsrcbilltype", convertLoanBill.getDataEntityType().getName());
        obj.set("gsrcbillid", convertLoanBill.getPkValue());
        obj.set("gexchrate", guaranteeUseBill.getBigDecimal("gexchrate"));
        obj.set("gcomment", guaranteeUseBill.get("gcomment"));
    }

    private void dealSurety(DynamicObject convertLoanBill, DynamicObject srcBill) {
        // At most one surety bill is looked up for the contract's ID, so entry_surety gains zero
        // or one row per converted bill.
        DynamicObject suretyBill = SuretyHelper.loadSuretyBillByDebit(srcBill.getLong("ID"));
        if (EmptyUtil.isNoEmpty(suretyBill)) {
            DynamicObject row = convertLoanBill.getDynamicObjectCollection("entry_surety").addNew();
            row.set("suretybill", suretyBill);
            row.set("suretyfinorg", suretyBill.get("finorginfo"));
            row.set("suretyfinorgother", suretyBill.get("finorgother"));
            row.set("suretyinvestorgtype", suretyBill.get("investorgtype"));
            row.set("suretycurrency", suretyBill.get("currency"));
            row.set("suretyamount", suretyBill.getBigDecimal("amount"));
            row.set("suretyaccount", suretyBill.get("settleaccount"));
            row.set("suretyintdate", suretyBill.getDate("intdate"));
            row.set("suretyterm", suretyBill.getString("term"));
            row.set("suretyexpiredate", suretyBill.getDate("expiredate"));
            // The source is marked as manual entry, the BillSourceEnum.HAND value, even though the
            // row is filled automatically.
            row.set("suretysource", BillSourceEnum.HAND.getValue());
        }
    }
}
