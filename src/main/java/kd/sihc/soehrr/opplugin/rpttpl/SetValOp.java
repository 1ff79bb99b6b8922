package kd.sihc.soehrr.opplugin.rpttpl;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.opplugin.validator.rpttpl.SetValValidator;

/**
 * 报表模板-设值规则-保存
 */
public class SetValOp extends HRDataBaseOp {
  @Override
  public void onAddValidators(AddValidatorsEventArgs args) {
    super.onAddValidators(args);
    args.addValidator(new SetValValidator());
  }
}
