/*
 * Checks the error lines of the fill-unit plan save and enable plug-ins and of the template rule
 * plug-in SetValOp. plan() seeds two stored plans and sends plans 3 and 4, whose units and
 * classifies overlap them. rules() sends template 1 with entry rows built by rule(). Each
 * assertion compares the whole error list, so count and order matter.
 */
package kd.sihc.soehrr.opplugin;

import static kd.sihc.soehrr.opplugin.Scenarios.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlanAndRuleOpsTest {
    /**
     * Stored plan 1 (unit 10, Monthly) takes its enable flag from the argument, while stored plan
     * 2 (unit 11, Yearly) is always enabled.
     */
    private static List<String> plan(String op, String enable) throws Exception {
        return run("""
                {"user": 1, "entity": "soehrr_fillunitplan", "operation": "op", "save": false,
                 "plugin": "kd.sihc.soehrr.opplugin.collecttask.%s",
                 "store": {"soehrr_fillunitplan": [{"id": 1, "disunit": {"id": 10}, "enable": "%s",
                                                    "reportclassify": [{"fbasedataid": {"id": 20, "name": "Monthly"}}]},
                                                   {"id": 2, "disunit": {"id": 11}, "enable": "1",
                                                    "reportclassify": [{"fbasedataid": {"id": 21, "name": "Yearly"}}]}]},
                 "data": [{"id": 3, "disunit": {"id": 10, "name": "HQ"}, "reportclassify": [
                           {"fbasedataid": {"id": 20, "name": "Monthly"}}, {"fbasedataid": {"id": 21, "name": "Yearly"}}]},
                          {"id": 4, "disunit": {"id": 11, "name": "Branch"}, "reportclassify": [
                           {"fbasedataid": {"id": 21, "name": "Yearly"}}]}]}"""
                .formatted(op, enable));
    }

    private static List<String> rules(String rule) throws Exception {
        return run("""
                {"user": 1, "entity": "soehrr_rpttpl", "operation": "save", "save": false,
                 "plugin": "kd.sihc.soehrr.opplugin.rpttpl.SetValOp", "data": [{"id": 1, "entryentity": [%s]}]}""".formatted(rule));
    }

    /**
     * A null name leaves the "mname" key out entirely; the point, comparator and target report T2
     * are fixed.
     */
    private static String rule(String name, String checkLevel, String tarValue) {
        return """
                {%s "subentryentity": [{"checklevel": "%s", "point": "A1", "comparator": "=", "tarreport": "T2", "tarvalue": "%s"}]}"""
                .formatted(name == null ? "" : "\"mname\": \"" + name + "\",", checkLevel, tarValue);
    }

    @Test
    void fillUnitPlanSaveRefusesAClassifyInAnotherPlanOfTheUnit() throws Exception {
        // Plan 3 clashes with stored plan 1 on unit 10 and Monthly even though plan 1 is disabled.
        // Plan 3's Yearly is free because the stored Yearly plan is for unit 11.
        assertEquals(List.of("error 3: HQ在Monthly中已存在方案，不可重复创建。", "error 4: Branch在Yearly中已存在方案，不可重复创建。"),
                plan("FillUnitPlanSaveOp", "0"));
    }

    @Test
    void fillUnitPlanEnableRefusesAClassifyInAnotherEnabledPlanOfTheUnit() throws Exception {
        assertEquals(List.of("error 3: HQ在Monthly中已存在已启用方案，不可启用。", "error 4: Branch在Yearly中已存在已启用方案，不可启用。"),
                plan("FillUnitPlanEnableOp", "1"));
        // With stored plan 1 disabled, only plan 4 still meets an enabled plan of its unit.
        assertEquals(List.of("error 4: Branch在Yearly中已存在已启用方案，不可启用。"), plan("FillUnitPlanEnableOp", "0"));
    }

    @Test
    void setValRefusesANamelessRuleMissingFieldsAndABadFormula() throws Exception {
        // The nameless first rule yields only the name error, although the second rule also lacks
        // a level and has a bad formula: template 1 gets one line.
        assertEquals(List.of("error 1: 请按要求填写“名称”。"), rules(rule(null, "1", "A1") + "," + rule("R2", "", "A1+")));
        assertEquals(List.of("error 1: 请按要求填写“R1”的“校核级别”、“校核公式”。"), rules(rule("R1", "", "") + "," + rule("R2", "1", "A1+")));
        assertEquals(List.of("error 1: “R2”的校核公式格式有误，请重新填写。"), rules(rule("R1", "1", "A1") + "," + rule("R2", "1", "A1+")));
        // Sheet-qualified items such as T2!A1 pass.
        assertEquals(List.of(), rules(rule("R1", "1", "T2!A1+T2!B1")));
    }

    @Test
    void aCheckFormulaHoldsItemsNumbersTheFourOperatorsAndPairedBrackets() throws Exception {
        for (String good : List.of("(A1+B1)*2/C1", "A1 - 3.5", "((A1))")) {
            assertEquals(List.of(), rules(rule("R", "1", good)), good);
        }
        // These cover a trailing or leading operator, an unpaired bracket on either side, a
        // doubled operator, empty brackets and an item directly before a bracket. Each must give
        // exactly one error, and a failure is labelled by its formula.
        for (String bad : List.of("A1+", "*A1", "(A1+B1", "A1+B1)", "A1**B1", "()", "A1(B1)")) {
            assertEquals(1, rules(rule("R", "1", bad)).size(), bad);
        }
    }
}
