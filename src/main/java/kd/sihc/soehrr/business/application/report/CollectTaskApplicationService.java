package kd.sihc.soehrr.business.application.report;

import kd.bos.context.RequestContext;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.hr.hbp.common.model.AuthorizedOrgResult;

/**
 * 采集任务应用服务
 */
public class CollectTaskApplicationService {
    /** 当前用户在实体字段上的管理组织权限 */
    public AuthorizedOrgResult getUserAdminOrgs(String entityName, String field) {
        return HRPermissionServiceHelper.getUserAdminOrgs(RequestContext.get().getCurrUserId(), entityName, field);
    }
}
