package kd.sihc.soehrr.business.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soehrr.business.domain.cyccollecttask.CycCollService;
import kd.sihc.soehrr.business.servicehelper.ServiceFactory;

/**
 * 周期采集方案生成采集任务：每行填报日期一个待发布的采集任务
 */
public class CycGenCollectTask extends AbstractTask {
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> params) {
        DynamicObject cycCollectTask = ServiceFactory.getService(CycCollService.class).loadSingle(params.get("cycCollectTaskId"));
        HRBaseServiceHelper collectTaskHelper = new HRBaseServiceHelper("soehrr_collecttask");
        DynamicObjectCollection dateEntries = cycCollectTask.getDynamicObjectCollection("entryentity");
        DynamicObject[] collectTasks = new DynamicObject[dateEntries.size()];
        for (int i = 0; i < collectTasks.length; i++) {
            DynamicObject collectTask = collectTaskHelper.generateEmptyDynamicObject();
            collectTask.set("number", cycCollectTask.getString("number") + "-" + (i + 1));
            collectTask.set("status", "A");
            collectTask.set("disunit", cycCollectTask.get("disunit"));
            collectTask.set("reportclassify", cycCollectTask.get("reportclassify"));
            collectTask.set("taskfillobjs", cycCollectTask.getDynamicObjectCollection("taskfillobjs"));
            collectTask.set("starttime", dateEntries.get(i).getDate("startdateval"));
            collectTask.set("endtime", dateEntries.get(i).getDate("enddateval"));
            collectTasks[i] = collectTask;
        }
        collectTaskHelper.save(collectTasks);
    }
}
