/*
 * When a bill is opened in submit or audit status, this plugin compares the transform application
 * with the lease contract it references and marks every difference on the form. Header differences
 * change the font colour of that field's control. In the two entry grids, application rows with no
 * matching contract row get a row background, and differing cells get a cell style. For the rent
 * plan entry, a note is also placed on its tab. Rows are matched through a per-entry key field,
 * not by their position.
 */
package kd.tmc.fl.formplugin.transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.report.CellStyle;
import kd.bos.form.IFormView;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.EntryGrid;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.helper.DynamicObjectCompareHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fl.business.helper.ContractTransformHelper;

/**
 * 合同转换申请单高亮显示编辑插件
 */
public class ContractTransformApplyHighLightEdit extends AbstractBasePlugIn {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // Runs after binding so the model already holds the application data that is compared
        // against the contract.
        highLightShow();
    }

    /**
     * 高亮显示
     */
    private void highLightShow() {
        // Any other status leaves the form untouched, and no contract is loaded.
        if (!this.isHighLight()) {
            return;
        }
        DynamicObject contractBill = this.loadContractBill();
        // The application's header and its entry collections are both read from this entity
        // further down.
        DynamicObject applyBill = this.getModel().getDataEntity(true);
        this.showChangePropForFormView(contractBill, applyBill);
        for (Map.Entry<String, String> entry : this.getEntryNameAndEntryKey().entrySet()) {
            this.showChangePropForEntryGrid(contractBill, applyBill, entry.getKey(), entry.getValue());
        }
    }

    /**
     * 是否高亮
     *
     * @return 是否高亮
     */
    private boolean isHighLight() {
        BillOperationStatus status = ((BillShowParameter) this.getView().getFormShowParameter()).getBillStatus();
        // Only these two statuses enable highlighting.
        return BillOperationStatus.SUBMIT == status || BillOperationStatus.AUDIT == status;
    }

    /**
     * 加载租赁合同
     *
     * @return 租赁合同对象
     */
    private DynamicObject loadContractBill() {
        // Requires the loancontractbill reference to be set, because its ID is what selects the
        // contract to load.
        DynamicObject leaseContractBill = this.getModel().getDataEntity().getDynamicObject("loancontractbill");
        // Loads a fresh contract of entity fl_leasecontractbill, so the comparison uses stored
        // contract data rather than the referenced object held in the model.
        return BusinessDataServiceHelper.loadSingle(leaseContractBill.get("ID"), "fl_leasecontractbill");
    }

    /**
     * 显示修改属性值
     *
     * @param lastBill 合同对象
     * @param nextBill 申请单对象
     */
    private void showChangePropForFormView(DynamicObject lastBill, DynamicObject nextBill) {
        Map<String, Object> lastDataMap = getModifyProperties(lastBill);
        Map<String, Object> nextDataMap = getModifyProperties(nextBill);
        // The result is keyed by header field name, and each key is used directly as the control
        // key for recolouring.
        Map<String, List<Object>> entriesDiffering = DynamicObjectCompareHelper.entriesDiffering(lastDataMap, nextDataMap);
        if (CollectionUtils.isEmpty(entriesDiffering)) {
            return;
        }
        for (Map.Entry<String, List<Object>> entry : entriesDiffering.entrySet()) {
            Map<String, Object> fieldMap = new HashMap<>();
            // The fc key sets the control's font colour to a fixed colour.
            fieldMap.put("fc", "#ED9121");
            this.getView().updateControlMetadata(entry.getKey(), fieldMap);
        }
    }

    /**
     * 获取修改的属性值
     *
     * @param dynamicObject 业务对象
     * @return 修改的属性值
     */
    private static Map<String, Object> getModifyProperties(DynamicObject dynamicObject) {
        Map<String, Object> modifyMap = new HashMap<>(8);
        for (String prop : ContractTransformHelper.HEAD_FIELDS) {
            // startinterestrate is never compared, so a change to it is not highlighted.
            if (EmptyUtil.equals(prop, "startinterestrate")) {
                continue;
            }
            String value;
            // Reference fields are compared by their id string and other fields by String.valueOf.
            // Empty values become null on both sides, so a field that is empty in both bills does
            // not count as a difference.
            if (dynamicObject.get(prop) instanceof DynamicObject) {
                value = EmptyUtil.isEmpty(dynamicObject.get(prop)) ? null : dynamicObject.getDynamicObject(prop).getString("id");
            } else {
                value = EmptyUtil.isEmpty(dynamicObject.get(prop)) ? null : String.valueOf(dynamicObject.get(prop));
            }
            modifyMap.put(prop, value);
        }
        return modifyMap;
    }

    /**
     * 获取分录对应关键字段map
     *
     * @return 分录对应关键字段map
     */
    private Map<String, String> getEntryNameAndEntryKey() {
        Map<String, String> map = new HashMap<>(8);
        // Maps each entry to its row-matching key. Lease info rows are matched by l_leasehold and
        // rent plan rows by paydate.
        map.put("entry_leaseinfo", "l_leasehold");
        map.put("entry_rentplan", "paydate");
        return map;
    }

    /**
     * 显示分录Grid修改颜色
     *
     * @param lastBill Last bill
     * @param nextBill Next bill
     */
    private void showChangePropForEntryGrid(DynamicObject lastBill, DynamicObject nextBill, String entryName, String entryKey) {
        IFormView formView = this.getView();
        boolean isModify = false;
        EntryGrid entryGrid = (EntryGrid) formView.getControl(entryName);
        DynamicObjectCollection lastEntities = lastBill.getDynamicObjectCollection(entryName);
        DynamicObjectCollection nextEntities = nextBill.getDynamicObjectCollection(entryName);
        Map<Object, Map<String, Object>> lastRecord = new HashMap<>(nextEntities.size());
        for (DynamicObject lastEntity : lastEntities) {
            Map<String, Object> lastMap = DynamicObjectCompareHelper.dynamicObj2Map(lastEntity, true);
            // Contract rows are indexed by key value. If two contract rows share a key, the later
            // one overwrites the earlier, so only the last of them is compared.
            lastRecord.put(lastMap.get(entryKey), lastMap);
        }
        int size = nextEntities.size();
        for (int i = 0; i < size; i++) {
            DynamicObject entry = nextEntities.get(i);
            Map<String, Object> nextObjMap = DynamicObjectCompareHelper.dynamicObj2Map(entry, true);
            // For example, if application row 3 has a paydate that appears in the contract, the
            // two rows are compared field by field. If the paydate is absent from the contract,
            // the whole of row 3 is coloured instead.
            Map<String, Object> lastObjMap = lastRecord.get(nextObjMap.get(entryKey));
            if (null == lastObjMap) {
                ContractTransformHelper.setGridBackgroundColor(entryGrid, i);
                isModify = true;
                continue;
            }
            // Only the fields configured for this entry are compared, not the whole row map.
            Map<String, List<Object>> entriesDiffering = this.entriesDiffering(entryName, lastObjMap, nextObjMap);
            if (!CollectionUtils.isEmpty(entriesDiffering)) {
                List<CellStyle> cellStyles = new ArrayList<>(16);
                for (Map.Entry<String, List<Object>> diffEntry : entriesDiffering.entrySet()) {
                    cellStyles.add(ContractTransformHelper.buildCellStyle(diffEntry.getKey(), i));
                    isModify = true;
                }
                // Styles are applied one row at a time, using the current index i as the row.
                entryGrid.setCellStyle(cellStyles);
            }
        }
        // Only application rows are walked, so a contract row that was removed from the
        // application does not set isModify.
        if (isModify) {
            this.showTabMessage(entryName);
        }
    }

    /**
     * 分录页签群右上显示修改信息
     *
     * @param entryName 分录页签
     */
    private void showTabMessage(String entryName) {
        // Only the rent plan entry has a tab mapping, so lease info changes are highlighted in the
        // grid without any tab message.
        Map<String, String> entryMap = Collections.singletonMap("entry_rentplan", "tabpageap1");
        String tabPageName = entryMap.get(entryName);
        if (tabPageName != null) {
            TabPage tabPage = (TabPage) this.getControl(tabPageName);
            tabPage.setMessage(ResManager.loadKDString("(有修改)", "ContractTransformApplyHighLightEdit_0", "tmc-cfm-formplugin"));
        }
    }

    /**
     * 比较不同分录
     *
     * @param entryName 分录名称
     * @param lastObjMap 合同分录
     * @param nextObjMap 申请单分录
     * @return map
     */
    private Map<String, List<Object>> entriesDiffering(String entryName, Map<String, Object> lastObjMap, Map<String, Object> nextObjMap) {
        List<String> compareFields = new ArrayList<>();
        // An unknown entry name keeps the empty list. Both projected maps are then empty, and no
        // difference is reported.
        switch (entryName) {
            case "entry_rentplan":
                compareFields = ContractTransformHelper.RENTPLAN_FIELDS;
                break;
            case "entry_leaseinfo":
                compareFields = ContractTransformHelper.LEASEHOLD_ENTRY_FIELDS;
                break;
            default:
        }
        return DynamicObjectCompareHelper.entriesDiffering(getCompareFieldMap(lastObjMap, compareFields), getCompareFieldMap(nextObjMap, compareFields));
    }

    /**
     * 获取要比较的分录字段
     *
     * @param sourceDataMap 数据map
     * @param compareFields 分录字段
     * @return map
     */
    private Map<String, Object> getCompareFieldMap(Map<String, Object> sourceDataMap, List<String> compareFields) {
        Map<String, Object> dataMap = new HashMap<>(compareFields.size());
        for (String compareField : compareFields) {
            // A configured field missing from the source map is stored as null, so a field missing
            // on both sides compares as equal.
            dataMap.put(compareField, sourceDataMap.get(compareField));
        }
        return dataMap;
    }
}
