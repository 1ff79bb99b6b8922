package kd.sihc.soehrr.business.application.report;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soehrr.business.queryservice.FillTaskQueryService;
import kd.sihc.soehrr.business.servicehelper.ServiceFactory;

/**
 * 填报任务应用服务
 */
public class FillTaskApplicationService {
    /** 第 i 个填报任务取第 i 个解决方案，并保存 */
    public static void updateFillTask(DynamicObject[] solutions, List<DynamicObject> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).set("solution", solutions[i].getLong("id"));
        }
        ServiceFactory.getService(FillTaskQueryService.class).updateFillTasks(tasks.toArray(new DynamicObject[0]));
    }
}
