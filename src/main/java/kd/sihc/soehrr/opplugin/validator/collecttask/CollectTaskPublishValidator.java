/*
 * Validates publishing of a collection task and looks only at the first entity in the batch. It
 * takes the task from the entity itself or reloads it by id. It then requires status "A", a fill
 * start date not earlier than today, and a start date not earlier than any entry's data end date;
 * each failing check adds one error and ends validation. For tasks whose reportclassify is cyclic,
 * it loads the existing reports for the same exeunits, year and disunit whose reportstatus is not
 * "C". It then flags every fill unit that already has a report for the same period and template.
 */
package kd.sihc.soehrr.opplugin.validator.collecttask;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.DatePattern;
import kd.hr.hbp.common.util.DateUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class CollectTaskPublishValidator extends AbstractValidator {


	/**
	 * Entity helpers: the report helper runs the duplicate query, and the task helper reloads the
	 * task when the entity has no ifinform value.
	 */
	private final HRBaseServiceHelper soehrrReport = new HRBaseServiceHelper("soehrr_report");
	private final HRBaseServiceHelper soehrrCollecttask = new HRBaseServiceHelper("soehrr_collecttask");

	private static final Log LOG = LogFactory.getLog(CollectTaskPublishValidator.class);




	@Override
	public void validate() {
		ExtendedDataEntity[] dataEntities = this.dataEntities;
		DynamicObject dataEntity = dataEntities[0].getDataEntity();
		DynamicObject collectTaskInfo;
		// A non-empty ifinform means the passed entity is used as the task; otherwise the stored
		// task is loaded by id and used for the status, exeunits and entry reads below.
		if (!HRStringUtils.isEmpty(dataEntity.getString("ifinform"))) {
			collectTaskInfo = dataEntity;
		} else {
			collectTaskInfo = soehrrCollecttask.loadDynamicObject(new QFilter("id", "=", dataEntity.getLong("id")));
		}
		DynamicObjectCollection exeUnits = collectTaskInfo.getDynamicObjectCollection("exeunits");

		// Any status other than "A" adds one error and returns, so the date and duplicate checks
		// never run for it.
		if (!"A".equals(collectTaskInfo.getString("status"))) {
			addErrorMessage(dataEntities[0],
					ResManager.loadKDString("仅待发布的采集任务允许发布。", "CollectTaskPublishValidator_0",
							"sihc-soehrr-opplugin"));
			return;
		}
		// Both date checks read starttime and taskfillobjs from the passed entity, not from
		// collectTaskInfo.
		if (!checkFillStartDateBeforeNow()){
			return;
		}
		if (!checkFillTimeAfterDataEndTime()) {
			return;
		}
		DynamicObject rptClass = collectTaskInfo.getDynamicObject("reportclassify");
		// reportclassify must be set, because rptClass is dereferenced without a null check.
		boolean isCycrpt = rptClass.getBoolean("iscycrpt");

		// 非周期性不存在重复发布
		if (isCycrpt) {
			DynamicObjectCollection taskFillObjEntry = collectTaskInfo.getDynamicObjectCollection("taskfillobjs");
			long disUnitId = collectTaskInfo.getLong("disunit_id");
			// Gathers the base data ids of every exeunit so that one query covers all of them.
			List<Long> unitIds = exeUnits.stream().map(p -> p.getLong("fbasedataid_id")).collect(Collectors.toList());
			// Reports are loaded once with this filter and then matched in memory per entry, so
			// the query cost does not grow with the number of entries.
			QFilter filter = new QFilter("exeunit", "in", unitIds)
					.and("year", "=", collectTaskInfo.getString("year")).and("reportstatus", "!=", "C")
					.and("disunit", "=", disUnitId);
			DynamicObject[] reportInfo = soehrrReport.loadDynamicObjectArray(filter.toArray());
			// Every entry is checked and errors accumulate; there is no early return after the
			// first duplicate.
			for (DynamicObject entryInfo : taskFillObjEntry) {
				validateUnique(entryInfo, reportInfo);
			}
		}
	}

	/**
	 * Cuts starttime and each dataendtime to the day by formatting and reparsing them with
	 * YYYY_MM_DD, then fails on the first entry whose end day falls after the start day. An end on
	 * day 10 with a start on day 10 passes, while an end on day 11 fails. Any exception here is
	 * logged and the check passes.
	 */
	private boolean checkFillTimeAfterDataEndTime() {
		ExtendedDataEntity[] dataEntities = this.dataEntities;
		DynamicObject dataEntity = dataEntities[0].getDataEntity();
		DynamicObjectCollection taskFillObjEntry = dataEntity.getDynamicObjectCollection("taskfillobjs");
		Date startTime = dataEntity.getDate("starttime");
		try {
			Date startDate = DateUtils.parseDate(DateUtils.getDate(startTime), DatePattern.YYYY_MM_DD);

			for (DynamicObject taskInfo : taskFillObjEntry) {
				Date dataEndTime = DateUtils.parseDate(DateUtils.getDate((Date) taskInfo.get("dataendtime")), DatePattern.YYYY_MM_DD);
				if (dataEndTime.after(startDate)) {
					addErrorMessage(dataEntities[0],
							ResManager.loadKDString("基本信息中“填报开始日期”应晚于任务配置分录中“数据截止日期”列最晚日期。", "CollectTaskPlugin_15",
									"sihc-soehrr-formplugin"));
					return false;
				}
			}
		} catch (Exception ex) {
			LOG.error("checkFillTimeAfterDataEndTime Parse Date Fail", ex);
		}
		return true;
	}

	/**
	 * Cuts starttime to its day and rejects it when it is before HRDateTimeUtils.getNowDate(). A
	 * ParseException is only logged, and the check passes.
	 */
	private boolean checkFillStartDateBeforeNow() {

		ExtendedDataEntity[] dataEntities = this.dataEntities;
		DynamicObject dataEntity = dataEntities[0].getDataEntity();
		Date startTime = dataEntity.getDate("starttime");
		Date nowDate = HRDateTimeUtils.getNowDate();
		try {
			startTime = HRDateTimeUtils.parseDate(HRDateTimeUtils.format(startTime,"yyyy-MM-dd"));
			if (startTime.before(nowDate)) {
				addErrorMessage(dataEntities[0],
						ResManager.loadKDString("填报开始日期早于当前日期，请修改。", "CollectTaskPlugin_30",
								"sihc-soehrr-formplugin"));
				return false;
			}
		} catch (ParseException ex) {
			LOG.error("checkFillStartDateBeforeNow Parse Date Fail", ex);
		}
		return true;
	}


	/**
	 * Adds one error for each pair of fill unit and loaded report whose exeunit, belongperiod and
	 * rpttpl ids all match. The message gives the unit name, the report year with the localized
	 * year suffix, the period name and the template name.
	 */
	private void validateUnique(DynamicObject entryInfo, DynamicObject[] reportInfo) {
		DynamicObjectCollection fillUnits = entryInfo.getDynamicObjectCollection("fillunits");

		for (DynamicObject fillUnit : fillUnits) {
			for (DynamicObject report : reportInfo) {
				if (report.getLong("exeunit_id") == fillUnit.getLong("fbasedataid_id")
						&& report.getLong("belongperiod_id") == entryInfo.getLong("belongperiod_id")
						&& entryInfo.getLong("rpttpl_id") == report.getLong("rpttpl_id")) {
					String message = String.format(
							ResManager.loadKDString("%1$s%2$s%3$s已存在%4$s，不允许重复发布。",
									"CollectTaskPlugin_17", "sihc-soehrr-formplugin"),
							fillUnit.getDynamicObject("fbasedataid").getLocaleString("name").getLocaleValue(),
							report.getString("year")+ResManager.loadKDString("年","CollectTaskPlugin_28", "sihc-soehrr-formplugin"),
							report.getDynamicObject("belongperiod").getLocaleString("name").getLocaleValue(), 
							report.getDynamicObject("rpttpl").getLocaleString("name").getLocaleValue());
					addErrorMessage(dataEntities[0], message);
				}
			}
		}

	}

}
