package kd.sihc.soehrr.opplugin.collecttask;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.collecttask.CollectTaskSaveValidator;

/**
 * 采集任务-保存
 */
public class CollectTaskSaveOp extends HRDataBaseOp {
  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new CollectTaskSaveValidator());
  }
}
