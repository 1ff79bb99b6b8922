package kd.sihc.soehrr.business.domain.collecttask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 采集任务领域服务
 */
public class CollectTaskService {
    private static final CollectTaskService INSTANCE = new CollectTaskService();

    private final HRBaseServiceHelper collectTaskHelper = new HRBaseServiceHelper("soehrr_collecttask");

    public static CollectTaskService ins() {
        return INSTANCE;
    }

    public DynamicObject getCollectInfo(long collectTaskId, String fields) {
        DynamicObject[] collectTasks = collectTaskHelper.query(fields, new QFilter("id", "=", collectTaskId).toArray());
        return collectTasks.length == 0 ? null : collectTasks[0];
    }
}
