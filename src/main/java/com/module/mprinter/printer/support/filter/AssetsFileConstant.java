/*
 * Names the asset file, DefaultPrinters.json, that holds the default printer list.
 */
package com.module.mprinter.printer.support.filter;

public interface AssetsFileConstant {

    /**
     * 配置文件路径
     */
    String SUPPORT_FILE_PATH = "DefaultPrinters.json";
}
