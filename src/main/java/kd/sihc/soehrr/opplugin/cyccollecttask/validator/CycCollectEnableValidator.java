/*
 * Before a periodic collect scheme is enabled, checks that the current user still has admin-org
 * permission for every fill unit across the scheme's fill-object entries. It loads the saved
 * scheme through CycCollService and asks CollectTaskApplicationService for the user's permitted
 * orgs on the disunit field. It then adds one error per unpermitted unit to the single operated
 * entity.
 */
package kd.sihc.soehrr.opplugin.cyccollecttask.validator;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.sihc.soehrr.business.application.report.CollectTaskApplicationService;
import kd.sihc.soehrr.business.domain.cyccollecttask.CycCollService;
import kd.sihc.soehrr.business.servicehelper.ServiceFactory;

public class CycCollectEnableValidator extends AbstractValidator {
    /**
     * Both services are looked up once per validator instance and reused by validate.
     */
    private CycCollService cycCollService = ServiceFactory.getService(CycCollService.class);
    private CollectTaskApplicationService collectTaskApplicationService = ServiceFactory.getService(CollectTaskApplicationService.class);

    @Override
    public void validate() {
        // 当前仅对启用操作进行校验
        if (!"enable".equals(this.getOperateKey())) {
            return;
        }
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // A batch of more than one is rejected with an error on the first entity, and nothing else
        // is checked.
        if (dataEntities.length > 1) {
            // 仅支持单条数据操作
            addErrorMessage(dataEntities[0], ResManager.loadKDString("仅支持单条数据操作。", "CycCollectTaskOp_0", "sihc-soehrr-opplugin"));
            return;
        }
        DynamicObject dataEntity = dataEntities[0].getDataEntity();
        // The stored scheme is read by primary key, so the check covers the fill units as saved.
        DynamicObject cycCollectTask = cycCollService.loadSingle(dataEntity.getPkValue());
        //填报单位权限控制
        AuthorizedOrgResult authorizedOrgResult = collectTaskApplicationService.getUserAdminOrgs("soehrr_cyccollecttask", "disunit");
        // 是否有所有填报单位权限：没有则全部校验。
        if (authorizedOrgResult.isHasAllOrgPerm()){
            return;
        }
        List<Long> hasPermOrgs = authorizedOrgResult.getHasPermOrgs();
        // 填报对象分录
        DynamicObjectCollection taskConfEntry = cycCollectTask.getDynamicObjectCollection("taskfillobjs");
        // Collecting ids into a set means a unit listed in several entries is checked and reported
        // only once.
        Set<Long> fillUnitOrgIds = Sets.newHashSetWithExpectedSize(16);
        Map<Long, DynamicObject> orgIdNameMap =  Maps.newHashMapWithExpectedSize(16);
        for (DynamicObject taskConf : taskConfEntry) {
            DynamicObjectCollection fillUnits = taskConf.getDynamicObjectCollection("fillunits");
            List<Long> unitIdList = fillUnits.stream().map(dynamicObject -> dynamicObject.getLong("fbasedataid_id")).collect(Collectors.toList());
            fillUnitOrgIds.addAll(unitIdList);
            // When a unit repeats within one entry, the merge keeps its first object. putAll then
            // lets a later entry replace an earlier one, but both are keyed by the same unit id.
            Map<Long, DynamicObject> mapping = fillUnits.stream().collect(Collectors.toMap(dynamicObject -> dynamicObject.getLong("fbasedataid_id"), dynamicObject -> dynamicObject.getDynamicObject("fbasedataid"),(k1,k2)-> k1));
            orgIdNameMap.putAll(mapping);
        }
        for (Long fillUnitOrgId : fillUnitOrgIds){
            // For example, fill units {A, B, C} with permitted orgs [A, C] give one error, naming
            // B's number and name.
            if (!hasPermOrgs.contains(fillUnitOrgId)){
                DynamicObject org = orgIdNameMap.get(fillUnitOrgId);
                String message = String.format(Locale.ROOT, ResManager.loadKDString("%1$s：%2$s权限发生变化，请调整。", "CycCollectTaskValidator_0",
                        "sihc-soehrr-formplugin"), org.getString("number"),org.getString("name"));
                addErrorMessage(dataEntities[0], message);
            }
        }
    }
}
