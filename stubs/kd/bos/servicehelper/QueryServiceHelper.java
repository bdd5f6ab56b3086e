// Stands in for the host platform: queries stored bills into flat rows.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection(entityName);
        for (DynamicObject bill : SaveServiceHelper.find(entityName, filters)) {
            DynamicObject row = rows.addNew();
            for (String field : selectFields.split(",")) {
                // "a.b.c as x" is read from a.b.c and kept under x.
                String[] nameAndAlias = field.trim().split("(?i)\\s+as\\s+");
                Object value = bill.get(nameAndAlias[0]);
                row.set(nameAndAlias[nameAndAlias.length - 1], value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
        }
        return rows;
    }
}
