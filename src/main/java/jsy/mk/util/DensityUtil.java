/*
 * Converts dp to pixels using the display density.
 */
package jsy.mk.util;

import android.content.Context;

/**
 * dp与px转换
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp转px，四舍五入；负值按绝对值取整后取负，如-49dp得到49dp对应px的负数
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: density 2 and 10.3dp give 20.6px; adding 0.5 gives 21.1, truncated to 21.
        float px = dpValue * scale;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }
}
