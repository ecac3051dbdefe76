/*
 * Plain data holder describing one printer: series, model, serial, encryption and platform flags,
 * image, widths and dpi, all as public mutable fields with no checks.
 */
package app.printer.info;

/**
 * 打印机信息
 *
 */
public class PrinterInfoEntity {
    /**
     * 系列
     */
    public String series;

    /**
     * 类型或机型
     */
    public String type;

    /**
     * 打印机序列号
     */
    public String serialNumber;

    /**
     * The ttr, paper and tape encryption flags are plain booleans that this class only prints.
     */
    public boolean ttrEncrypt;
    public boolean paperEncrypt;

    /**
     * 图片url
     */
    public String imageUrl;
    /**
     * 图片名字
     */
    public String imageName;

    /**
     * 是否支持APP
     */
    public boolean appIsEnabled;
    /**
     * 是否支持PC
     */
    public boolean pcIsEnabled;

    public boolean tapeEncrypt;

    /**
     * The two width fields are stored as given; nothing here relates them to dpi.
     */
    public int maxWidth;
    public int maxWidthDot;
    public int dpi;

    @Override
    public String toString() {
        // The serial number appears under the key sn, and dpi is printed before maxWidth and
        // maxWidthDot.
        return "PrinterInfoEntity{" +
                "series='" + series + '\'' +
                ", type='" + type + '\'' +
                ", sn='" + serialNumber + '\'' +
                ", ttrEncrypt=" + ttrEncrypt +
                ", paperEncrypt=" + paperEncrypt +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageName='" + imageName + '\'' +
                ", appIsEnabled=" + appIsEnabled +
                ", pcIsEnabled=" + pcIsEnabled +
                ", tapeEncrypt=" + tapeEncrypt +
                ", dpi=" + dpi +
                ", maxWidth=" + maxWidth +
                ", maxWidthDot=" + maxWidthDot +
                '}';
    }
}
