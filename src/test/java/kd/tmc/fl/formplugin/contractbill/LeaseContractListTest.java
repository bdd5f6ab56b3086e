/*
 * Tests the lease contract list plug-in through FlHostExample's harness. Each test saves contracts
 * and linked bills under its own range of ids, builds a plug-in with one selected row or none,
 * fires one event, and reads the outcome from the cancel flag, the view's tips, the forms it
 * showed or the operations it invoked. The helpers below turn those outcomes into plain lists and
 * maps for comparison.
 */
package kd.tmc.fl.formplugin.contractbill;

import static kd.tmc.fl.example.FlHostExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.form.ShowType;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fl.formplugin.resource.FlFormResourceEnum;

class LeaseContractListTest {

    /**
     * The text is loaded through the same resource call the plug-in uses, so the comparison does
     * not depend on the wording.
     */
    private static final String NOT_FOUND = FlFormResourceEnum.LeaseContractList_1.loadKDString();

    /**
     * Every nested finance product has id 1. Only its financeleasetype matters to the plug-in
     * checks.
     */
    private static DynamicObject contract(Long id, String loantype, String billstatus, boolean isinit, String financeleasetype) {
        return bill("fl_leasecontractbill", id, "loantype", loantype, "billstatus", billstatus, "isinit", isinit,
                "finproduct", bill("fl_finproduct", 1L, "financeleasetype", financeleasetype));
    }

    /**
     * The first id becomes the selected row and all ids become success ids. For example,
     * track("rentpayplan", 302L, 301L) selects 302.
     */
    private static FormView track(String operateKey, Long... ids) {
        return afterDoOperation(ids[0], operateKey, new OperationResult(true, List.of((Object[]) ids)));
    }

    private static List<Object> tracked(FormView view) {
        return view.getShownForms().stream().map(p -> p.getCustomParam("bills")).toList();
    }

    /**
     * The id filter is ANDed with the plug-in's filters, so contracts saved by other tests cannot
     * appear in the result.
     */
    private static List<Object> listRows(String billFormId, List<Long> ids) {
        SetFilterEvent event = new SetFilterEvent();
        list(billFormId, null).setFilter(event);
        List<QFilter> filters = new ArrayList<>(event.getQFilters());
        filters.add(new QFilter("id", QCP.in, ids));
        return QueryServiceHelper.query("fl_leasecontractbill", "id", filters.toArray(new QFilter[0])).stream().map(r -> r.get("id")).toList();
    }

    @Test
    void listQueryKeepsFinanceLeasesAndChainsAuditFilterOutsideInitList() {
        // The four contracts are: 101 audited-looking "C" and init, 102 "A" and init, 103 "A" and
        // not init, and 104 with loantype "loan". The normal list is expected to drop 102 and 104,
        // and the init list only 104.
        SaveServiceHelper.save(contract(101L, "finlease", "C", true, null), contract(102L, "finlease", "A", true, null),
                contract(103L, "finlease", "A", false, null), contract(104L, "loan", "C", false, null));
        List<Long> ids = List.of(101L, 102L, 103L, 104L);
        assertEquals(List.of(101L, 103L), listRows("fl_leasecontractbill", ids));
        assertEquals(List.of(101L, 102L, 103L), listRows("fl_leasecontractbill_init", ids));
    }

    @Test
    void startDateDefaultIsClearedOnlyByIsQueryDefaultNo() {
        assertEquals("ThisYear", ((CommonFilterColumn) filterContainerInit(null).get(0)).getDefaultValue());
        assertEquals("", ((CommonFilterColumn) filterContainerInit("no").get(0)).getDefaultValue());
    }

    @Test
    void oneRowOperationsAreCancelledSilentlyWithoutSelection() {
        for (String operateKey : List.of("rentpayplan", "pushrepayment", "pushreceipt", "addfee", "pushrealcard")) {
            assertTrue(beforeDoOperation(list("fl_leasecontractbill", null), operateKey), operateKey);
        }
    }

    @Test
    void pushReceiptRefusesFinancialLeaseThenUnauditedContract() {
        SaveServiceHelper.save(contract(201L, "finlease", "A", false, "financelease"), contract(202L, "finlease", "A", false, "operatelease"),
                contract(203L, "finlease", "C", false, "operatelease"));
        Map.of(201L, List.of(FlFormResourceEnum.LeaseContractList_0.loadKDString()),
                202L, List.of(FlFormResourceEnum.LeaseContractList_2.loadKDString()), 203L, List.of()).forEach((id, tips) -> {
            LeaseContractList plugin = list("fl_leasecontractbill", id);
            assertEquals(!tips.isEmpty(), beforeDoOperation(plugin, "pushreceipt"));
            assertEquals(tips, ((FormView) plugin.getView()).getTips());
        });
    }

    @Test
    void rentPayPlanOpensPlanOfFirstSuccessId() {
        // 302 and 301 are never saved. The expected pk is the first success id, opened in EDIT in
        // a new main tab.
        BillShowParameter shown = (BillShowParameter) track("rentpayplan", 302L, 301L).getShownForms().get(0);
        assertEquals(List.of("fl_payplanbill", 302L, OperationStatus.EDIT, ShowType.MainNewTabPage),
                List.of(shown.getFormId(), shown.getPkId(), shown.getStatus(), shown.getOpenStyle().getShowType()));
    }

    @Test
    void feeShareInvokesPushFeeShareOnlyWithSelectedRow() {
        assertEquals(List.of("pushfeeshare"), track("feeshare", 401L).getInvokedOperations());
        // The result succeeds, but with no selected row nothing is invoked.
        assertTrue(afterDoOperation(null, "feeshare", new OperationResult(true, List.of(401L))).getInvokedOperations().isEmpty());
    }

    @Test
    void trackRepayShowsRentPaymentsPerContractOrTip() {
        DynamicObject first = contract(601L, "finlease", "C", false, null);
        SaveServiceHelper.save(bill("fl_rentpaybill", 611L, "loancontractbill", first), bill("fl_rentpaybill", 613L, "loancontractbill", first),
                bill("fl_rentpaybill", 612L, "loancontractbill", contract(602L, "finlease", "C", false, null)));
        // 603 has no rent payments and is skipped. The others each get one form, ordered by
        // success id (602, then 601), and 601's two bills are listed in save order.
        assertEquals(List.of(Map.of("fl_rentpaybill", List.of(612L)), Map.of("fl_rentpaybill", List.of(611L, 613L))), tracked(track("trackrepay", 602L, 603L, 601L)));
        assertEquals(List.of(NOT_FOUND), track("trackrepay", 604L).getTips());
        // A failed or missing result opens nothing.
        for (OperationResult result : new OperationResult[]{null, new OperationResult(false, List.of(601L))}) {
            FormView view = afterDoOperation(601L, "trackrepay", result);
            assertTrue(view.getShownForms().isEmpty() && view.getTips().isEmpty());
        }
    }

    @Test
    void trackRealCardFallsBackToLeaseholdId() {
        SaveServiceHelper.save(bill("fl_leasecontractbill", 701L, "leaseholdid", 799L), bill("fl_leasecontractbill", 702L, "leaseholdid", 798L),
                bill("fa_card_real", 711L, "srcbillid", 702L));
        // 701 has no fa_card_real row, so its leaseholdid of 799 is shown instead. 702 shows its
        // card 711.
        assertEquals(List.of(Map.of("fa_card_real", List.of(799L)), Map.of("fa_card_real", List.of(711L))), tracked(track("trackrealcard", 701L, 702L)));
    }

    @Test
    void trackDownLeavesOutFinancialLeaseReceiptBills() {
        SaveServiceHelper.save(bill("fl_receiptbill", 811L, "loancontractbill", contract(801L, "finlease", "C", false, "financelease")),
                bill("fl_receiptbill", 812L, "loancontractbill", contract(802L, "finlease", "C", false, "operatelease")));
        for (long[] link : new long[][]{{801L, 811L}, {802L, 812L}, {802L, 813L}}) {
            // The link ids are 821, 822 and 823. 813 is linked as a rent payment bill but is never
            // saved.
            SaveServiceHelper.save(bill("botp_link", link[1] + 10, "srcentity", "fl_leasecontractbill", "srcid", link[0],
                    "tgtentity", link[1] == 813L ? "fl_rentpaybill" : "fl_receiptbill", "tgtid", link[1]));
        }
        List<Object> shown = tracked(track("customtrackdown", 801L, 802L));
        assertEquals(2, shown.size());
        // containsAll is used because the order of the two forms is not checked.
        assertTrue(shown.containsAll(List.of(Map.of("fl_receiptbill", List.of(812L)), Map.of("fl_rentpaybill", List.of(813L)))));
        for (Long id : List.of(801L, 803L)) {
            // 801's only target is a financial-lease receipt and 803 has no links, so both are
            // expected to give the not-found tip.
            assertEquals(List.of(NOT_FOUND), track("customtrackdown", id).getTips());
        }
    }
}
