/*
 * What a contract transform may change, and how a change is marked on the application's form:
 * the header fields and entry fields that are compared, a background for a new grid row, and a
 * cell style in the header's font colour for a changed cell.
 */
package kd.tmc.fl.business.helper;

import java.util.Arrays;
import java.util.List;

import kd.bos.entity.report.CellStyle;
import kd.bos.form.control.EntryGrid;

/**
 * @Description: 合同转换帮助类
 */
public class ContractTransformHelper {

    /**
     * 可变更的合同表头字段
     */
    public static final List<String> HEAD_FIELDS = Arrays.asList("startinterestrate", "startdate", "enddate", "amount", "currency", "finproduct");

    /**
     * 租金计划分录比较字段
     */
    public static final List<String> RENTPLAN_FIELDS = Arrays.asList("rent", "principal", "interest");

    /**
     * 租赁物分录比较字段
     */
    public static final List<String> LEASEHOLD_ENTRY_FIELDS = Arrays.asList("l_qty", "l_amount");

    private static final String MODIFY_FORE_COLOR = "#ED9121";

    private static final String NEW_ROW_BACK_COLOR = "#FFF2E5";

    /**
     * 新增行设置背景色
     */
    public static void setGridBackgroundColor(EntryGrid grid, int row) {
        grid.setRowBackcolor(NEW_ROW_BACK_COLOR, new int[]{row});
    }

    /**
     * 修改单元格样式
     */
    public static CellStyle buildCellStyle(String fieldKey, int row) {
        CellStyle cellStyle = new CellStyle();
        cellStyle.setFieldKey(fieldKey);
        cellStyle.setRow(row);
        cellStyle.setForeColor(MODIFY_FORE_COLOR);
        return cellStyle;
    }
}
