// Stand-in for the host platform's data access: one in-memory table store, keyed by entity name,
// rows keyed by id. Loads and saves copy rows, as a database would.
package kd.hr.hbp.business.servicehelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, TreeMap<Long, DynamicObject>> STORE = new ConcurrentHashMap<>();

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /** Empties the whole store; for the host part. */
    public static void clearStore() {
        STORE.clear();
    }

    private TreeMap<Long, DynamicObject> table() {
        return STORE.computeIfAbsent(entityName, k -> new TreeMap<>());
    }

    public DynamicObject loadSingle(Object pk) {
        DynamicObject row = table().get(Long.valueOf(String.valueOf(pk)));
        return row == null ? null : copy(row);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        DynamicObject[] rows = loadDynamicObjectArray(filter.toArray());
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return table().values().stream().filter(row -> Arrays.stream(filters).allMatch(f -> f.matches(row)))
                .map(HRBaseServiceHelper::copy).toArray(DynamicObject[]::new);
    }

    /** The matching rows with only the selected fields (comma separated) and the id. */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        DynamicObject[] rows = loadDynamicObjectArray(filters);
        for (DynamicObject row : rows) {
            row.keySet().retainAll(Arrays.asList(("id," + selectFields).replace(" ", "").split(",")));
        }
        return rows;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    /** A row without id gets the next one; a stored row takes the given fields. */
    public void save(DynamicObject[] rows) {
        TreeMap<Long, DynamicObject> table = table();
        for (DynamicObject row : rows) {
            if (row.get("id") == null) {
                row.set("id", table.isEmpty() ? 1L : table.lastKey() + 1);
            }
            table.computeIfAbsent(row.getLong("id"), id -> new DynamicObject(entityName)).putAll(copy(row));
        }
    }

    private static DynamicObject copy(DynamicObject row) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(row);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (DynamicObject) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
