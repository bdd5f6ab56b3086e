/*
 * Adds finance-lease contract list behaviour on top of the base treasury bill list. The query is
 * restricted to finance leases, and outside the "_init" list it is also restricted by audit
 * status. Operations that act on one contract are checked before they run. After a successful
 * operation the plugin opens the payment plan, chains the fee-share push, or opens tracking views
 * of related bills. Tracking looks up the related bills by contract id, then hands each group to
 * TmcBotpHelper to display.
 */
package kd.tmc.fl.formplugin.contractbill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.formplugin.list.AbstractTmcBillBaseList;
import kd.tmc.fl.business.helper.PayPlanUpdateHelper;
import kd.tmc.fl.common.enums.FinanceLeaseTypeEnum;
import kd.tmc.fl.formplugin.resource.FlFormResourceEnum;

/**
 * @Description: 租赁合同列表插件
 */
public class LeaseContractList extends AbstractTmcBillBaseList {

    @Override
    public void setFilter(SetFilterEvent e) {
        List<QFilter> qFilter = e.getQFilters();
        // Every list query keeps only rows whose loantype is finlease, whatever the form id.
        qFilter.add(new QFilter("loantype", QCP.equals, "finlease"));
        // 列表界面 如果是生效数据时 强制加审核状态
        if (!this.getBillFormId().endsWith("_init")) {
            // Audit status is combined with the two isinit values through the QFilter chain, and
            // the chaining order decides how the and and or group.
            QFilter auditFilter = new QFilter("billstatus", QCP.equals, BillStatusEnum.AUDIT.getValue());
            auditFilter.and("isinit", QCP.equals, "1");
            auditFilter.or("isinit", QCP.equals, "0");
            qFilter.add(auditFilter);
        }
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        List<FilterColumn> filterColumnList = args.getFilterContainerInitEvent().getCommonFilterColumns();
        // The column is taken as CommonFilterColumn only when its field name is exactly startdate;
        // if no such column exists, nothing changes.
        CommonFilterColumn bizDateFilterCol = (CommonFilterColumn) filterColumnList.stream().filter(filterCol -> StringUtils.equals(filterCol.getFieldName(), "startdate")).findFirst().orElse(null);
        if (bizDateFilterCol != null) {
            String isquerydefault = (String) formShowParameter.getCustomParam("isquerydefault");
            // Only the literal "no" clears the default date, so the full history is queried. A
            // missing parameter keeps the configured default.
            if (null != isquerydefault && isquerydefault.equals("no")) {
                bizDateFilterCol.setDefaultValue("");
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        // 必须选中一行的操作
        List<String> singleProcOps = Arrays.asList("rentpayplan", "pushrepayment", "pushreceipt", "addfee", "pushrealcard");
        // If no row is selected, these operations are cancelled without showing any message.
        if (singleProcOps.contains(operateKey) && EmptyUtil.isEmpty(super.getSelectedId())) {
            args.setCancel(true);
            return;
        }

        if(StringUtils.equals(operateKey, "pushreceipt")){
            Long selectedId = super.getSelectedId();
            // A contract whose lease type is financial lease cannot push a receipt.
            if (PayPlanUpdateHelper.isFinLeaseTypeContract(selectedId)) {
                this.getView().showTipNotification(FlFormResourceEnum.LeaseContractList_0.loadKDString());
                args.setCancel(true);
            }
            // The status check runs only when the first check has not already cancelled, so the
            // user sees at most one tip.
            if(!args.isCancel() && !PayPlanUpdateHelper.validateContractStatus(selectedId)){
                this.getView().showTipNotification(FlFormResourceEnum.LeaseContractList_2.loadKDString());
                args.setCancel(true);
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        OperationResult operateResult = args.getOperationResult();
        // A null or failed result stops all follow-up actions, so a failed operation opens no form
        // and no tracking view.
        if(operateResult==null||!operateResult.isSuccess()){
            return;
        }

        switch (operateKey) {
            case "rentpayplan":
                // Only the first successful primary key is used. With several successes, the plan
                // opens for just one of them.
                Object selectId = operateResult.getSuccessPkIds().get(0);
                openRentPlan(selectId);
                break;
            case "feeshare":
                Long contractId = getSelectedId();
                // The pushfeeshare operation is invoked only while a row is still selected after
                // feeshare succeeds.
                if(EmptyUtil.isEmpty(contractId)){
                    return;
                }
                this.getView().invokeOperation("pushfeeshare");
                break;
            case "trackrepay":
                trackRePay(operateResult.getSuccessPkIds());
                break;
            case "trackrealcard":
                trackRealCard(operateResult.getSuccessPkIds());
                break;
            case "customtrackdown":
                trackDown(operateResult.getSuccessPkIds());
                break;
            default:
                break;
        }
    }

    /**
     * 关联租金付款单
     */
    private void trackRePay(List<Object> ids) {
        // All rent payment bills for the successful contracts are fetched in one query, then
        // grouped in memory by their contract.
        DynamicObjectCollection rentPayBills = QueryServiceHelper.query("fl_rentpaybill", "id,loancontractbill", new QFilter[]{new QFilter("loancontractbill", QCP.in, ids)});
        if (EmptyUtil.isEmpty(rentPayBills)) {
            getView().showTipNotification(FlFormResourceEnum.LeaseContractList_1.loadKDString());
            return;
        }
        // Grouping maps each contract value to its rent bill ids. For example, rows (1,A), (2,A),
        // (3,B) give A→[1,2] and B→[3].
        Map<Object, List<Long>> dataMap = rentPayBills.stream().collect(Collectors.groupingBy(v -> v.get("loancontractbill"), Collectors.mapping(r -> r.getLong("id"), Collectors.toList())));
        // Each contract opens its own tracking view, in the order of ids. A contract with no rent
        // bills is skipped silently, and the empty-result tip appears only when no contract has
        // any.
        for (Object id : ids) {
            List<Long> rentPayIds = dataMap.get(id);
            if (EmptyUtil.isNoEmpty(rentPayIds)) {
                List<Tuple<String, List<Long>>> billTuple = new ArrayList<>();
                billTuple.add(Tuple.create("fl_rentpaybill", rentPayIds));
                TmcBotpHelper.showTrackParameter(billTuple, getView());
            }
        }
    }

    /**
     * 关联下游单据，融资租赁类收款单除外
     */
    private void trackDown(List<Object> ids) {
        // toArray into Long[] requires every id to be a Long; any other element type throws
        // ArrayStoreException.
        Map<String, HashSet<Long>> targetBills = BFTrackerServiceHelper.findTargetBills("fl_leasecontractbill", ids.toArray(new Long[]{}));
        if (EmptyUtil.isEmpty(targetBills)) {
            getView().showTipNotification(FlFormResourceEnum.LeaseContractList_1.loadKDString());
            return;
        }

        HashSet<Long> receiptBillIds = targetBills.get("fl_receiptbill");
        if(EmptyUtil.isNoEmpty(receiptBillIds)){
            DynamicObjectCollection receiptBills = QueryServiceHelper.query("fl_receiptbill",
                    "id,loancontractbill.finproduct.financeleasetype as financeleasetype", new QFilter[]{new QFilter("id",QCP.in, receiptBillIds)});

            // Receipt bills are removed when their contract's product is a financial lease. What
            // remains are receipt bills on other lease types.
            Set<Long> result = receiptBills.stream().filter(r -> FinanceLeaseTypeEnum.isFinanceLease(r.getString("financeleasetype")))
                    .map(r -> r.getLong("id")).collect(Collectors.toSet());
            receiptBillIds.removeAll(result);
            if(EmptyUtil.isEmpty(receiptBillIds)){
                // The key is dropped once no receipt bills remain, so the emptiness check below
                // can show the no-data tip.
                targetBills.remove("fl_receiptbill");
            }
        }

        if (EmptyUtil.isEmpty(targetBills)) {
            getView().showTipNotification(FlFormResourceEnum.LeaseContractList_1.loadKDString());
            return;
        }
        for (Map.Entry<String, HashSet<Long>> targetBill : targetBills.entrySet()) {
            HashSet<Long> value = targetBill.getValue();
            if (EmptyUtil.isEmpty(value)) {
                continue;
            }
            // Each remaining target bill type opens its own tracking view.
            TmcBotpHelper.showTrackParameter(Collections.singletonList(Tuple.create(targetBill.getKey(), new ArrayList<>(value))), getView());
        }
    }

    /**
     * 关联实物卡片
     */
    private void trackRealCard(List<Object> ids) {
        // Only contracts with a positive leaseholdid are loaded, so contractMap holds just the
        // contracts that can fall back to that id.
        DynamicObjectCollection contractBills = QueryServiceHelper.query("fl_leasecontractbill", "id,leaseholdid", new QFilter[]{new QFilter("ID", QCP.in, ids), new QFilter("leaseholdid", QCP.greater_than, 0)});
        Map<Object, Long> contractMap = contractBills.stream().collect(Collectors.toMap(v -> v.get("ID"), r -> r.getLong("leaseholdid")));
        // Real cards are matched by their srcbillid against the contract ids, whatever leaseholdid
        // holds.
        DynamicObjectCollection realCards = QueryServiceHelper.query("fa_card_real", "id,srcbillid", new QFilter[]{new QFilter("srcbillid", QCP.in, ids)});
        Map<Object, List<Long>> dataMap = realCards.stream().collect(Collectors.groupingBy(v -> v.get("srcbillid"), Collectors.mapping(r -> r.getLong("ID"), Collectors.toList())));
        for (Object id : ids) {
            //卡片
            List<Long> realCardIds = dataMap.getOrDefault(id, new ArrayList<>());
            // leaseholdid is used as a card id only when no card names the contract as its source.
            // For example, contract 7 with no cards and leaseholdid 55 tracks card 55.
            if (EmptyUtil.isEmpty(realCardIds) && null != contractMap.get(id)) {
                realCardIds.add(contractMap.get(id));
            }
            List<Tuple<String, List<Long>>> billTuple = new ArrayList<>();
            if (EmptyUtil.isNoEmpty(realCardIds)) {
                billTuple.add(Tuple.create("fa_card_real", realCardIds));
            }
            // showTrackParameter is called for every contract, even when billTuple is empty
            // because there is neither a card nor a leaseholdid.
            TmcBotpHelper.showTrackParameter(billTuple, getView());
        }
    }

    /**
     * 打开租金计划表
     */
    private void openRentPlan(Object selectId) {
        BillShowParameter sp = new BillShowParameter();
        // The contract id returned by the operation becomes the primary key of the fl_payplanbill
        // opened in edit mode on a new main tab.
        sp.setPkId(selectId);
        sp.setStatus(OperationStatus.EDIT);
        sp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        sp.setFormId("fl_payplanbill");

        getView().showForm(sp);
    }

}
