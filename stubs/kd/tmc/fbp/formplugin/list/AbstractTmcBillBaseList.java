// Stands in for the suite's base library: the base of treasury bill lists.
package kd.tmc.fbp.formplugin.list;

import java.util.List;

import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListView;

public class AbstractTmcBillBaseList extends AbstractListPlugin {

    public String getBillFormId() { return ((ListView) getView()).getBillFormId(); }

    public Long getSelectedId() {
        List<Object> selectedRows = ((ListView) getView()).getSelectedRows();
        return selectedRows.isEmpty() ? null : (Long) selectedRows.get(0);
    }
}
