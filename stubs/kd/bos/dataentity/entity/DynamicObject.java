// Stands in for the host platform: a bill or entry row holding its values by property name.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType dataEntityType;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) { this.dataEntityType = new DynamicObjectType(entityName); }
    public DynamicObjectType getDataEntityType() { return dataEntityType; }
    public Map<String, Object> getValues() { return Collections.unmodifiableMap(values); }
    public Object getPkValue() { return get("id"); }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return values.get(name.toLowerCase());
        }
        DynamicObject reference = getDynamicObject(name.substring(0, dot));
        return reference == null ? null : reference.get(name.substring(dot + 1));
    }

    public void set(String name, Object value) { values.put(name.toLowerCase(), value); }
    public DynamicObject getDynamicObject(String name) { return (DynamicObject) get(name); }

    /**
     * Any name, declared or not, gets an empty collection stored under it on first call; the host
     * has collections only for the entries its entity type defines.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name.toLowerCase(), DynamicObjectCollection::new);
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String name) { return Boolean.TRUE.equals(get(name)); }
    public BigDecimal getBigDecimal(String name) { return (BigDecimal) get(name); }
    public Date getDate(String name) { return (Date) get(name); }

    @Override
    public String toString() { return dataEntityType.getName() + "#" + getPkValue(); }
}
