/*
 * Loads billstatus, taskstatus and solution onto the operated collect tasks, then registers
 * CollectTaskUrgentValidator, which runs against those loaded fields.
 */
package kd.sihc.soehrr.opplugin.collecttask;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.collecttask.CollectTaskUrgentValidator;

/**
 * 采集任务-催办
 */
public class CollectTaskUrgentOp extends HRDataBaseOp {
  @Override
  public void onPreparePropertys(PreparePropertysEventArgs args) {
    super.onPreparePropertys(args);
    // Fields not listed here may be absent from the entities the validator receives, so all three
    // are added before validation.
    args.getFieldKeys().add("billstatus");
    args.getFieldKeys().add("taskstatus");
    args.getFieldKeys().add("solution");
  }

  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new CollectTaskUrgentValidator());
  }
}
