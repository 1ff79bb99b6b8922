// Stand-in for the host platform's object helper.
package kd.hr.hbp.common.util;

import java.lang.reflect.Array;
import java.util.Collection;

public class HRObjectUtils {
    /** Null, "", an empty collection or an empty array. */
    public static boolean isEmpty(Object value) {
        return value == null || "".equals(value) || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value.getClass().isArray() && Array.getLength(value) == 0;
    }
}
