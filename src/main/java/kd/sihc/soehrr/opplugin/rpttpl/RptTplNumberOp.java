/*
 * Validates report template numbers before the operation runs. For each template, a number
 * containing an operator character or Chinese text gets an error. The wording depends on whether a
 * code rule exists for the entity: ask an administrator to adjust the rule, or re-enter the
 * number. Only when the number passes and the operate key is "submit" is the lock flag checked. A
 * template whose islocksample is false is then rejected until its regions and rules are saved.
 */
package kd.sihc.soehrr.opplugin.rpttpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soehrr.common.utils.SoeHrrPageUtils;

/**
 *
 * Description:  编码公式处理， 防止误操作
 */
public class RptTplNumberOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // Of these fields, the validator below reads only islocksample.
        args.getFieldKeys().add("islocksample");
        args.getFieldKeys().add("isnewversion");
        args.getFieldKeys().add("isnowedit");
        args.getFieldKeys().add("json_tag");
        args.getFieldKeys().add("collecttype");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs evt) {
        evt.addValidator(new AbstractValidator() {
            public void validate() {
                // The operate key decides below whether the submit-only lock check runs.
                String operateKey = getOperateKey();
                ExtendedDataEntity[] dataEntities = this.dataEntities;
                for (ExtendedDataEntity extendedDataEntity : dataEntities) {
                    DynamicObject rptTpl = extendedDataEntity.getDataEntity();
                    String number = rptTpl.getString("number");
                    // 编码用于工作表名称和跨表计算，不可含运算符或中文
                    boolean hasCalculator = SoeHrrPageUtils.hasCalculator(number);
                    boolean hasChinese = SoeHrrPageUtils.hasChinese(number);
                    if (hasCalculator || hasChinese) {
                        // The code-rule check only chooses the message text; both branches add an
                        // error.
                        boolean exist = CodeRuleServiceHelper.isExist(rptTpl.getDataEntityType().getName(), rptTpl, null);
                        if (exist) {
                            addErrorMessage(extendedDataEntity,
                                    ResManager.loadKDString("编码字段用于生成工作表名称和跨表计算，不可包含中文及以下特殊字符：+-*\\:?/[]<>=!()^&。请联系管理员调整编码规则。", "RptTplNumberOp_0", "sihc-soehrr-opplugin"));
                        } else {
                            addErrorMessage(extendedDataEntity,
                                    ResManager.loadKDString("编码字段用于生成工作表名称和跨表计算，不可包含中文及以下特殊字符：+-*\\:?/[]<>=!()^&。请重新录入。", "RptTplNumberOp_1", "sihc-soehrr-opplugin"));
                        }
                    } else {
                        // A number error takes precedence: a template already rejected for its
                        // number is not also checked for its lock flag.
                        if (HRStringUtils.equals(operateKey, "submit")) {
                            boolean isLock = rptTpl.getBoolean("islocksample");
                            if (!isLock) {
                                addErrorMessage(extendedDataEntity,
                                        ResManager.loadKDString("请保存报表区域及规则后再提交。", "RptTplNumberOp_2", "sihc-soehrr-opplugin"));
                            }
                            String from = getOption().getVariableValue("from", "");
                            if (!HRStringUtils.equals(from, "bos_list")) {
                            }

                        }
                    }

                }
            }
        });
    }
}
