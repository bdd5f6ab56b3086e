/*
 * Plays the host platform's part: saves a few bills in the stand-in store, creates each plug-in,
 * hands it its view, fires its events as the host would and prints what each plug-in showed.
 */
package kd.tmc.fl.example;

import java.math.BigDecimal;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.botp.plugin.args.AfterConvertEventArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fl.common.enums.FinanceLeaseTypeEnum;
import kd.tmc.fl.formplugin.contractbill.LeaseContractList;
import kd.tmc.fl.formplugin.convert.receiptBillConvertPlugin;
import kd.tmc.fl.formplugin.transform.ContractTransformApplyHighLightEdit;

public class FlHostExample {

    /**
     * Runs each scenario in turn against the bills saved by saveBills. Every step builds a fresh
     * plug-in and view, so the only state carried between steps is what SaveServiceHelper holds
     * and the contract object returned here.
     */
    public static void main(String[] args) {
        // This must run first: the list queries, the pushreceipt checks and the tracking
        // operations below all read bills back from the saved data.
        DynamicObject contract = saveBills();
        for (String billFormId : List.of("fl_leasecontractbill", "fl_leasecontractbill_init")) {
            // setFilter adds the plug-in's QFilters to this event. They are then run against
            // fl_leasecontractbill for both list form ids, so the normal list and the init list
            // are compared over the same contracts, 1001 to 1004.
            SetFilterEvent filterEvent = new SetFilterEvent();
            list(billFormId, null).setFilter(filterEvent);
            System.out.println("list " + billFormId + " rows: " + QueryServiceHelper.query("fl_leasecontractbill", "id",
                    filterEvent.getQFilters().toArray(new QFilter[0])).stream().map(r -> r.get("id")).toList());
        }
        // null means the custom param is never set. LeaseContractListTest expects only "no" to
        // clear the startdate default, which is "ThisYear" otherwise.
        for (String isquerydefault : new String[]{null, "no"}) {
            List<FilterColumn> columns = filterContainerInit(isquerydefault);
            // get(0) assumes that the first common filter column the view returns is startdate.
            System.out.println("isquerydefault=" + isquerydefault + ": startdate default '" + ((CommonFilterColumn) columns.get(0)).getDefaultValue() + "'");
        }
        // Each of these operations is fired on a list with no selected row, which the tests expect
        // to be cancelled.
        System.out.println("no row selected, cancelled: " + List.of("rentpayplan", "pushrepayment", "pushreceipt", "addfee", "pushrealcard").stream()
                .map(operateKey -> operateKey + "=" + beforeDoOperation(list("fl_leasecontractbill", null), operateKey)).toList());
        // The saved data gives three pushreceipt cases: 1002 has a financial-lease product, 1003
        // has an operating-lease product but billstatus "A", and 1001 has an operating-lease
        // product with billstatus "C". The test expects the first two to be refused with different
        // tips and the last to pass.
        for (Long contractId : List.of(1002L, 1003L, 1001L)) {
            LeaseContractList plugin = list("fl_leasecontractbill", contractId);
            // The tips are read from the same plug-in's view that handled the event. Because each
            // id gets its own view, tips do not carry over from one id to the next.
            System.out.println("pushreceipt on " + contractId + ": cancelled " + beforeDoOperation(plugin, "pushreceipt") + ", tips " + ((FormView) plugin.getView()).getTips());
        }
        for (String operateKey : List.of("rentpayplan", "feeshare", "trackrepay", "trackrealcard", "customtrackdown")) {
            // 1001 is the selected row, while the result reports both 1001 and 1003 as succeeded.
            // Tracking can therefore show up to one form per contract.
            printShown(operateKey + " on 1001,1003", afterDoOperation(1001L, operateKey, new OperationResult(true, List.of(1001L, 1003L))));
        }
        // This is a failed result, for which the test expects no form and no tip.
        printShown("failed trackrepay", afterDoOperation(1001L, "trackrepay", new OperationResult(false, List.of(1001L))));

        // The receipt is not saved. convert fills its entry_surety and entry_gcontract collections
        // in place. With drawamount 200000 and use 7201's gratio 30, the converter test's rule
        // gives a gamount of 60000.
        DynamicObject receipt = bill("fl_receiptbill", 4003L, "loancontractbill", contract, "drawamount", new BigDecimal("200000"));
        convert(receipt);
        receipt.getDynamicObjectCollection("entry_surety").forEach(r -> System.out.println("entry_surety: " + r.getValues()));
        receipt.getDynamicObjectCollection("entry_gcontract").forEach(r -> System.out.println("entry_gcontract: " + r.getValues()));

        // An empty filter array matches every saved application. Since saveBills saves only 8001,
        // get(0) is that one. AUDIT is one of the two statuses the test expects to be highlighted.
        FormView applyView = openApply(SaveServiceHelper.find("fl_contracttransformapply", new QFilter[0]).get(0), BillOperationStatus.AUDIT);
        System.out.println("header fields: " + applyView.getControlMetadata());
        for (String entryName : List.of("entry_leaseinfo", "entry_rentplan")) {
            EntryGrid grid = (EntryGrid) applyView.getControl(entryName);
            System.out.println(entryName + " row backgrounds: " + grid.getRowBackcolors());
            grid.getCellStyles().forEach(s -> System.out.println(entryName + " cell style: row " + s.getRow() + " " + s.getFieldKey() + " " + s.getForeColor()));
        }
        System.out.println("tabpageap1 message: " + ((TabPage) applyView.getControl("tabpageap1")).getMessage());
    }

    /**
     * Builds an object that is not saved. Its id is set before the name and value pairs, so a pair
     * named "id" would overwrite it.
     */
    public static DynamicObject bill(String entityName, Long id, Object... namesAndValues) {
        DynamicObject bill = new DynamicObject(entityName);
        bill.set("id", id);
        return fill(bill, namesAndValues);
    }

    /**
     * The entry collection is created on first use, so the first addRow to an entry needs no
     * setup.
     */
    public static DynamicObject addRow(DynamicObject bill, String entryName, Object... namesAndValues) {
        return fill(bill.getDynamicObjectCollection(entryName).addNew(), namesAndValues);
    }

    /**
     * Values come in name, value pairs. An odd-length array throws ArrayIndexOutOfBoundsException
     * on its last name, and a name that is not a String throws ClassCastException. If a name
     * repeats, the later value wins.
     */
    private static DynamicObject fill(DynamicObject object, Object[] namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    /**
     * The form id is always fl_leasecontractbill_list; only the bill form id given to the ListView
     * varies. A null selectedId gives an empty selection rather than a list holding null.
     */
    public static LeaseContractList list(String billFormId, Long selectedId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("fl_leasecontractbill_list");
        LeaseContractList plugin = new LeaseContractList();
        plugin.setView(new ListView(parameter, billFormId, selectedId == null ? List.of() : List.of(selectedId)));
        return plugin;
    }

    /**
     * The custom param is set before the event is fired so the plug-in can read it. The returned
     * list is the same one passed in the args, so any default the plug-in changes shows up in it.
     */
    public static List<FilterColumn> filterContainerInit(String isquerydefault) {
        LeaseContractList plugin = list("fl_leasecontractbill", null);
        plugin.getView().getFormShowParameter().setCustomParam("isquerydefault", isquerydefault);
        List<FilterColumn> columns = ((ListView) plugin.getView()).getCommonFilterColumns();
        plugin.filterContainerInit(new FilterContainerInitArgs(columns));
        return columns;
    }

    /**
     * Returns the args' cancel flag. The caller keeps the plug-in so it can read the view's tips
     * afterwards.
     */
    public static boolean beforeDoOperation(LeaseContractList plugin, String operateKey) {
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new FormOperate(operateKey));
        plugin.beforeDoOperation(args);
        return args.isCancel();
    }

    /**
     * Passing a null selectedId gives a list with no selected row, even when the result reports
     * successes.
     */
    public static FormView afterDoOperation(Long selectedId, String operateKey, OperationResult result) {
        LeaseContractList plugin = list("fl_leasecontractbill", selectedId);
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey, result));
        return (FormView) plugin.getView();
    }

    /**
     * Targets are grouped under each bill's own entity name. The target main type is always
     * fl_receiptbill, so a bill of another entity, such as the test's fl_payplanbill, goes through
     * the same event.
     */
    public static void convert(DynamicObject... targetBills) {
        ExtendedDataEntitySet targets = new ExtendedDataEntitySet();
        for (DynamicObject targetBill : targetBills) {
            targets.add(targetBill.getDataEntityType().getName(), targetBill);
        }
        receiptBillConvertPlugin plugin = new receiptBillConvertPlugin();
        plugin.setTgtMainType(new DynamicObjectType("fl_receiptbill"));
        plugin.afterConvert(new AfterConvertEventArgs(targets));
    }

    /**
     * The bill status set on the show parameter is the only thing that differs between the test's
     * cases. afterBindData is fired once, with the view as its source.
     */
    public static FormView openApply(DynamicObject apply, BillOperationStatus status) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId("fl_contracttransformapply");
        parameter.setBillStatus(status);
        FormView view = new FormView(parameter, apply);
        ContractTransformApplyHighLightEdit plugin = new ContractTransformApplyHighLightEdit();
        plugin.setView(view);
        plugin.afterBindData(new EventObject(view));
        return view;
    }

    /**
     * A bill form prints its pk and status. Any other form prints its "bills" custom param, which
     * the tests read as a map from entity to ids.
     */
    private static void printShown(String title, FormView view) {
        System.out.println(title + ": tips " + view.getTips() + ", operations " + view.getInvokedOperations());
        for (FormShowParameter shown : view.getShownForms()) {
            Object bills = shown instanceof BillShowParameter bill ? "pk " + bill.getPkId() + " " + bill.getStatus() : shown.getCustomParam("bills");
            System.out.println("  shows " + shown.getFormId() + " " + bills + " in " + shown.getOpenStyle().getShowType());
        }
    }

    /**
     * Fixture relationships: the links 9001 to 9003 tie 1001 to receipt 4001 and rent payment
     * 2001, and tie 1003 to receipt 4002. Receipt 4002 points at a separate copy of 1002 that
     * carries the financial-lease product. Card 3001 belongs to 1001, 1003 has only a leaseholdid
     * of 5001, and 1004 has loantype "loan".
     */
    private static DynamicObject saveBills() {
        DynamicObject finLease = bill("fl_finproduct", 11L, "financeleasetype", FinanceLeaseTypeEnum.FINANCE_LEASE.getValue());
        DynamicObject operateLease = bill("fl_finproduct", 12L, "financeleasetype", FinanceLeaseTypeEnum.OPERATE_LEASE.getValue());
        DynamicObject contract = bill("fl_leasecontractbill", 1001L, "loantype", "finlease", "billstatus", "C",
                "isinit", false, "finproduct", operateLease, "amount", new BigDecimal("1000000"), "leaseholdid", 0L);
        // The application differs from contract 1001 in amount (1200000 against 1000000), in l_qty
        // (3 against 2) and in an extra rent plan row dated 2026-02-25. Its finance product is the
        // same.
        DynamicObject apply = bill("fl_contracttransformapply", 8001L, "loancontractbill", contract, "amount", new BigDecimal("1200000"), "finproduct", operateLease);
        addRow(contract, "entry_leaseinfo", "l_leasehold", 31L, "l_qty", new BigDecimal("2"));
        addRow(apply, "entry_leaseinfo", "l_leasehold", 31L, "l_qty", new BigDecimal("3"));
        addRow(contract, "entry_rentplan", "paydate", "2026-01-25", "rent", new BigDecimal("90000"));
        addRow(apply, "entry_rentplan", "paydate", "2026-01-25", "rent", new BigDecimal("90000"));
        addRow(apply, "entry_rentplan", "paydate", "2026-02-25", "rent", new BigDecimal("90000"));
        DynamicObject variety = bill("gm_guaranteevarieties", 7001L, "creditguarantee", true);
        DynamicObject gcontract = bill("gm_guaranteecontract", 7101L, "guaranteevarieties", variety, "amount", new BigDecimal("500000"), "currency", "CNY");
        SaveServiceHelper.save(contract, apply, variety,
                bill("fl_leasecontractbill", 1002L, "loantype", "finlease", "billstatus", "A", "isinit", true, "finproduct", finLease),
                bill("fl_leasecontractbill", 1003L, "loantype", "finlease", "billstatus", "A", "isinit", false, "finproduct", operateLease, "leaseholdid", 5001L),
                bill("fl_leasecontractbill", 1004L, "loantype", "loan", "billstatus", "C", "isinit", false),
                bill("fl_rentpaybill", 2001L, "loancontractbill", contract),
                bill("fl_rentpaybill", 2002L, "loancontractbill", contract),
                bill("fa_card_real", 3001L, "srcbillid", 1001L),
                bill("fl_receiptbill", 4001L, "loancontractbill", contract),
                bill("fl_receiptbill", 4002L, "loancontractbill", bill("fl_leasecontractbill", 1002L, "finproduct", finLease)),
                bill("botp_link", 9001L, "srcentity", "fl_leasecontractbill", "srcid", 1001L, "tgtentity", "fl_receiptbill", "tgtid", 4001L),
                bill("botp_link", 9002L, "srcentity", "fl_leasecontractbill", "srcid", 1003L, "tgtentity", "fl_receiptbill", "tgtid", 4002L),
                bill("botp_link", 9003L, "srcentity", "fl_leasecontractbill", "srcid", 1001L, "tgtentity", "fl_rentpaybill", "tgtid", 2001L),
                bill("tmc_suretybill", 6001L, "debitbill", contract, "amount", new BigDecimal("50000"), "currency", "CNY", "term", "12m"),
                bill("gm_guaranteeuse", 7201L, "gsrcbillid", 1001L, "gcontract", gcontract, "gratio", new BigDecimal("30"), "gamount", new BigDecimal("300000")),
                bill("gm_guaranteeuse", 7202L, "gsrcbillid", 1001L, "gcontract", gcontract, "gamount", new BigDecimal("100000")));
        return contract;
    }
}
