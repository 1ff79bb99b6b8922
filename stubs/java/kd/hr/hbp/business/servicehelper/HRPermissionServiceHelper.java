// Stand-in for the host platform's permissions: a user's admin orgs from store "perm_adminorg"
// (rows with "user", "org", "allorg").
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.model.AuthorizedOrgResult;

public class HRPermissionServiceHelper {
    public static AuthorizedOrgResult getUserAdminOrgs(long userId, String entityName, String field) {
        DynamicObject[] rows = new HRBaseServiceHelper("perm_adminorg").loadDynamicObjectArray(new QFilter("user", "=", userId).toArray());
        return new AuthorizedOrgResult(Arrays.stream(rows).anyMatch(row -> row.getBoolean("allorg")),
                Arrays.stream(rows).map(row -> row.getLong("org")).collect(Collectors.toList()));
    }
}
