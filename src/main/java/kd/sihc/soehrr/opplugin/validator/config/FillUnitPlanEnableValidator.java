/*
 * Checks plans that are being enabled: no other returned plan of the same disunit may already hold
 * any of the report classifications of the plan being enabled. Plans for every entity's disunit
 * are fetched in one query up front. Each entity then builds the set of classification ids held by
 * those other plans and gets one error for each of its own classifications found in that set.
 */
package kd.sihc.soehrr.opplugin.validator.config;

import java.util.Arrays;
import java.util.List;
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
 * @description 填报单位方案启用时校验报表分类是否已存在已启用方案
 **/
public class FillUnitPlanEnableValidator extends AbstractValidator {

    /**
     * Obtained once per validator instance from ServiceFactory and reused for the whole batch.
     */
    private final FillUnitPalnQueryService fillUnitPalnQueryService = ServiceFactory.getService(FillUnitPalnQueryService.class);

    @Override
    public void validate() {

        ExtendedDataEntity[] dataEntities = getDataEntities();

        // One disunit id per entity, with duplicates kept. An entity whose disunit is null makes
        // getLong throw a NullPointerException here, before any entity is checked.
        List<Long> disunitIds = Arrays.stream(dataEntities).map(k -> k.getDataEntity().getDynamicObject("disunit").getLong("id")).collect(Collectors.toList());
        DynamicObject[] plans = fillUnitPalnQueryService.queryFillUnitPlan(disunitIds);

        for (ExtendedDataEntity dataEntity : dataEntities) {
            Object pkValue = dataEntity.getDataEntity().getPkValue();
            DynamicObjectCollection reportclassify = dataEntity.getDataEntity().getDynamicObjectCollection("reportclassify");
            DynamicObject disUnit = dataEntity.getDataEntity().getDynamicObject("disunit");
            // If the query returns nothing, every entity passes with no error.
            if (plans != null && plans.length > 0) {
                // The entity's own plan is filtered out by primary key, so enabling a plan never
                // conflicts with itself. The classifications of the other returned plans of the
                // same disunit form the conflict set.
                Set<Long> usedClassifyIds = Arrays.stream(plans).filter(k -> !k.getPkValue().equals(pkValue) && k.getLong("disunit_id") == disUnit.getLong("id"))
                        .flatMap(g -> g.getDynamicObjectCollection("reportclassify").stream())
                        .map(k -> k.getLong("fbasedataid_id"))
                        .collect(Collectors.toSet());
                    // Each overlapping classification adds its own message naming the disunit and
                    // that classification, so an entity that clashes on two classifications gets
                    // two errors.
                    reportclassify.forEach(k -> {
                        if (usedClassifyIds.contains(k.getLong("fbasedataid_id"))) {
                            this.addErrorMessage(dataEntity, ResManager.loadKDString("%1$s在%2$s中已存在已启用方案，不可启用。", "FillUnitPlanEnableValidator_0", "sihc-soehrr-opplugin", disUnit.getString("name"), k.getDynamicObject("fbasedataid").getString("name")));
                        }
                    });
            }

        }
    }
}
