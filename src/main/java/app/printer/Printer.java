package app.printer;

import android.graphics.Bitmap;

import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.printer.device.callback.PrinterQueryHandle;
import com.module.mprinter.printer.device.callback.PrinterSettingHandle;
import com.module.mprinter.printer.listener.state.OnPrinterStateChangeListener;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;

/**
 * 此接口定义了打印机具备的功能
 */
public interface Printer extends PrinterQueryHandle, PrinterSettingHandle {

    /*
     * 获取打印机型号
     */
    String getModel();

    /*
     * 设置打印机型号
     */
    void setModel(String model);

    /*
     * 获取打印机电量
     */
    int getBatteryLevel();

    /*
     * 获取打印机缩放比例
     */
    float getScale();

    /*
     * 获取打印机打印顺序
     */
    int getPrinterOrder();

    /*
     * 获取打印机当前状态
     */
    int getState();

    /*
     * 获取打印机mac地址
     */
    String getMac();

    /*
     * 获取打印机data压缩模式
     */
    int getDataCompressMode();

    /*
     * 获取打印机当前打印浓度
     */
    int getDensityOffset();

    /*
     * 获取打印机最高打印浓度
     */
    int getMaxDensity();

    /*
     * 获取打印机序列号
     */
    String getSerialNumber();

    /*
     * 通过蓝牙打印机名+蓝牙mac来连接打印机
     * @param name   : 蓝牙名
     * @param mac    : 蓝牙物理地址
     * @param listener : 连接的回调监听器
     */
    void connect(String name, String mac, Bluetooth.BluetoothConnectStateListener listener);

    /*
     * 仅通过蓝牙mac来连接打印机
     * @param mac    : 蓝牙物理地址
     * @param listener : 连接的回调监听器
     */
    void connectWithMac(String mac, Bluetooth.BluetoothConnectStateListener listener);

    /*
     * 断开当前已经连接的打印机
     */
    void disconnect();

    /*
     * 重置打印机
     */
    void resetPrinter();

    /*
     * 根据外部提供的尺寸，创建bitmap对象，作为画板，同时会考虑缩放比例
     */
    Bitmap createBitmap(int width, int height);

    /*
     * 打印图片
     * @param bitmap      : 打印图片的bitmap对象
     */
    void printBitmap(Bitmap bitmap, int printLevel);

    /*
     * 设置打印机打印速度
     */
    void setPrintSpeed(int level);

    /*
     * 设置打印机打印状态回调
     */
    void setPrintingStateListener(OnPrintingStateChangeListener listener);

    /*
     * 设置打印机状态回调
     */
    void setPrinterStateListener(OnPrinterStateChangeListener listener);
}
