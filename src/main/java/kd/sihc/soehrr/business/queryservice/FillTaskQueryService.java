package kd.sihc.soehrr.business.queryservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 填报任务查询服务
 */
public class FillTaskQueryService {
    private final HRBaseServiceHelper fillTaskHelper = new HRBaseServiceHelper("soehrr_filltask");

    public void updateFillTasks(DynamicObject[] fillTasks) {
        fillTaskHelper.save(fillTasks);
    }

    public String queryBillStatusByFillTaskId(Object fillTaskId) {
        return fillTaskHelper.loadSingle(fillTaskId).getString("billstatus");
    }
}
