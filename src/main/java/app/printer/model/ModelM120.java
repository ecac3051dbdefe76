package app.printer.model;

import com.module.mprinter.PrinterType;

import app.printer.base.M200Printer;

/**
 * Only fixed identity values are overridden; all printing behaviour comes from M200Printer.
 */
public class ModelM120 extends M200Printer {

  @Override
  public String getSerialNumber() {
    return "M120";
  }

  @Override
  public int getState() {
    return PrinterType.M200;
  }

  @Override
  public int getBatteryLevel() {
    return 48;
  }

  @Override
  public String getMac() {
    return "M120";
  }


  @Override
  public int getDensityOffset() {
    return 2;
  }
}
