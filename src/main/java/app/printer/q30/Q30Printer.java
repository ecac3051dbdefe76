/*
 * Adapts the D30 driver for a 203-dpi ESC/POS model and picks a print path from the paper type
 * held in PrinterInfo. connect clears the session's stored response, then queries paper type and
 * paper state. printJob sends nothing unless PrinterInfo reports printing.
 */
package app.printer.q30;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterModels;
import com.module.mprinter.bluetooth.Bluetooth;
import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.DpiKit;
import com.module.mprinter.printer.constant.OrderType;

import app.printer2.PrinterDriver;
import app.printer.base2.D30Printer;
import app.printer.codec.PrinterCommands;

public class Q30Printer extends D30Printer {
    @Override
    public int getOrderType() {
        return OrderType.ESC_POS;
    }

    @Override
    public int getDpi() {
        return DpiKit.DPI_203;
    }

    @Override
    public String getSeries() {
        return "Q30";
    }

    @Override
    public void connect(String name, String sn, Bluetooth.BluetoothConnectStateListener callback) {
        // Cleared before the setup commands so response holds nothing from an earlier
        // connection.
        session.response = null;
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_TYPE});
        BluetoothKit.send(new byte[][]{PrinterCommands.QUERY_PAPER_STATE});
    }

    @Override
    public int getImageResourceId() {
        return PrinterModels.Q30;
    }

    @Override
    public String getType() {
        return "Q30";
    }

    @Override
    public void printJob(PrinterDriver.PrintJob job) {
        if (!PrinterInfo.isPrinting())
            return;
        // Paper type value 2 selects printDirect; any other value, including zero, goes to
        // printCentered.
        if (PrinterInfo.getPaperType() == 2)
            printDirect(job);
        else
            printCentered(job);
    }
}
