/*
 * Validates saving a collection task and looks only at the first entity. It first requires number,
 * org and disunit, and collects every missing one into a single localized message; if any is
 * missing, it reports that message and stops. Only when all three are present does it require the
 * fill start date to be on or after each entry's data end date, compared by day.
 */
package kd.sihc.soehrr.opplugin.validator.collecttask;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.DatePattern;
import kd.hr.hbp.common.util.DateUtils;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * description: 采集任务保存校验器
 **/
public class CollectTaskSaveValidator extends AbstractValidator {


    private static final Log LOG = LogFactory.getLog(CollectTaskSaveValidator.class);

    @Override
    public void validate() {


        ExtendedDataEntity[] dataEntities = this.dataEntities;

        DynamicObject dataEntity = dataEntities[0].getDataEntity();
        StringBuilder errMsg = new StringBuilder();
        // Each flag marks one missing field, and errFlag is set when any of them is missing, so
        // the message is built only once.
        boolean numberFlag = false;
        boolean errFlag = false;
        boolean orgFlag = false;
        boolean disUnitFlag =  false;
        if(HRObjectUtils.isEmpty(dataEntity.getString("number"))){
            errFlag = true;
            numberFlag = true;
        }
        if(HRObjectUtils.isEmpty(dataEntity.getDynamicObject("org"))){
            errFlag = true;
            orgFlag = true;
        }
        if(HRObjectUtils.isEmpty(dataEntity.getDynamicObject("disunit"))){
            errFlag = true;
            disUnitFlag = true;
        }
        if(errFlag){
            errMsg.append(ResManager.loadKDString("请按要求填写", "CollectTaskPlugin_4", "sihc-soehrr-formplugin"));
            // Fragments are appended in a fixed order: number, then org, then disunit.
            if(numberFlag) {
                errMsg.append(ResManager.loadKDString("“编码”", "CollectTaskPlugin_18", "sihc-soehrr-formplugin"));
            }
            if(orgFlag){
                errMsg.append(ResManager.loadKDString("“人事管理组织”", "CollectTaskPlugin_5", "sihc-soehrr-formplugin"));
            }
            // The disunit fragment starts with a separator only when the org fragment comes right
            // before it.
            if(disUnitFlag){
                if(orgFlag){
                    errMsg.append(ResManager.loadKDString("、“发布单位”。", "CollectTaskPlugin_6", "sihc-soehrr-formplugin"));
                }else{
                    errMsg.append(ResManager.loadKDString("“发布单位”。", "CollectTaskPlugin_7", "sihc-soehrr-formplugin"));
                }
            }
            // All missing fields go into one error, and the return skips the date check, which
            // would otherwise read an incomplete task.
            addErrorMessage(dataEntities[0], errMsg.toString());
            return;
        }

        if (!checkFillTimeAfterDataEndTime()) {
            return;
        }
    }


    /**
     * Reparses starttime and every dataendtime with YYYY_MM_DD so that time of day is ignored. The
     * first entry ending after the start day adds an error and returns false. Any exception is
     * logged and treated as passing.
     */
    private boolean checkFillTimeAfterDataEndTime() {
        ExtendedDataEntity[] dataEntities = this.dataEntities;
        DynamicObject dataEntity = dataEntities[0].getDataEntity();
        DynamicObjectCollection taskFillObjEntry = dataEntity.getDynamicObjectCollection("taskfillobjs");
        Date startTime = dataEntity.getDate("starttime");
        try {
            Date startDate = DateUtils.parseDate(DateUtils.getDate(startTime), DatePattern.YYYY_MM_DD);

            for (DynamicObject taskInfo : taskFillObjEntry) {
                Date dataEndTime = DateUtils.parseDate(DateUtils.getDate((Date) taskInfo.get("dataendtime")), DatePattern.YYYY_MM_DD);
                if (dataEndTime.after(startDate)) {
                    addErrorMessage(dataEntities[0],
                            ResManager.loadKDString("基本信息中“填报开始日期”应晚于任务配置分录中“数据截止日期”列最晚日期。", "CollectTaskPlugin_15",
                                    "sihc-soehrr-formplugin"));
                    return false;
                }
            }
        } catch (Exception ex) {
            LOG.error("checkFillTimeAfterDataEndTime Parse Date Fail", ex);
        }
        return true;
    }
}
