/*
 * Loads a supported-printer list from a JSON array in the app's assets and answers whether a
 * printer type is supported. getJsonString reads the asset text, and convertJsonToList maps each
 * array object to a PrinterInfoEntity with per-key defaults. The inherited getSupportList runs
 * that load whenever the list is empty. checkSupport normalises the type, consults a 20-entry LRU
 * cache of earlier matches, and otherwise scans the list by type name or serial-number prefix.
 * Replacing the list through setSupportList empties the cache so earlier matches are not returned.
 */
package com.module.mprinter.printer.support.filter;

import android.app.Application;
import android.content.Context;
import android.util.LruCache;

import app.printer.info.PrinterInfoEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsSupportFiler extends SupportFilter<PrinterInfoEntity> {

    private static final String TAG = "AssetsSupportFiler";

    //系列
    private static final String KEY_SERIES = "series";

    //型号
    private static final String KEY_TYPE = "type";

    //序列号
    private static final String KEY_SN = "sn";

    //80打印机码是否加密 paperEncrypt
    private static final String KEY_PAPERENCRYPT = "paperEncrypt";

    //碳带打印机码是否加密 ttrEncrypt
    private static final String KEY_TTRENCRYPT = "ttrEncrypt";

    //图片地址
    private static final String KEY_IMAGEURL = "imageUrl";

    //图片名称
    private static final String KEY_IMAGENAME = "imageName";

    //APP是否支持显示
    private static final String KEY_APPISENABLED = "appIsEnabled";

    //PC是否支持显示
    private static final String KEY_PCISENABLED = "pcIsEnabled";

    //标签打印机码是否加密
    private static final String KEY_TAPEENCRYPT = "tapeEncrypt";

    //配置文件输入路径
    private final String mAssetFilePath;
    //Application级别的引用
    private final Context mAppContext;
    //缓存已经校验过的型号
    private final LruCache<String, PrinterInfoEntity> mConnectPrinterInfoCache = new LruCache<>(20);
  //DPI
    private static final String KEY_DPI = "dpi";
 //最大宽度
    private static final String KEY_MAXWIDTH = "maxWidth";
 //最大点数
    private static final String KEY_MAXWIDTHDOT = "maxWidthDot";
    /**
     * Stores the application-level context whatever kind of context is passed in. An Application
     * is kept as is.
     */
    public AssetsSupportFiler(Context context, String assetFilePath) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        mAppContext = context;
        mAssetFilePath = assetFilePath;
    }

    /**
     * Missing flags read as false.
     */
    private boolean readBooleanValue(JSONObject object, String key) {
        return readBooleanValue(object, key, false);
    }

    /**
     * The default is returned both when the key is absent and when its value cannot be read as a
     * boolean, because optBoolean also falls back to it.
     */
    private boolean readBooleanValue(JSONObject object, String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (object.has(key)) {
            value = object.optBoolean(key, defaultValue);
        }
        return value;
    }

    /**
     * Missing numbers read as -1.
     */
    private int readIntValue(JSONObject object, String key) {
        return readIntValue(object, key, -1);
    }

    private int readIntValue(JSONObject object, String key, int defaultValue) {
        int value = defaultValue;
        if (object.has(key)) {
            value = object.optInt(key, defaultValue);
        }
        return value;
    }

    /**
     * Missing strings read as the empty string.
     */
    private String readStringValue(JSONObject object, String key) {
        return readStringValue(object, key, "");
    }

    private String readStringValue(JSONObject object, String key, String defaultValue) {
        String value = defaultValue;
        if (object.has(key)) {
            value = object.optString(key, defaultValue);
        }
        return value;
    }

    @Override
    public PrinterInfoEntity checkSupport(String type) {
        // A null or empty type is reported as unsupported.
        if (null == type || type.length() <= 0) {
            return null;
        }
        // Spaces are removed before any comparison, so "M 110" and "M110" share one cache key.
        String t = type.replace(" ", "");
        //将KD打印机转成B246D处理
        if (t.startsWith("KD")) {
            // Every type starting with KD, such as the "KD-" names XNameConvertor produces, is
            // treated as the single B246D entry.
            t = "B246D";
        }
        // Only hits are cached, so an unsupported type rescans the whole list on each call.
        PrinterInfoEntity infoEntity = mConnectPrinterInfoCache.get(t);
        if (null != infoEntity) {
            return infoEntity;
        }
        // The first call triggers getJsonString and convertJsonToList through the parent, because
        // the list starts empty.
        for (PrinterInfoEntity entity : getSupportList()) {
            if (null == entity) {
                continue;
            }
            String entityType = entity.type;
            // The type comparison ignores case and spaces in the entry's type, so an entry "m 110"
            // matches "M110".
            if (null != entityType
                    && entityType.length() > 0
                    && entityType.replace(" ", "").equalsIgnoreCase(t)) {
                mConnectPrinterInfoCache.put(t, entity);
                return entity;
            }
            String sn = entity.serialNumber;
            // Otherwise an entry matches when the normalised type starts with its serial number.
            // For example, sn "D11" matches "D110". The first match in list order wins.
            if (null != sn && !sn.isEmpty() && t.startsWith(sn)) {
                mConnectPrinterInfoCache.put(t, entity);
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<PrinterInfoEntity> convertJsonToList(String json) {
        // A parse error ends the loop but keeps the entities already added, so bad input gives a
        // partial or empty list.
        List<PrinterInfoEntity> entityList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                PrinterInfoEntity entity = new PrinterInfoEntity();
                JSONObject object = jsonArray.getJSONObject(index);
                entity.series = readStringValue(object, KEY_SERIES);
                entity.type = readStringValue(object, KEY_TYPE);
                entity.serialNumber = readStringValue(object, KEY_SN);
                entity.ttrEncrypt = readBooleanValue(object, KEY_TTRENCRYPT);
                entity.paperEncrypt = readBooleanValue(object, KEY_PAPERENCRYPT);
                entity.imageUrl = readStringValue(object, KEY_IMAGEURL);
                entity.imageName = readStringValue(object, KEY_IMAGENAME);
                // The display flags default to true when absent, while the encryption flags
                // default to false.
                entity.appIsEnabled = readBooleanValue(object, KEY_APPISENABLED, true);
                entity.pcIsEnabled = readBooleanValue(object, KEY_PCISENABLED, true);
                entity.tapeEncrypt = readBooleanValue(object, KEY_TAPEENCRYPT);
                // The size fields default to -1 when absent.
                entity.dpi = readIntValue(object, KEY_DPI);
                entity.maxWidth = readIntValue(object, KEY_MAXWIDTH);
                entity.maxWidthDot = readIntValue(object, KEY_MAXWIDTHDOT);
                entityList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entityList;
    }

    /**
     * 读取assets目录下的配置文件
     */
    @Override
    public String getJsonString() {
        Context appContext = mAppContext;
        String assetFilePath = mAssetFilePath;
        // Stays null if the asset cannot be opened or read, and that null is returned to the
        // caller.
        String resultString = null;
        try {
            InputStream inputStream = appContext.getAssets().open(assetFilePath);
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line = "";
                StringBuilder builder = new StringBuilder();
                // Lines are joined with no separator. The JSON still parses, because line breaks
                // only act as whitespace between tokens.
                while ((line = bufReader.readLine()) != null) {
                    builder.append(line);
                }
                inputStream.close();
                inputStreamReader.close();
                bufReader.close();
                resultString = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream in the finally block even when reading fails.
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    @Override
    public void setSupportList(List<PrinterInfoEntity> deviceList) {
        // The parent copies the entries into the existing list. Afterwards the cache is emptied,
        // because cached entries may no longer be in the list.
        super.setSupportList(deviceList);
        //更新支持的列表时也要清除选中的型号缓存
        mConnectPrinterInfoCache.evictAll();
    }
}
