/*
 * Registers the enable and save validators for periodic collect schemes. For the enable operation,
 * it also dispatches one realtime background job per entity, and that job generates collect tasks
 * for the scheme. Each validator checks the operation key itself, so both are added for every
 * operation and only the matching one acts. The only parameter the job receives is the scheme id,
 * passed as a string.
 */
package kd.sihc.soehrr.opplugin.cyccollecttask;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.cyccollecttask.validator.CycCollectEnableValidator;
import kd.sihc.soehrr.opplugin.cyccollecttask.validator.CycCollectSaveValidator;

public class CycCollectTaskOp extends HRDataBaseOp {
    private static final Log LOG = LogFactory.getLog(CycCollectTaskOp.class);

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        // 增加启用前校验器
        e.addValidator(new CycCollectEnableValidator());
        // 保存校验
        e.addValidator(new CycCollectSaveValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        LOG.info("CycCollectTaskSaveOp.beginOperationTransaction end setValue....");
        for (DynamicObject dataEntity : args.getDataEntities()) {
            // The key is checked per entity, and for any operation other than enable the loop does
            // nothing, so a save dispatches no job.
            if ("enable".equals(args.getOperationKey())) {
                // 启用操作增加周期采集方案任务
                JobInfo jobInfo = new JobInfo();
                jobInfo.setAppId("soehrr");
                jobInfo.setJobType(JobType.REALTIME);
                jobInfo.setName("CycSchemaGenCollectTask");
                // A fresh random id per dispatch keeps each job distinct even when several schemes
                // are enabled in one operation.
                jobInfo.setId(UUID.randomUUID().toString());
                // The job runs in the current user's language.
                jobInfo.setRunByLang(Lang.get());
                jobInfo.setTaskClassname("kd.sihc.soehrr.business.task.CycGenCollectTask");
                // 任务参数
                Map<String, Object> params = Maps.newHashMapWithExpectedSize(16);
                params.put("cycCollectTaskId", String.valueOf(dataEntity.getLong("id")));
                jobInfo.setParams(params);
                JobClient.dispatch(jobInfo);
            }
        }
    }
}
