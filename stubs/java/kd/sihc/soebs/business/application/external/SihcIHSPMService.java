// Stand-in for the sibling base app's person service: the person of the signed-in user.
package kd.sihc.soebs.business.application.external;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;

public class SihcIHSPMService {
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getPersonModelId() {
        return (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrpi", "IHRPIPersonService", "getPersonModelIdByUserId",
                new Object[]{RequestContext.get().getCurrUserId()});
    }
}
