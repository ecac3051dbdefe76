/*
 * Source-only annotation for firmware update outcomes; the codes run from 1 to 3, so 0 is not a
 * listed result.
 */
package com.module.mprinter.printer.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        UpdateResultCode.COMPLETE,
        UpdateResultCode.DATA_ERROR,
        UpdateResultCode.MODEL_ERROR,
})
@Retention(RetentionPolicy.SOURCE)
public @interface UpdateResultCode {
    /**
     * 更新完成
     */
    int COMPLETE = 1;

    /**
     * 更新数据错误
     */
    int DATA_ERROR = 2;

    /**
     * 型号不一致
     */
    int MODEL_ERROR = 3;
}
