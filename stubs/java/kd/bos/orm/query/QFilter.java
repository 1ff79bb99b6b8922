// Stand-in for the host platform's query filter: conditions joined by "and", with the operators
// "=", "!=" and "in"; a row value that is an object compares by its id; values compare as text.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String field, String op, Object value) {
        and(field, op, value);
    }

    public QFilter and(String field, String op, Object value) {
        conditions.add(new Object[]{field, op, value});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean matches(DynamicObject row) {
        for (Object[] condition : conditions) {
            Object value = row.get((String) condition[0]);
            String text = String.valueOf(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            boolean match;
            switch ((String) condition[1]) {
                case "=":
                    match = text.equals(String.valueOf(condition[2]));
                    break;
                case "!=":
                    match = !text.equals(String.valueOf(condition[2]));
                    break;
                case "in":
                    match = ((Collection<?>) condition[2]).stream().anyMatch(v -> text.equals(String.valueOf(v)));
                    break;
                default:
                    // Any other operator, such as ">" or "like", throws here, while the platform's
                    // QFilter supports such operators.
                    throw new UnsupportedOperationException(String.valueOf(condition[1]));
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }
}
