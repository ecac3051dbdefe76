/*
 * Describes the M120 to the shared M200Printer base: series and type "M120", the M200 maximum
 * print width, image resource 48 and ESC/POS commands, all as constants.
 */
package app.printer.model;

import com.module.mprinter.PrinterType;
import com.module.mprinter.printer.constant.OrderType;

import app.printer.base.M200Printer;

public class ModelM120 extends M200Printer {

  @Override
  public String getSeries() {
    return "M120";
  }

  @Override
  public int getMaxPrintWidth() {
    return PrinterType.M200;
  }

  @Override
  public int getImageResourceId() {
    return 48;
  }

  @Override
  public String getType() {
    return "M120";
  }


  @Override
  public int getOrderType() {
    return OrderType.ESC_POS;
  }
}
