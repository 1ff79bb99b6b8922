/*
 * On save, checks each periodic collect scheme against two rules. No other scheme may share its
 * fill unit and report classification, and in each reporting-date row the start date may not be
 * later than the end date. Errors are added to the entity that breaks a rule.
 */
package kd.sihc.soehrr.opplugin.cyccollecttask.validator;

import java.util.Date;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sihc.soehrr.business.domain.cyccollecttask.CycCollService;
import kd.sihc.soehrr.business.servicehelper.ServiceFactory;

/**
 * 周期采集方案保存校验器
 */
public class CycCollectSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        // 当前仅对保存操作进行校验
        if (!"save".equals(this.getOperateKey())) {
            return;
        }
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : extendedDataEntities) {
            DynamicObject cycTask = extendedDataEntity.getDataEntity();

            DynamicObject disUnit = cycTask.getDynamicObject("disunit");
            DynamicObject classify = cycTask.getDynamicObject("reportclassify");
            //相同填报单位、相同报表分类不允许重复
            CycCollService cycCollService = ServiceFactory.getService(CycCollService.class);
             // The lookup returns one scheme for the unit and classification. The id comparison
             // ignores a match with the entity itself, so re-saving an existing scheme passes,
             // while a match with any other scheme fails.
             DynamicObject  queryCyc=cycCollService.queryByUnitAndClassify(disUnit.getLong("id"), classify.getLong("id"));

             if (!HRObjectUtils.isEmpty(queryCyc)&&queryCyc.getLong("id")!=cycTask.getLong("id")){
                String error = String.format(Locale.ROOT, ResManager.loadKDString( "该单位已经存在相同规则的方案，无需新增方案，可在方案%s详情页新增报表。", "CycCollectSaveValidator_0",
                        "sihc-soehrr-opplugin"),queryCyc.getString("number"));
                addErrorMessage(extendedDataEntity, error);
            }
            // 检查提报日期
            DynamicObjectCollection disDateEntryEntity = cycTask.getDynamicObjectCollection("entryentity");
            for (DynamicObject disEntry : disDateEntryEntity) {
                Date startDate = disEntry.getDate("startdateval");
                Date endDate = disEntry.getDate("enddateval");
                // Rows with either date empty are skipped. Equal dates pass, because only a start
                // strictly after the end fails; for example, start on the 10th with end on the 5th
                // fails.
                if (startDate != null && endDate != null && startDate.compareTo(endDate)>0) {
                    String error = String.format(Locale.ROOT, ResManager.loadKDString( "填报截止日期需晚于填报开始日期。可在方案%s详情页新增报表。", "CycCollectSaveValidator_1",
                            "sihc-soehrr-opplugin"),cycTask.getString("number"));

                    addErrorMessage(extendedDataEntity, error);
                    // The loop stops at the first bad row, so each entity gets at most one date
                    // error.
                    break;
                }
            }

        }
    }
}
