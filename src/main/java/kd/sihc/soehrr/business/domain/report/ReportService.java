package kd.sihc.soehrr.business.domain.report;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sihc.soehrr.business.spread.helper.SpreadJsonHelper;
import kd.sdk.sihc.soehrr.common.util.GzipTools;

/**
 * 报表领域服务。报表状态：A 填报中，B 已上报，C 已中止，D 已完成
 */
public class ReportService {
    private static final ReportService INSTANCE = new ReportService();

    private final HRBaseServiceHelper reportHelper = new HRBaseServiceHelper("soehrr_report");

    public static ReportService ins() {
        return INSTANCE;
    }

    public void updateReportStatusToFinish(List<Long> reportIds) {
        updateReportStatus(new QFilter("id", "in", reportIds), "D");
    }

    public void updateReportStatusToStop(List<Long> reportIds) {
        updateReportStatus(new QFilter("id", "in", reportIds), "C");
    }

    public void updateFillTaskReportStatus(long fillTaskId, String status) {
        updateReportStatus(new QFilter("filltask", "=", fillTaskId), status);
    }

    private void updateReportStatus(QFilter filter, String status) {
        DynamicObject[] reports = reportHelper.loadDynamicObjectArray(filter.toArray());
        for (DynamicObject report : reports) {
            report.set("reportstatus", status);
        }
        reportHelper.save(reports);
    }

    /** 填报任务的每张报表取其报表模板编码对应的工作表 */
    public void splitSpreadJson2Rpt(long fillTaskId, String compressJson) {
        JSONObject spreadJson = SpreadJsonHelper.getSpreadJsonByUncompress(compressJson);
        JSONObject sheets = spreadJson.getJSONObject("sheets");
        DynamicObject[] reports = reportHelper.loadDynamicObjectArray(new QFilter("filltask", "=", fillTaskId).toArray());
        for (DynamicObject report : reports) {
            String sheetName = report.getDynamicObject("rpttpl").getString("number");
            JSONObject reportJson = (JSONObject) spreadJson.clone();
            JSONObject reportSheets = new JSONObject();
            reportSheets.put(sheetName, sheets.get(sheetName));
            reportJson.put("sheets", reportSheets);
            report.set("reportcontent_tag", GzipTools.compressJson(reportJson.toJSONString()));
        }
        reportHelper.save(reports);
    }
}
