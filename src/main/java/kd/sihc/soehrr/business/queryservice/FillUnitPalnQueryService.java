package kd.sihc.soehrr.business.queryservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 填报单位规划查询服务
 */
public class FillUnitPalnQueryService {
    private final HRBaseServiceHelper fillUnitPlanHelper = new HRBaseServiceHelper("soehrr_fillunitplan");

    /** 填报单位的全部规划 */
    public DynamicObject[] queryFillUnitPlan(long disunitId) {
        return fillUnitPlanHelper.loadDynamicObjectArray(new QFilter("disunit", "=", disunitId).toArray());
    }

    /** 这些填报单位已启用的规划 */
    public DynamicObject[] queryFillUnitPlan(List<Long> disunitIds) {
        return fillUnitPlanHelper.loadDynamicObjectArray(new QFilter("disunit", "in", disunitIds).and("enable", "=", "1").toArray());
    }
}
