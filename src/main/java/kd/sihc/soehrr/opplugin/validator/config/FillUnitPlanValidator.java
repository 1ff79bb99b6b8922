/*
 * Rejects a fill-unit plan whose report classifications already appear in another plan returned
 * for its disunit. Unlike the enable check, it queries once per entity with that entity's single
 * disunit id. It filters the returned plans only by primary key, not by disunit, then reports each
 * clashing classification separately.
 */
package kd.sihc.soehrr.opplugin.validator.config;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sdk.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soehrr.business.queryservice.FillUnitPalnQueryService;

/**
 * @description 校验填报单位在报表分类中是否已存在方案
 **/
public class FillUnitPlanValidator extends AbstractValidator {

    private final FillUnitPalnQueryService fillUnitPalnQueryService = ServiceFactory.getService(FillUnitPalnQueryService.class);

    @Override
    public void validate() {

        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity extendedDataEntity : dataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();

            Object pkValue = dataEntity.getPkValue();
            DynamicObjectCollection reportclassify = dataEntity.getDynamicObjectCollection("reportclassify");
            DynamicObject disUnit = dataEntity.getDynamicObject("disunit");
            // This runs one query per entity, so a batch of n entities issues n queries. A null
            // disunit throws here.
            DynamicObject[] plans = fillUnitPalnQueryService.queryFillUnitPlan(disUnit.getLong("id"));
            if (plans != null && plans.length > 0) {
                // Dropping the entity's own primary key stops a plan being edited from clashing
                // with its saved copy. Example: plans A{1,2} and B{3} are returned, and entity A
                // now holds {2,3}; usedClassifyIds is {3}, so one error is raised, for
                // classification 3.
                Set<Long> usedClassifyIds = Arrays.stream(plans).filter(k -> !k.getPkValue().equals(pkValue))
                        .flatMap(g -> g.getDynamicObjectCollection("reportclassify").stream())
                        .map(k -> k.getLong("fbasedataid_id"))
                        .collect(Collectors.toSet());
                // Each classification of the entity is looked up in the set, and each hit produces
                // its own error message.
                reportclassify.forEach(k -> {
                    if (usedClassifyIds.contains(k.getLong("fbasedataid_id"))) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("%1$s在%2$s中已存在方案，不可重复创建。", "FillUnitPlanValidator_0", "sihc-soehrr-opplugin", disUnit.getString("name"), k.getDynamicObject("fbasedataid").getString("name")));
                    }
                });

            }
        }
    }
}
