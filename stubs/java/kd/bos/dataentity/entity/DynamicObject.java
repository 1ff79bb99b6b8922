// Stand-in for the host platform's data entity: a row of named properties, kept in insertion order.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.LocaleString;

public class DynamicObject extends LinkedHashMap<String, Object> {
    private final String entityName;

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    /** "x_id" that is not set itself gives the id of the object held in "x". */
    @Override
    public Object get(Object key) {
        String name = (String) key;
        Object holder = !containsKey(name) && name.endsWith("_id") ? super.get(name.substring(0, name.length() - 3)) : null;
        return holder instanceof DynamicObject ? ((DynamicObject) holder).getPkValue() : super.get(name);
    }

    public void set(String name, Object value) {
        put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0L : Long.parseLong(value.toString());
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) computeIfAbsent(name, k -> new DynamicObjectCollection());
    }

    public Object getPkValue() {
        return get("id");
    }

    public LocaleString getLocaleString(String name) {
        return new LocaleString(getString(name));
    }

    public DynamicObjectType getDataEntityType() {
        return new DynamicObjectType(entityName);
    }
}
