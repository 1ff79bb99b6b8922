package kd.sihc.soehrr.opplugin.filltask;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.collecttask.ImportAndCoverDataValidator;

/**
 * 填报任务-导入数据/覆盖导入数据
 */
public class ImportAndCoverDataOp extends HRDataBaseOp {
  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new ImportAndCoverDataValidator());
  }
}
