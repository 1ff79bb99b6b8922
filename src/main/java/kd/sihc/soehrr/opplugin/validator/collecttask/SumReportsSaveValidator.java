/*
 * Before summed reports are saved, checks that the collection task linked to each entity is in
 * status "B" or "C". The status is fetched by id through CollectTaskQueryService.
 */
package kd.sihc.soehrr.opplugin.validator.collecttask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soehrr.business.queryservice.CollectTaskQueryService;

public class SumReportsSaveValidator extends AbstractValidator {

    private final CollectTaskQueryService collectTaskQueryService = ServiceFactory.getService(CollectTaskQueryService.class);

    @Override
    public void validate(){

        ExtendedDataEntity[] dataEntities = this.dataEntities;
        for (ExtendedDataEntity de : dataEntities) {
            DynamicObject dataEntity = de.getDataEntity();
            // collecttask must be set on every entity, because its id is read straight from the
            // referenced object.
            long collecttaskId = dataEntity.getDynamicObject("collecttask").getLong("id");
            String status = collectTaskQueryService.getCollectTaskStatus(collecttaskId);
            if(!"B".equals(status) && !"C".equals(status)) {
                addErrorMessage(de, ResManager.loadKDString("仅进行中或待汇总的采集任务允许汇总。", "TaskTraceListPlugin_0", "sihc-soehrr-formplugin"));
                // Ends the loop after the first failing entity, so only one error is reported and
                // the remaining tasks are not queried.
                break;
            }

        }
    }
}
