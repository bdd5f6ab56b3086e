// Stands in for the host platform: a query condition, chained with and/or left to right.
package kd.bos.orm.query;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final QCP cp;
    private final Object value;
    // Each chained filter with true for and, false for or.
    private final List<Map.Entry<Boolean, QFilter>> nests = new ArrayList<>();

    public QFilter(String property, QCP cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, QCP cp, Object value) {
        nests.add(new SimpleEntry<>(true, new QFilter(property, cp, value)));
        return this;
    }

    public QFilter or(String property, QCP cp, Object value) {
        nests.add(new SimpleEntry<>(false, new QFilter(property, cp, value)));
        return this;
    }

    public boolean test(DynamicObject bill) {
        boolean result = cp.test(bill.get(property), value);
        for (Map.Entry<Boolean, QFilter> nest : nests) {
            boolean next = nest.getValue().test(bill);
            result = nest.getKey() ? result && next : result || next;
        }
        return result;
    }
}
