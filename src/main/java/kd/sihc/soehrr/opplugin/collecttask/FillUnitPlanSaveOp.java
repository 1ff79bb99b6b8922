package kd.sihc.soehrr.opplugin.collecttask;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.config.FillUnitPlanValidator;

/**
 * 采集方案-填报单位规划-保存
 */
public class FillUnitPlanSaveOp extends HRDataBaseOp {
  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new FillUnitPlanValidator());
  }
}
