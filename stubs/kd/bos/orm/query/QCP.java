// Stands in for the host platform: the compare operators of a QFilter.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public enum QCP {
    equals, in, greater_than;

    boolean test(Object stored, Object value) {
        String left = key(stored);
        switch (this) {
            case in:
                Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
                return values.stream().anyMatch(v -> left.equals(key(v)));
            case greater_than:
                return stored != null && new BigDecimal(left).compareTo(new BigDecimal(key(value))) > 0;
            default:
                return left.equals(key(value));
        }
    }

    // A reference compares by its id and a boolean as the "1"/"0" that the host stores.
    private static String key(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
