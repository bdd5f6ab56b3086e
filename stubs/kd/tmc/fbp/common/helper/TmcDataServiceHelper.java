// Stands in for the suite's base library: loads stored bills keyed by id.
package kd.tmc.fbp.common.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class TmcDataServiceHelper {

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectFields, QFilter[] filters) {
        Map<Object, DynamicObject> bills = new LinkedHashMap<>();
        for (DynamicObject bill : BusinessDataServiceHelper.load(entityName, selectFields, filters, "id")) {
            bills.put(bill.getPkValue(), bill);
        }
        return bills;
    }
}
