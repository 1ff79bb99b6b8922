// Stand-in for the host platform's calls into the HR master-data app: the person of a user, from
// store "hrpi_person" (rows with "user", "employee").
package kd.hr.hbp.business.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRMServiceHelper {
    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] args) {
        if (!"getPersonModelIdByUserId".equals(methodName)) {
            throw new UnsupportedOperationException(serviceName + "." + methodName);
        }
        DynamicObject person = new HRBaseServiceHelper("hrpi_person").loadDynamicObject(new QFilter("user", "=", args[0]));
        Map<String, Object> result = new HashMap<>();
        result.put("success", person != null);
        if (person != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("person", person.getPkValue());
            data.put("employee", person.get("employee"));
            result.put("data", data);
        }
        return result;
    }
}
