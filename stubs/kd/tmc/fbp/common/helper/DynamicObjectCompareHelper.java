// Stands in for the suite's base library: compares bills as maps of their values.
package kd.tmc.fbp.common.helper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicObjectCompareHelper {

    public static Map<String, Object> dynamicObj2Map(DynamicObject dynamicObject, boolean referenceAsId) {
        Map<String, Object> map = new HashMap<>();
        dynamicObject.getValues().forEach((key, value) -> map.put(key,
                referenceAsId && value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value));
        return map;
    }

    public static Map<String, List<Object>> entriesDiffering(Map<String, Object> left, Map<String, Object> right) {
        Map<String, List<Object>> differing = new LinkedHashMap<>();
        Set<String> keys = new LinkedHashSet<>(left.keySet());
        keys.addAll(right.keySet());
        for (String key : keys) {
            if (!Objects.equals(left.get(key), right.get(key))) {
                differing.put(key, Arrays.asList(left.get(key), right.get(key)));
            }
        }
        return differing;
    }
}
