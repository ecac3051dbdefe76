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
     * 获取打印机的网络图片地址
     */
    String getNetImageUrl();

    /*
     * 设置打印机的网络图片地址
     */
    void setNetImageUrl(String netImageUrl);

    /*
     * 获取打印机的drawable id
     */
    int getImageResourceId();

    /*
     * 获取打印机缩放比例
     */
    float getScale();

    /*
     * 获取打印机的dpi
     */
    int getDpi();

    /*
     * 获取打印最大宽度
     */
    int getMaxPrintWidth();

    /*
     * 获取打印机型号
     */
    String getType();

    /*
     * 获取打印机纸张方向
     */
    int getPaperDirection();

    /*
     * 获取打印机指令类型
     */
    int getOrderType();

    /*
     * 获取打印机可用纸
     */
    int getUseablePaperType();

    /*
     * 获取打印机系列名
     */
    String getSeries();

    /*
     * 蓝牙连接建立并拿到序列号后，完成打印机的连接
     * @param name   : 蓝牙名
     * @param sn     : 序列号
     * @param listener : 连接的回调监听器
     */
    void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener listener);

    /*
     * 仅通过蓝牙mac来连接打印机
     * @param mac    : 蓝牙物理地址
     * @param listener : 连接的回调监听器
     */
    void connectWithMac(String mac, Bluetooth.BluetoothConnectStateListener listener);

    /*
     * 取消打印
     */
    void cancelPrint();

    /*
     * 刷新打印机
     */
    void flush();

    /*
     * 根据外部提供的尺寸，创建bitmap对象，作为画板，同时会考虑缩放比例
     */
    Bitmap createBitmap(int width, int height);

    /*
     * 打印图片
     * @param bitmap      : 打印图片的bitmap对象
     */
    void printBitmap(Bitmap bitmap, int copies);

    /*
     * 设置打印方向
     */
    void setPrintOrientation(int orientation);

    /*
     * 设置打印机打印状态回调
     */
    void setPrintingStateListener(OnPrintingStateChangeListener listener);

    /*
     * 设置打印机状态回调
     */
    void setPrinterStateListener(OnPrinterStateChangeListener listener);
}
