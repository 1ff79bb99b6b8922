/*
 * Validates the set-value rules in each entity's entryentity in three stages. First, every rule
 * needs a name; if any name is missing, one error is raised for the entity and nothing else is
 * checked. Next, the first subentry row of each rule is checked for required fields, and each
 * incomplete rule gets its own error. Only when no rule in the entity lacks a field is each rule's
 * formula tested: its split items are replaced with 1 and the remaining text is checked for valid
 * syntax.
 */
package kd.sihc.soehrr.opplugin.validator.rpttpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sihc.soehrr.common.check.ExpressionSplitor;
import kd.sihc.soehrr.common.check.ExpressionValidator;

/**
 * 报表设值校验器
 */
public class SetValValidator extends AbstractValidator {
    @Override
    public void validate() {
        for (ExtendedDataEntity configData : this.getDataEntities()) {
            DynamicObject dataEntity = configData.getDataEntity();
            DynamicObjectCollection rules = dataEntity.getDynamicObjectCollection("entryentity");
            boolean hasNullRuleName = false;
            // An entity with a null or empty entryentity raises no error at all.
            if (Objects.nonNull(rules) && rules.size() > 0) {
                for (DynamicObject rule : rules) {
                    // Only a null name counts here. The loop keeps running after the first hit,
                    // but only one message is raised per entity, however many names are missing.
                    if (rule.getString("mname") == null) {
                        hasNullRuleName = true;
                    }
                }
                if (hasNullRuleName) {
                    this.addErrorMessage(configData, ResManager.loadKDString("请按要求填写“名称”。", "SetValValidator_0", "sihc-soehrr-opplugin"));
                } else {
                    boolean mustRule = false;
                    for (DynamicObject rule : rules) {
                        // validRule only ever sets the flag to true and otherwise returns what it
                        // was given. Once any rule lacks a field, the flag stays true for the
                        // remaining rules, while each rule is still checked and reported.
                        mustRule = validRule(configData, rule, mustRule);
                    }
                    // Formula syntax is checked only when every rule has all required fields, so
                    // an empty formula is never parsed.
                    if(!mustRule){
                        for (DynamicObject rule : rules) {
                            validExpressionRule(configData,rule);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each item returned by ExpressionSplitor is replaced with the literal 1, so the syntax check
     * sees only the formula's operators and structure, not its item names.
     */
    private void validExpressionRule(ExtendedDataEntity configData, DynamicObject rule) {

        // Assumes each rule has at least one subentry row; only that first row is read.
        DynamicObject ruleMasterData = rule.getDynamicObjectCollection("subentryentity").get(0);
        String expression = ruleMasterData.getString("tarvalue");
        List<String> expressions = ExpressionSplitor.splitItem(expression);
        for (String item : expressions) {
            if(HRStringUtils.isNotEmpty(item)){
                // Every occurrence of the item is replaced. For example, if the items were X and Y
                // in X>=Y, the text checked would be 1>=1.
                expression = expression.replace(item,"1");
            }
        }
        boolean validExpression = ExpressionValidator.isValidExpression(expression);
        if(!validExpression){
            // The message names the rule by its mname value, and each rule with a bad formula gets
            // its own message.
            String errInfo = String.format(ResManager.loadKDString("“%s”的校核公式格式有误，请重新填写。", "SetValValidator_8", "sihc-soehrr-opplugin"), rule.get("mname"));
            this.addErrorMessage(configData, errInfo);
        }
    }

    /**
     * Returns true when this rule's first subentry row lacks any of the five required fields;
     * otherwise it returns the incoming flag unchanged.
     */
    private boolean validRule(ExtendedDataEntity configData, DynamicObject rule, boolean mustRule) {
        // Collects the labels of the missing fields in the order they are checked, so the message
        // lists them in that order.
        List<String> errorsTips = new ArrayList<>(16);
        DynamicObject ruleMasterData = rule.getDynamicObjectCollection("subentryentity").get(0);
        if (HRStringUtils.isEmpty(ruleMasterData.getString("checklevel"))) {
            errorsTips.add(ResManager.loadKDString("“校核级别”", "SetValValidator_2", "sihc-soehrr-opplugin"));
        }
        if (HRStringUtils.isEmpty(ruleMasterData.getString("point"))) {
            errorsTips.add(ResManager.loadKDString("“源区域”", "SetValValidator_3", "sihc-soehrr-opplugin"));
        }
        if (HRStringUtils.isEmpty(ruleMasterData.getString("comparator"))) {
            errorsTips.add(ResManager.loadKDString("“校核条件”", "SetValValidator_4", "sihc-soehrr-opplugin"));
        }
        if (HRStringUtils.isEmpty(ruleMasterData.getString("tarreport"))) {
            errorsTips.add(ResManager.loadKDString("“目标表”", "SetValValidator_5", "sihc-soehrr-opplugin"));
        }
        if (HRStringUtils.isEmpty(ruleMasterData.getString("tarvalue"))) {
            errorsTips.add(ResManager.loadKDString("“校核公式”", "SetValValidator_6", "sihc-soehrr-opplugin"));
        }
        if (errorsTips.size() > 0) {
            // One message per rule lists all of its missing labels joined with "、". For example,
            // if checklevel and tarvalue are both empty, a single error names both 校核级别 and 校核公式
            // for that rule.
            String errInfo = String.format(ResManager.loadKDString("请按要求填写“%s”的%s。", "SetValValidator_7", "sihc-soehrr-opplugin"), rule.get("mname"), String.join("、", errorsTips));
            this.addErrorMessage(configData, errInfo);
            mustRule = true;
        }
        return mustRule;
    }
}
