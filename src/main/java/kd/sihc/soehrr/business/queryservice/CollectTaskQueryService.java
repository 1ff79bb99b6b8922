package kd.sihc.soehrr.business.queryservice;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 采集任务查询服务
 */
public class CollectTaskQueryService {
    private final HRBaseServiceHelper collectTaskHelper = new HRBaseServiceHelper("soehrr_collecttask");

    public String getCollectTaskStatus(long collectTaskId) {
        return collectTaskHelper.loadSingle(collectTaskId).getString("status");
    }
}
