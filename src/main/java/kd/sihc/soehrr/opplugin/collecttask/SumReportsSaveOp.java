package kd.sihc.soehrr.opplugin.collecttask;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.collecttask.SumReportsSaveValidator;

/**
 * 采集任务-汇总报表-保存
 */
public class SumReportsSaveOp extends HRDataBaseOp {
  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new SumReportsSaveValidator());
  }
}
