/*
 * On repulse, restores each fill task's working content from its last saved reportcontent_tag with
 * annotation marks removed, and sets the task's report status to "A". The stored content is
 * uncompressed to JSON, cleaned by AnnotationHelper.deleteMark, recompressed with GzipTools and
 * written to trepcontent_tag.
 */
package kd.sihc.soehrr.opplugin.filltask;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sdk.sihc.soehrr.business.spread.helper.SpreadJsonHelper;
import kd.sdk.sihc.soehrr.common.util.GzipTools;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soehrr.business.domain.collecttask.AnnotationHelper;
import kd.sihc.soehrr.business.domain.report.ReportService;

/**
 *
 * Description: 驳回
 */
public class FillTaskRepulseOp extends HRDataBaseOp {
    private static final ReportService REPORT_SERVICE = ServiceFactory.getService(ReportService.class);


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] tasks = args.getDataEntities();
        for (DynamicObject task : tasks) {
            // 复原上次用户填写的内容，并删除批注
            String compressJson = task.getString("reportcontent_tag");
            JSONObject spreadJsonByUncompress = SpreadJsonHelper.getSpreadJsonByUncompress(compressJson);
            AnnotationHelper.deleteMark(spreadJsonByUncompress);
            // trepcontent_tag is set only on the entity; this method itself makes no save call.
            task.set("trepcontent_tag", GzipTools.compressJson(spreadJsonByUncompress.toJSONString()));

            // 驳回之后 变更填报状态
            REPORT_SERVICE.updateFillTaskReportStatus(task.getLong("id"), "A");
        }
    }
}
