// Stands in for the host platform's store: saved bills are kept in memory by entity and id.
package kd.bos.servicehelper.operation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class SaveServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    /**
     * Bills stay only in this static in-memory map, unlike the host, which writes them to its
     * database.
     */
    public static void save(DynamicObject... dataEntities) {
        for (DynamicObject bill : dataEntities) {
            STORE.computeIfAbsent(bill.getDataEntityType().getName(), k -> new LinkedHashMap<>()).put(bill.getPkValue(), bill);
        }
    }

    public static List<DynamicObject> find(String entityName, QFilter[] filters) {
        return STORE.getOrDefault(entityName, Map.of()).values().stream()
                .filter(bill -> Arrays.stream(filters).allMatch(filter -> filter.test(bill)))
                .collect(Collectors.toList());
    }
}
