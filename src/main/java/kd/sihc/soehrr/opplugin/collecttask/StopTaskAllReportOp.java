/*
 * Inside the operation transaction, collects the id of every operated entity and hands the whole
 * list to ReportService, which sets those reports to the stopped status.
 */
package kd.sihc.soehrr.opplugin.collecttask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.business.domain.report.ReportService;

/**
 * 采集任务报表-中止任务
 */
public class StopTaskAllReportOp extends HRDataBaseOp {

  @Override
  public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    super.beginOperationTransaction(args);
    // The list is sized to the entity count and holds one id per entity in array order; duplicates
    // are not removed.
    List<Long> ids = new ArrayList<>(args.getDataEntities().length);
    Arrays.asList(args.getDataEntities()).forEach(entity -> ids.add(entity.getLong("id")));
    ReportService.ins().updateReportStatusToStop(ids);
  }
}
