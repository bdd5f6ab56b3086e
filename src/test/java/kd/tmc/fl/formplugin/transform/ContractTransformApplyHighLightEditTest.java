/*
 * Tests the highlighting that the transform application form gets after data binding. Each case
 * saves a contract and opens an application that differs from it in amount, lease quantity and
 * rent date. The test then reads the header metadata, the grid styles and the tab message for the
 * chosen bill status.
 */
package kd.tmc.fl.formplugin.transform;

import static kd.tmc.fl.example.FlHostExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillOperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.report.CellStyle;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class ContractTransformApplyHighLightEditTest {

    // The application changes the contract's amount and lease qty, and moves its rent to February.
    private static FormView open(BillOperationStatus status, Long contractId) {
        // The contract and the application each hold their own bd_currency object with id 1. Only
        // amount is expected to be flagged, even though the application alone sets
        // startinterestrate.
        DynamicObject contract = bill("fl_leasecontractbill", contractId, "amount", new BigDecimal("1000"), "currency", bill("bd_currency", 1L));
        addRow(contract, "entry_leaseinfo", "l_leasehold", 31L, "l_qty", new BigDecimal("2"));
        addRow(contract, "entry_rentplan", "paydate", "2026-01-25", "rent", BigDecimal.TEN);
        SaveServiceHelper.save(contract);
        DynamicObject apply = bill("fl_contracttransformapply", contractId + 1, "loancontractbill", bill("fl_leasecontractbill", contractId),
                "amount", new BigDecimal("1200"), "currency", bill("bd_currency", 1L), "startinterestrate", BigDecimal.ONE);
        addRow(apply, "entry_leaseinfo", "l_leasehold", 31L, "l_qty", new BigDecimal("3"));
        addRow(apply, "entry_rentplan", "paydate", "2026-02-25", "rent", BigDecimal.TEN);
        return openApply(apply, status);
    }

    @Test
    void submittedOrAuditedApplicationHighlightsEachDifference() {
        for (BillOperationStatus status : List.of(BillOperationStatus.SUBMIT, BillOperationStatus.AUDIT)) {
            // SUBMIT and AUDIT have ordinals 1 and 2, giving contracts 1310 and 1320 and
            // applications one higher. These ids do not clash with the other test's 1410.
            FormView view = open(status, 1300L + status.ordinal() * 10);
            assertEquals(Map.of("amount", Map.of("fc", "#ED9121")), view.getControlMetadata());
            CellStyle cellStyle = ((EntryGrid) view.getControl("entry_leaseinfo")).getCellStyles().get(0);
            assertEquals(List.of("l_qty", 0, "#ED9121"), List.of(cellStyle.getFieldKey(), cellStyle.getRow(), cellStyle.getForeColor()));
            // The application's only rent plan row has a paydate the contract lacks, so row 0 is
            // expected to get the new-row background.
            assertEquals(Map.of(0, "#FFF2E5"), ((EntryGrid) view.getControl("entry_rentplan")).getRowBackcolors());
            assertEquals("(有修改)", ((TabPage) view.getControl("tabpageap1")).getMessage());
        }
    }

    @Test
    void otherStatusChangesNothing() {
        // An EDIT status is expected to leave every control as it was bound.
        FormView view = open(BillOperationStatus.EDIT, 1410L);
        assertTrue(view.getControlMetadata().isEmpty());
        assertNull(((TabPage) view.getControl("tabpageap1")).getMessage());
        assertTrue(((EntryGrid) view.getControl("entry_leaseinfo")).getCellStyles().isEmpty());
        assertTrue(((EntryGrid) view.getControl("entry_rentplan")).getRowBackcolors().isEmpty());
    }
}
