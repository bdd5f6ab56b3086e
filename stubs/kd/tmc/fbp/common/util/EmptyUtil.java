// Stands in for the suite's base library: null, blank, empty and zero values count as empty.
package kd.tmc.fbp.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return value.toString().trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        // An id of 0 means none on the host.
        return value instanceof Number && ((Number) value).doubleValue() == 0;
    }

    public static boolean isNoEmpty(Object value) { return !isEmpty(value); }
    public static boolean equals(Object left, Object right) { return Objects.equals(left, right); }
}
