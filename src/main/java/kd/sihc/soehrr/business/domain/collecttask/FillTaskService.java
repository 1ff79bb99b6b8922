package kd.sihc.soehrr.business.domain.collecttask;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 填报任务领域服务
 */
public class FillTaskService {
    private static final FillTaskService INSTANCE = new FillTaskService();

    private final HRBaseServiceHelper fillTaskHelper = new HRBaseServiceHelper("soehrr_filltask");
    private final HRBaseServiceHelper repulseRecordHelper = new HRBaseServiceHelper("soehrr_repulserecord");

    public static FillTaskService ins() {
        return INSTANCE;
    }

    public DynamicObject[] getFillTasks(List<Long> fillTaskIds, String fields) {
        return fillTaskHelper.query(fields, new QFilter("id", "in", fillTaskIds).toArray());
    }

    /** 填报任务的驳回记录 */
    public DynamicObject[] getRepulseRecord(long fillTaskId) {
        return repulseRecordHelper.loadDynamicObjectArray(new QFilter("filltask", "=", fillTaskId).toArray());
    }
}
