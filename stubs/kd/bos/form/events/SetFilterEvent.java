// Stands in for the host platform: the filters that a list query runs with.
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent {

    private final List<QFilter> qFilters = new ArrayList<>();

    public List<QFilter> getQFilters() { return qFilters; }
}
