// Stands in for the host platform's collection utilities.
package kd.bos.orm.util;

import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Map<?, ?> map) { return map == null || map.isEmpty(); }
}
