// Stands in for the host platform: the list's filter panel as it is set up.
package kd.bos.form.events;

import java.util.List;

import kd.bos.filter.FilterColumn;

public class FilterContainerInitArgs {

    private final List<FilterColumn> commonFilterColumns;

    public FilterContainerInitArgs(List<FilterColumn> commonFilterColumns) {
        this.commonFilterColumns = commonFilterColumns;
    }

    public FilterContainerInitArgs getFilterContainerInitEvent() { return this; }
    public List<FilterColumn> getCommonFilterColumns() { return commonFilterColumns; }
}
