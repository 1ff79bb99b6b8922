package kd.sihc.soehrr.opplugin;

import static kd.sihc.soehrr.opplugin.Scenarios.row;
import static kd.sihc.soehrr.opplugin.Scenarios.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class CycCollectTaskOpTest {
    private static final String PLAN = """
            {"id": 1, "number": "P1", "disunit": {"id": 10}, "reportclassify": {"id": 20},
             "taskfillobjs": [{"fillunits": [{"fbasedataid": {"id": 30, "number": "U30", "name": "Unit30"}}]}],
             "entryentity": [{"startdateval": "2027-01-01", "enddateval": "2027-01-10"},
                             {"startdateval": "2027-02-01", "enddateval": "2027-02-10"}]}""";

    private static List<String> runPlan(String operation, String store, String data) throws Exception {
        return run("""
                {"user": 100, "store": {"soehrr_cyccollecttask": [%s] %s}, "entity": "soehrr_cyccollecttask",
                 "operation": "%s", "plugin": "kd.sihc.soehrr.opplugin.cyccollecttask.CycCollectTaskOp", "data": [%s]}"""
                .formatted(PLAN, store, operation, data));
    }

    @Test
    void saveRefusesASecondPlanOfTheUnitAndClassifyAndAStartAfterItsEnd() throws Exception {
        assertEquals(List.of("error null: 该单位已经存在相同规则的方案，无需新增方案，可在方案P1详情页新增报表。",
                        "error null: 填报截止日期需晚于填报开始日期。可在方案P2详情页新增报表。"),
                runPlan("save", "", """
                        {"number": "P2", "disunit": {"id": 10}, "reportclassify": {"id": 20},
                         "entryentity": [{"startdateval": "2027-01-10", "enddateval": "2027-01-09"}]}"""));
    }

    @Test
    void saveAcceptsThePlanItselfAnotherClassifyAndAStartOnItsEnd() throws Exception {
        assertEquals(List.of(), runPlan("save", "", """
                {"id": 1, "number": "P1", "disunit": {"id": 10}, "reportclassify": {"id": 20},
                 "entryentity": [{"startdateval": "2027-01-09", "enddateval": "2027-01-09"}]}"""));
        assertEquals(List.of(), runPlan("save", "", """
                {"number": "P2", "disunit": {"id": 10}, "reportclassify": {"id": 21}, "entryentity": [{"startdateval": "2027-01-09"}]}"""));
    }

    @Test
    void enableCreatesOneCollectTaskPerDateRow() throws Exception {
        assertEquals(List.of(), runPlan("enable", ", \"perm_adminorg\": [{\"user\": 100, \"org\": 30}]", "{\"id\": 1}"));
        var second = row("soehrr_collecttask", 2);
        assertEquals("P1-2", second.getString("number"));
        assertEquals("A", second.getString("status"));
        assertEquals(10L, second.getLong("disunit"));
        assertEquals(20L, second.getLong("reportclassify"));
        assertEquals(30L, second.getDynamicObjectCollection("taskfillobjs").get(0).getDynamicObjectCollection("fillunits")
                .get(0).getLong("fbasedataid_id"));
        assertEquals(row("soehrr_cyccollecttask", 1).getDynamicObjectCollection("entryentity").get(1).getDate("startdateval"),
                second.getDate("starttime"));
        assertNull(row("soehrr_collecttask", 3));
    }

    @Test
    void enableRefusesSeveralPlansAndUnitsOutsideTheUsersAdminOrgs() throws Exception {
        assertEquals(List.of("error 1: 仅支持单条数据操作。"), runPlan("enable", "", "{\"id\": 1}, {\"id\": 2}"));
        assertEquals(List.of("error 1: U30：Unit30权限发生变化，请调整。"),
                runPlan("enable", ", \"perm_adminorg\": [{\"user\": 100, \"org\": 31}, {\"user\": 101, \"org\": 30}]", "{\"id\": 1}"));
        assertEquals(List.of(), runPlan("enable", ", \"perm_adminorg\": [{\"user\": 100, \"allorg\": true}]", "{\"id\": 1}"));
    }
}
