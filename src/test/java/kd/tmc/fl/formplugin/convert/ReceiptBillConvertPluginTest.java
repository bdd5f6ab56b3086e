/*
 * Tests the receipt bill converter through FlHostExample.convert. Each test saves surety bills and
 * guarantee uses pointing at a contract id, converts an unsaved receipt bill linked to that
 * contract, and checks the entry rows added to it.
 */
package kd.tmc.fl.formplugin.convert;

import static kd.tmc.fl.example.FlHostExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class ReceiptBillConvertPluginTest {

    /**
     * The variety is saved under id+1 and the guarantee contract is embedded under id+2 without
     * being saved. Each use carries a gamount of 70000 against a contract amount of 800000.
     */
    private static DynamicObject guaranteeUse(Long id, Long contractId, boolean creditguarantee, Object gratio) {
        DynamicObject variety = bill("gm_guaranteevarieties", id + 1, "creditguarantee", creditguarantee);
        SaveServiceHelper.save(variety);
        DynamicObject gcontract = bill("gm_guaranteecontract", id + 2, "guaranteevarieties", variety, "amount", new BigDecimal("800000"));
        return bill("gm_guaranteeuse", id, "gsrcbillid", contractId, "gcontract", gcontract, "gratio", gratio, "gamount", new BigDecimal("70000"));
    }

    @Test
    void convertedBillGetsSuretyAndGuaranteeRows() {
        DynamicObject contract = bill("fl_leasecontractbill", 1101L);
        DynamicObject surety = bill("tmc_suretybill", 1102L, "debitbill", contract, "amount", new BigDecimal("50000"));
        // Contract 1101 has two uses: one with gratio 30 and one with no gratio. Only the first,
        // whose guarantee contract is 1112, is expected to give a row.
        SaveServiceHelper.save(surety, guaranteeUse(1110L, 1101L, true, new BigDecimal("30")), guaranteeUse(1120L, 1101L, true, null));
        DynamicObject receipt = bill("fl_receiptbill", 1107L, "loancontractbill", contract, "drawamount", new BigDecimal("200000"));
        DynamicObject other = bill("fl_payplanbill", 1108L, "loancontractbill", contract);
        convert(receipt, other);

        DynamicObject suretyRow = receipt.getDynamicObjectCollection("entry_surety").get(0);
        assertEquals(List.of(surety, new BigDecimal("50000")), List.of(suretyRow.get("suretybill"), suretyRow.get("suretyamount")));
        assertEquals(1, receipt.getDynamicObjectCollection("entry_gcontract").size());
        DynamicObject row = receipt.getDynamicObjectCollection("entry_gcontract").get(0);
        assertEquals(List.of(1112L, true, new BigDecimal("800000"), 1107L), List.of(row.getDynamicObject("gcontract").getPkValue(),
                row.get("gcreditguarantee"), row.get("gcontractamount"), row.get("gsrcbillid")));
        // 200000 drawamount × 30 / 100 = 60000. compareTo is used because the scale of the result
        // is not fixed.
        assertEquals(0, new BigDecimal("60000").compareTo(row.getBigDecimal("gamount")));
        // The fl_payplanbill target shares the contract but is expected to get no guarantee rows.
        assertTrue(other.getDynamicObjectCollection("entry_gcontract").isEmpty());
    }

    @Test
    void withoutDrawAmountRecordAmountIsCopiedAndOtherVarietyIsNoCreditGuarantee() {
        SaveServiceHelper.save(guaranteeUse(1210L, 1201L, false, new BigDecimal("30")));
        DynamicObject receipt = bill("fl_receiptbill", 1205L, "loancontractbill", bill("fl_leasecontractbill", 1201L));
        convert(receipt);

        assertTrue(receipt.getDynamicObjectCollection("entry_surety").isEmpty());
        DynamicObject row = receipt.getDynamicObjectCollection("entry_gcontract").get(0);
        // With no drawamount, the stored gamount of 70000 is kept as it is rather than scaled by
        // the ratio.
        assertEquals(List.of(new BigDecimal("70000"), false), List.of(row.get("gamount"), row.get("gcreditguarantee")));
    }
}
