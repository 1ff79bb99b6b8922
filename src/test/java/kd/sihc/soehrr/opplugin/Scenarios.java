package kd.sihc.soehrr.opplugin;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soehrr.example.OperationExample;

/** Runs a scenario through the host's part and reads the store after it. */
final class Scenarios {
    private Scenarios() {
    }

    static List<String> run(String scenario) throws Exception {
        return OperationExample.run(JSON.parseObject(scenario, Feature.OrderedField));
    }

    static DynamicObject row(String entity, long id) {
        return new HRBaseServiceHelper(entity).loadSingle(id);
    }
}
