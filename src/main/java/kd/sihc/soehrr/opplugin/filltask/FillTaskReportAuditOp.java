/*
 * Approves fill tasks inside the operation's transaction. Each task gets billstatus "C",
 * taskstatus "B" and the current time as reporttime. Its reportperson is filled from the person
 * linked to the last submitter found in its workflow approval records. Each task's report status
 * is then set to "B" through ReportService. When the task has repulse records, its trepcontent_tag
 * is first run through AnnotationHelper.handVersionChange; the content is then copied into
 * reportcontent_tag and passed with the task id to splitSpreadJson2Rpt. All tasks are saved
 * together at the end through the query service.
 */
package kd.sihc.soehrr.opplugin.filltask;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordGroup;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soehrr.business.domain.collecttask.AnnotationHelper;
import kd.sihc.soehrr.business.domain.collecttask.FillTaskService;
import kd.sihc.soehrr.business.domain.report.ReportService;
import kd.sihc.soehrr.business.queryservice.FillTaskQueryService;

/**
 *
 * Description: 审批通过
 */
public class FillTaskReportAuditOp extends HRDataBaseOp {
    private static final Log LOG = LogFactory.getLog(FillTaskReportAuditOp.class);

    private static final FillTaskQueryService FILL_TASK_QUERY_SERVICE = ServiceFactory.getService(FillTaskQueryService.class);
    /**
     * This ReportService comes from the soebs ServiceFactory, while the query service above comes
     * from the soecadm SDK factory.
     */
    private static final ReportService REPORT_SERVICE = kd.sihc.soebs.business.servicehelper.ServiceFactory.getService(ReportService.class);


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().add("billstatus");
        args.getFieldKeys().add("taskstatus");
        args.getFieldKeys().add("reporttime");
        args.getFieldKeys().add("trepcontent_tag");
        args.getFieldKeys().add("reportcontent_tag");
        args.getFieldKeys().add("solution");
        args.getFieldKeys().add("reportperson");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("billstatus", "C");
            dataEntity.set("taskstatus", "B");

            // 审批通过：设置字段“填报完成时间”为当前系统时间；获取提交人信息填入字段“最近填报人”

            // 审批通过时间
            dataEntity.set("reporttime",new Date());

            // The task id is the key used to fetch the task's workflow approval records.
            String reportFunId = dataEntity.getString("id");
            List<IApprovalRecordGroup> iApprovalRecordGroupList = WorkflowServiceHelper.getAllApprovalRecord(reportFunId);
            Long userId = null;
            // Only groups whose decision type equals "submit" are kept.
            List<IApprovalRecordGroup> submitIApprovalRecordGroup = iApprovalRecordGroupList.stream()
                    .filter(group -> HRStringUtils.equals(group.getGroupDecisionType(),
                            "submit")).collect(Collectors.toList());

            // userId is overwritten on every item, so it ends as the user of the last item of the
            // last submit group in list order, and stays null when there is none.
            for (IApprovalRecordGroup iApprovalRecordGroup : submitIApprovalRecordGroup) {
                for (IApprovalRecordItem child : iApprovalRecordGroup.getChildren()) {
                    userId = child.getUserId();
                }
            }
            // With no submitter found, reportperson keeps whatever value it already had.
            if (userId != null) {
                // 填报人
                Map<String, Object> userMap = (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrpi", "IHRPIPersonService", "getPersonModelIdByUserId", new Object[]{userId});
                // Only on success is the employee entry of data written to reportperson; otherwise
                // it is left unchanged and no error is raised.
                Boolean success = (Boolean) userMap.get("success");
                if (success) {
                    Map<String,Object> data=(Map<String, Object>) userMap.get("data");
                    dataEntity.set("reportperson",data.get("employee"));
                }
            }
            LOG.info("FillTaskReportAuditOp.beginOperationTransaction:userId{}", userId);
            REPORT_SERVICE.updateFillTaskReportStatus(dataEntity.getLong("id"), "B");


            // With a null or empty repulse array, trepcontent_tag is copied below unchanged.
            DynamicObject[] repulseRecord = FillTaskService.ins().getRepulseRecord(dataEntity.getLong("id"));
            if (Objects.nonNull(repulseRecord) && repulseRecord.length > 0) {
                String spreadJson = AnnotationHelper.handVersionChange(dataEntity.getString("trepcontent_tag"), dataEntity);
                dataEntity.set("trepcontent_tag", spreadJson);
            }

            // reportcontent_tag keeps the approved content; FillTaskRepulseOp later rebuilds
            // trepcontent_tag from it.
            dataEntity.set("reportcontent_tag", dataEntity.getString("trepcontent_tag"));

            ReportService.ins().splitSpreadJson2Rpt(dataEntity.getLong("id"),dataEntity.getString("trepcontent_tag"));
        }
        // The field changes made in the loop are saved here, in one call for all tasks.
        FILL_TASK_QUERY_SERVICE.updateFillTasks(dataEntities);
    }
}
