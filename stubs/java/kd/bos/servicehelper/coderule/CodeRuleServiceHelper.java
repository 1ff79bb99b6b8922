// Stand-in for the host platform's code rules: a rule exists when store "bos_coderule" has a row
// for the entity.
package kd.bos.servicehelper.coderule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class CodeRuleServiceHelper {
    public static boolean isExist(String entityName, DynamicObject dataEntity, String orgId) {
        return new HRBaseServiceHelper("bos_coderule").loadDynamicObject(new QFilter("bizobject", "=", entityName)) != null;
    }
}
