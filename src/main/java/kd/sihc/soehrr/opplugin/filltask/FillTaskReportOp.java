/*
 * On submit, looks up the person linked to the current user and writes it as reportperson on every
 * selected fill task. It then saves the tasks and sets each task's report status to "B". If the
 * lookup does not report success, a KDBizException stops the operation before any task is changed.
 */
package kd.sihc.soehrr.opplugin.filltask;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.business.application.external.SihcIHSPMService;
import kd.sihc.soehrr.business.domain.report.ReportService;
import kd.sihc.soehrr.business.queryservice.FillTaskQueryService;

/**
 *
 * Description: 填报提交
 */
public class FillTaskReportOp extends HRDataBaseOp {
    private static final FillTaskQueryService FILL_TASK_QUERY_SERVICE = ServiceFactory.getService(FillTaskQueryService.class);
    private static final ReportService REPORT_SERVICE = kd.sihc.soebs.business.servicehelper.ServiceFactory.getService(ReportService.class);


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("reportperson");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // 填报人提交时：设置字段“填报人”为当前用户对应的人员
        Map<String, Object> personModel = SihcIHSPMService.getPersonModelId();
        Boolean success = (Boolean) personModel.get("success");
        if (success) {
            Map<String,Long> data=(Map<String, Long>) personModel.get("data");
            Long personId = data.get("person");
            for (DynamicObject task : dataEntities) {
                task.set("reportperson", personId);
            }

            // The tasks are saved before the per-task report status updates run.
            FILL_TASK_QUERY_SERVICE.updateFillTasks(dataEntities);
            for (DynamicObject task : dataEntities) {
                REPORT_SERVICE.updateFillTaskReportStatus(task.getLong("id"), "B");
            }
        } else {
            // Raised inside the transaction, so the submit fails for every selected task, not just
            // one.
            throw new KDBizException(ResManager.loadKDString("当前用户未关联人员，不可提交。", "FillTaskReportOp_0", "sihc-soehrr-opplugin"));
        }
    }
}
