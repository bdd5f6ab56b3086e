// Stands in for the host platform: a list's view, with its bill form id and selected rows.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;

public class ListView extends FormView {

    private final String billFormId;
    private final List<Object> selectedRows;

    public ListView(FormShowParameter formShowParameter, String billFormId, List<Object> selectedRows) {
        super(formShowParameter, null);
        this.billFormId = billFormId;
        this.selectedRows = selectedRows;
    }

    public String getBillFormId() { return billFormId; }
    public List<Object> getSelectedRows() { return selectedRows; }

    // The layout declares each common filter column as commonfilter.<field> = its default value.
    public List<FilterColumn> getCommonFilterColumns() {
        List<FilterColumn> columns = new ArrayList<>();
        for (String key : layout.stringPropertyNames()) {
            if (key.startsWith("commonfilter.")) {
                columns.add(new CommonFilterColumn(key.substring("commonfilter.".length()), layout.getProperty(key)));
            }
        }
        return columns;
    }
}
