package kd.sihc.soehrr.opplugin;

import static kd.sihc.soehrr.opplugin.Scenarios.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class CollectTaskOpsTest {
    private static final String DATE_ORDER = "error 1: 基本信息中“填报开始日期”应晚于任务配置分录中“数据截止日期”列最晚日期。";
    private static final String START_PASSED = "error 1: 填报开始日期早于当前日期，请修改。";

    private static List<String> runOp(String plugin, String entity, String store, String data) throws Exception {
        return run("""
                {"user": 1, "store": {%s}, "entity": "%s", "operation": "op", "save": false,
                 "plugin": "kd.sihc.soehrr.opplugin.%s", "data": [%s]}""".formatted(store, entity, plugin, data));
    }

    private static List<String> save(String fields, LocalDate start, LocalDate dataEnd) throws Exception {
        return runOp("collecttask.CollectTaskSaveOp", "soehrr_collecttask", "", """
                {"id": 1, %s "starttime": "%s", "taskfillobjs": [{"dataendtime": "%s"}]}""".formatted(fields, start, dataEnd));
    }

    private static List<String> publish(String status, boolean cyclic, LocalDate start, LocalDate dataEnd) throws Exception {
        String store = """
                "soehrr_collecttask": [{"id": 1, "status": "%s", "year": "2027", "disunit": {"id": 10},
                  "reportclassify": {"id": 20, "iscycrpt": %s}, "exeunits": [{"fbasedataid": {"id": 30}}],
                  "taskfillobjs": [{"fillunits": [{"fbasedataid": {"id": 30, "name": "U30"}}],
                                    "belongperiod": {"id": 5}, "rpttpl": {"id": 3}}]}],
                "soehrr_report": [
                  {"exeunit": {"id": 30}, "disunit": {"id": 10}, "year": "2027", "reportstatus": "B",
                   "belongperiod": {"id": 5, "name": "M1"}, "rpttpl": {"id": 3, "name": "R3"}},
                  {"exeunit": {"id": 30}, "disunit": {"id": 10}, "year": "2027", "reportstatus": "A",
                   "belongperiod": {"id": 5, "name": "M1"}, "rpttpl": {"id": 3, "name": "R3"}},
                  {"exeunit": {"id": 30}, "disunit": {"id": 10}, "year": "2027", "reportstatus": "C",
                   "belongperiod": {"id": 5, "name": "M1"}, "rpttpl": {"id": 3, "name": "R3"}},
                  {"exeunit": {"id": 30}, "disunit": {"id": 10}, "year": "2027", "reportstatus": "B",
                   "belongperiod": {"id": 6, "name": "M2"}, "rpttpl": {"id": 3, "name": "R3"}}]""".formatted(status, cyclic);
        return runOp("collecttask.CollectTaskPublishOp", "soehrr_collecttask", store, """
                {"id": 1, "starttime": "%s", "taskfillobjs": [{"dataendtime": "%s"}]}""".formatted(start, dataEnd));
    }

    @Test
    void saveNeedsNumberOrgAndUnitAndAStartAfterTheDataEnd() throws Exception {
        LocalDate day = LocalDate.of(2027, 3, 1);
        assertEquals(List.of("error 1: 请按要求填写“编码”“人事管理组织”、“发布单位”。"), save("", day, day));
        String filled = "\"number\": \"C1\", \"org\": {\"id\": 1}, \"disunit\": {\"id\": 10},";
        assertEquals(List.of(DATE_ORDER), save(filled, day, day.plusDays(1)));
        assertEquals(List.of(), save(filled, day, day));
    }

    @Test
    void saveJoinsTheMissingFieldsIntoOneMessage() throws Exception {
        LocalDate day = LocalDate.of(2027, 3, 1);
        assertEquals(List.of("error 1: 请按要求填写“发布单位”。"), save("\"number\": \"C1\", \"org\": {\"id\": 1},", day, day));
        assertEquals(List.of("error 1: 请按要求填写“人事管理组织”"), save("\"number\": \"C1\", \"disunit\": {\"id\": 10},", day, day));
    }

    @Test
    void publishRefusesOtherStatusAPassedStartAndAReportAlreadyThere() throws Exception {
        LocalDate start = LocalDate.now().plusDays(3);
        assertEquals(List.of("error 1: 仅待发布的采集任务允许发布。"), publish("B", true, start, start));
        assertEquals(List.of(START_PASSED), publish("A", true, start.minusDays(4), start));
        String twice = "error 1: U302027年M1已存在R3，不允许重复发布。";
        assertEquals(List.of(twice, twice), publish("A", true, start, start));
    }

    @Test
    void publishDateRulesAndTheNonCyclicClassify() throws Exception {
        LocalDate today = LocalDate.now();
        assertEquals(List.of(), publish("A", false, today, today));
        assertEquals(List.of(DATE_ORDER), publish("A", false, today, today.plusDays(1)));
        assertEquals(List.of(START_PASSED), publish("A", false, today.minusDays(1), today));
    }

    @Test
    void sumSaveNeedsAnOpenCollectTaskAndReportedFillTasks() throws Exception {
        String data = "{\"id\": 1, \"solution\": 5}, {\"id\": 2, \"solution\": 5}";
        String store = "\"soehrr_collecttask\": [{\"id\": 5, \"status\": \"%s\"}],"
                + "\"soehrr_filltask\": [{\"id\": 1, \"taskstatus\": \"B\"}, {\"id\": 2, \"taskstatus\": \"%s\"}]";
        String op = "collecttask.CollectTaskSumOp";
        assertEquals(List.of("error 1: collectTaskValid"), runOp(op, "soehrr_filltask", store.formatted("D", "B"), data));
        assertEquals(List.of("error 1: collectTaskValid"), runOp(op, "soehrr_filltask", store.formatted("E", "B"), data));
        assertEquals(List.of("error 1: fillTaskValid"), runOp(op, "soehrr_filltask", store.formatted("B", "A"), data));
        assertEquals(List.of(), runOp(op, "soehrr_filltask", store.formatted("B", "B"), data));
    }

    @Test
    void urgeOnlyTasksAwaitingReportOrSentBack() throws Exception {
        assertEquals(List.of("error 2: 仅待上报或已打回的填报任务允许催办。"), runOp("collecttask.CollectTaskUrgentOp", "soehrr_filltask", "",
                "{\"id\": 1, \"taskstatus\": \"A\"}, {\"id\": 2, \"taskstatus\": \"B\"}, {\"id\": 3, \"taskstatus\": \"C\"}"));
    }

    @Test
    void sumReportsSaveNeedsACollectTaskInProgressOrAwaitingSummary() throws Exception {
        String store = "\"soehrr_collecttask\": [{\"id\": 5, \"status\": \"%s\"}]";
        String data = "{\"id\": 1, \"collecttask\": {\"id\": 5}}";
        assertEquals(List.of("error 1: 仅进行中或待汇总的采集任务允许汇总。"),
                runOp("collecttask.SumReportsSaveOp", "soehrr_sumreport", store.formatted("A"), data));
        assertEquals(List.of(), runOp("collecttask.SumReportsSaveOp", "soehrr_sumreport", store.formatted("C"), data));
    }

    @Test
    void importOnlyIntoDraftOrResubmittedFillTasks() throws Exception {
        String store = "\"soehrr_filltask\": [{\"id\": 1, \"billstatus\": \"A\"}, {\"id\": 2, \"billstatus\": \"G\"},"
                + "{\"id\": 3, \"billstatus\": \"F\"}, {\"id\": 4, \"billstatus\": \"B\"}]";
        assertEquals(List.of(), runOp("filltask.ImportAndCoverDataOp", "soehrr_filltask", store, "{\"id\": 1}, {\"id\": 2}, {\"id\": 3}"));
        assertEquals(List.of("error 4: 仅暂存或待重新提交或待重新上报的单据允许引用数据。"),
                runOp("filltask.ImportAndCoverDataOp", "soehrr_filltask", store, "{\"id\": 4}, {\"id\": 1}"));
    }
}
