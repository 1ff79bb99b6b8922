package kd.sihc.soehrr.business.domain.cyccollecttask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 周期采集方案服务
 */
public class CycCollService {
    private final HRBaseServiceHelper cycCollectTaskHelper = new HRBaseServiceHelper("soehrr_cyccollecttask");

    public DynamicObject loadSingle(Object pk) {
        return cycCollectTaskHelper.loadSingle(pk);
    }

    /** 相同填报单位、相同报表分类的方案，没有时为 null */
    public DynamicObject queryByUnitAndClassify(long disunitId, long classifyId) {
        return cycCollectTaskHelper.loadDynamicObject(new QFilter("disunit", "=", disunitId).and("reportclassify", "=", classifyId));
    }
}
