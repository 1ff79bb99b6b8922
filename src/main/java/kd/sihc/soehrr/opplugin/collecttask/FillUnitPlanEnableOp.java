/*
 * Loads reportclassify and disunit onto the operated records, then registers
 * FillUnitPlanEnableValidator, which works on those two fields.
 */
package kd.sihc.soehrr.opplugin.collecttask;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.config.FillUnitPlanEnableValidator;

/**
 * 采集方案-填报单位规划-启用
 */
public class FillUnitPlanEnableOp extends HRDataBaseOp {

  @Override
  public void onPreparePropertys(final PreparePropertysEventArgs args) {
    super.onPreparePropertys(args);
    // Both fields are requested here so the validator can read the report classification and unit
    // references from each entity.
    args.getFieldKeys().add("reportclassify");
    args.getFieldKeys().add("disunit");
  }

  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new FillUnitPlanEnableValidator());
  }
}
