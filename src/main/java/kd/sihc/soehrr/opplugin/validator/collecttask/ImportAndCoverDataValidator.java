/*
 * Checks each fill task before data is imported or cover-imported. Its bill status is looked up by
 * the entity's primary key through FillTaskQueryService, and only statuses "A", "G" and "F" are
 * accepted.
 */
package kd.sihc.soehrr.opplugin.validator.collecttask;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soehrr.business.queryservice.FillTaskQueryService;

/**
 * 导入数据/覆盖导入数据校验
 *
 */
public class ImportAndCoverDataValidator extends AbstractValidator {

    /**
     * The service is obtained once per validator instance and reused for every entity.
     */
    private final FillTaskQueryService fillTaskQueryService = ServiceFactory.getService(FillTaskQueryService.class);

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.dataEntities;
        for (ExtendedDataEntity de : dataEntities) {
            Object pkId = de.getBillPkId();
            String billStatus = fillTaskQueryService.queryBillStatusByFillTaskId(pkId);
            if(!"A".equals(billStatus) && !"G".equals(billStatus) && !"F".equals(billStatus)){
                this.addErrorMessage(de, ResManager.loadKDString("仅暂存或待重新提交或待重新上报的单据允许引用数据。", "ImportAndCoverDataValidator_0", "sihc-soehrr-opplugin"));
                // Stops at the first rejected entity, so at most one error is added and later
                // entities are not looked up.
                break;
            }
        }
    }

}
