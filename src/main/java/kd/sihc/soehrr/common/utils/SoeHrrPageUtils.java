package kd.sihc.soehrr.common.utils;

import java.util.regex.Pattern;

/**
 * 页面工具
 */
public class SoeHrrPageUtils {
    private static final Pattern CALCULATOR = Pattern.compile("[+\\-*\\\\:?/\\[\\]<>=!()^&]");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** 是否含运算符：+-*\:?/[]<>=!()^& */
    public static boolean hasCalculator(String text) {
        return CALCULATOR.matcher(text).find();
    }

    public static boolean hasChinese(String text) {
        return CHINESE.matcher(text).find();
    }
}
