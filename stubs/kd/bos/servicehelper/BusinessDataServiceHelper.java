// Stands in for the host platform: loads whole stored bills.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BusinessDataServiceHelper {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        // selectProperties is ignored here; the platform loads only the listed properties.
        return SaveServiceHelper.find(entityName, filters).stream()
                .sorted((left, right) -> ((Comparable) left.get(orderBy)).compareTo(right.get(orderBy)))
                .toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        List<DynamicObject> bills = SaveServiceHelper.find(entityName, new QFilter[]{new QFilter("id", QCP.equals, pk)});
        return bills.isEmpty() ? null : bills.get(0);
    }
}
