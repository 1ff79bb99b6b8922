/*
 * Runs RptTplNumberOp on template 1 with a chosen operation, number and sample lock, optionally
 * seeding the store, and compares the error lines.
 */
package kd.sihc.soehrr.opplugin;

import static kd.sihc.soehrr.opplugin.Scenarios.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RptTplNumberOpTest {
    /**
     * The \\ in the source is one backslash in the message text.
     */
    private static final String REENTER = "error 1: 编码字段用于生成工作表名称和跨表计算，不可包含中文及以下特殊字符：+-*\\:?/[]<>=!()^&。请重新录入。";

    private static List<String> runTpl(String operation, String store, String number, boolean locked) throws Exception {
        return run("""
                {"user": 1, "store": {%s}, "entity": "soehrr_rpttpl", "operation": "%s",
                 "plugin": "kd.sihc.soehrr.opplugin.rpttpl.RptTplNumberOp",
                 "data": [{"id": 1, "number": "%s", "islocksample": %s}]}""".formatted(store, operation, number, locked));
    }

    @Test
    void numberWithAnOperatorOrChineseIsRefused() throws Exception {
        assertEquals(List.of(REENTER), runTpl("save", "", "A+1", true));
        // A bos_coderule row for soehrr_rpttpl makes the code rule exist, so the last sentence
        // asks the user to contact the administrator instead.
        assertEquals(List.of(REENTER.replace("请重新录入", "请联系管理员调整编码规则")),
                runTpl("save", "\"bos_coderule\": [{\"bizobject\": \"soehrr_rpttpl\"}]", "报表1", true));
    }

    @Test
    void everyOperatorCharacterIsRefusedAndAPlainNumberPasses() throws Exception {
        for (char c : "+-*:?/[]<>=!()^&".toCharArray()) {
            assertEquals(List.of(REENTER), runTpl("save", "", "T" + c + "1", true), String.valueOf(c));
        }
        // Four backslashes in Java give two in the JSON text, which parse to a single backslash in
        // the number.
        assertEquals(List.of(REENTER), runTpl("save", "", "T\\\\1", true));
        assertEquals(List.of(), runTpl("save", "", "RPT_01.a", true));
    }

    @Test
    void submitNeedsTheSampleLocked() throws Exception {
        // Submit is refused while islocksample is false.
        assertEquals(List.of("error 1: 请保存报表区域及规则后再提交。"), runTpl("submit", "", "T1", false));
        assertEquals(List.of(), runTpl("submit", "", "T1", true));
    }
}
