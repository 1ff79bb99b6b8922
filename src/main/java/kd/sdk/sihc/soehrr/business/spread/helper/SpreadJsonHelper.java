package kd.sdk.sihc.soehrr.business.spread.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.sihc.soehrr.common.util.GzipTools;

/**
 * 报表内容（spread json）
 */
public class SpreadJsonHelper {
    /** 解压后的内容；空内容为空对象 */
    public static JSONObject getSpreadJsonByUncompress(String compressJson) {
        return HRStringUtils.isEmpty(compressJson) ? new JSONObject() : JSON.parseObject(GzipTools.uncompressJson(compressJson));
    }
}
