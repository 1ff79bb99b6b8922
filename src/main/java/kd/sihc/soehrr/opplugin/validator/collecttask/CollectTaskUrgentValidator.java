/*
 * Allows urging only for fill tasks whose taskstatus is "A" or "C". Each entity is checked
 * separately, and any other status adds one error to that entity.
 */
package kd.sihc.soehrr.opplugin.validator.collecttask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * description: 采集任务状态校验
 **/
public class CollectTaskUrgentValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.dataEntities;
        for (ExtendedDataEntity de : dataEntities) {
            DynamicObject dataEntity = de.getDataEntity();
            String taskStatus = dataEntity.getString("taskstatus");
            // An error needs both comparisons to fail, so each entity gets at most one message.
            if (!HRStringUtils.equals("A", taskStatus) && !HRStringUtils.equals("C", taskStatus)) {
                this.addErrorMessage(de, ResManager.loadKDString("仅待上报或已打回的填报任务允许催办。", "CollectTaskUrgentValidator_0", "sihc-soehrr-opplugin"));
            }
        }
    }

}
