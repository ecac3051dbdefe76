package com.module.mprinter.printer.support.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list is loaded lazily on first use. Subclasses supply the raw text and parse it.
 */
public abstract class SupportFilter<DEVICE> {

    public static final String TAG = "MachineListLoader";
    private List<DEVICE> supportList = new ArrayList<>();

    /**
     * 返回不为空即是支持打印机
     *
     * @param type 打印机类型
     * @return 支持的设备数据
     */
    public abstract DEVICE checkSupport(String type);

    /**
     * 将文本内容转换成List
     *
     * @param content 文本内容
     * @return 转换后的List
     */
    public abstract List<DEVICE> convertJsonToList(String content);

    /**
     * 返回配置中保存的内容
     *
     * @return 配置中保存的内容
     */
    public abstract String getJsonString();

    /**
     * 获取支持的设备的列表
     *
     * @return 支持的设备
     */
    public List<DEVICE> getSupportList() {
        // An empty result leaves the list empty, so every call re-reads the config until it yields
        // entries.
        if (supportList.isEmpty()) {
            load();
        }
        return supportList;
    }

    /**
     * 加载配置内容并转换成列表
     *
     * @return 配置对象的List
     */
    public List<DEVICE> load() {
        String content = getJsonString();
        List<DEVICE> supportList = convertJsonToList(content);
        // load swaps in a new list object, while setSupportList edits the current one in place.
        this.supportList = supportList;
        return this.supportList;
    }

    /**
     * 设置更新的设备
     *
     * @param deviceList 更新后的设备列表
     */
    public void setSupportList(List<DEVICE> deviceList) {
        // Clearing runs first, so passing the list returned by getSupportList leaves it empty.
        supportList.clear();
        supportList.addAll(deviceList);
    }
}
