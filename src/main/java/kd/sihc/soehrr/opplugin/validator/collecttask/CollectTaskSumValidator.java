/*
 * Checks a batch of fill tasks before summing. The ids of all entities are collected, and the
 * parent collection task comes from the first entity's solution field. A parent in status "D" or
 * "E" adds a single "collectTaskValid" error and skips the fill-task check. Otherwise, the first
 * fill task whose taskstatus is not "B" adds one "fillTaskValid" error, and both errors are
 * attached to the first entity.
 */
package kd.sihc.soehrr.opplugin.validator.collecttask;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sihc.soehrr.business.domain.collecttask.CollectTaskService;
import kd.sihc.soehrr.business.domain.collecttask.FillTaskService;

public class CollectTaskSumValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities=this.dataEntities ;
        List<Long> fillIds = Arrays.stream(dataEntities).map(k -> k.getDataEntity().getLong("id")).collect(Collectors.toList());
        Long collectId=dataEntities[0].getDataEntity().getLong("solution");
        // Loads only taskstatus, for all ids in one call.
        DynamicObject[] fillTasks = FillTaskService.ins().getFillTasks(fillIds,"taskstatus");
        DynamicObject collect=CollectTaskService.ins().getCollectInfo(collectId,"status");
        if(HRStringUtils.equals("D",collect.getString("status"))||HRStringUtils.equals("E",collect.getString("status"))){
            this.addErrorMessage(dataEntities[0], "collectTaskValid");
            return;
        }
        for(DynamicObject entity:fillTasks){
            String taskStatus=entity.getString("taskstatus");
            if(!HRStringUtils.equals("B",taskStatus)){
                this.addErrorMessage(dataEntities[0], "fillTaskValid");
                // Stops at the first failing task, so only one fillTaskValid error is added.
                break;
            }
        }
    }
}
