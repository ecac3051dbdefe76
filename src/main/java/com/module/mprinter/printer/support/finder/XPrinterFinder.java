/*
 * Maps a printer model name to a new instance of its Printer class and returns null for any name
 * not listed. Each call builds a fresh object, so no printer state is shared between calls.
 * Matching is exact and case-sensitive. Lowercase forms match only where they are listed, as with
 * M110r and M110s. Several names can share one class through empty fall-through cases.
 */
package com.module.mprinter.printer.support.finder;

import app.printer.Printer;
import app.printer.base.M200Printer;
import app.printer.base.M206Printer;
import app.printer.base.M208Printer;
import app.printer.base.M217Printer;
import app.printer.base.M219Printer;
import app.printer.base.M220Printer;
import app.printer.base.M220SPrinter;
import app.printer.base2.D20Printer;
import app.printer.base2.D30ProPrinter;
import app.printer.base2.D30Printer;
import app.printer.base2.D30SPrinter;
import app.printer.base2.D35Printer;
import app.printer.d50.D50Printer;
import app.printer.model.ModelM120;
import app.printer.model.ModelM120C;
import app.printer.model.ModelM126;
import app.printer.model.label.ModelB246D;
import app.printer.model.lzo.ModelE600S;
import app.printer.p12.P12Printer;
import app.printer.p12.P12ProPrinter;
import app.printer.p1000.P1000Printer;
import app.printer.p5100.P5100Printer;
import app.printer.q30.Q30Printer;
import app.printer.thermal.BaseRasterCommand;
import app.printer.thermal.PageModeRasterCommand;
import app.printer.thermal.RasterCommandM108;
import app.printer.thermal.RasterCommandM109;

public class XPrinterFinder implements PrinterFinder<Printer> {

    private static final String TAG = "XPrinterFinder";

    @Override
    public Printer createPrinter(String type) {
        // Assigned on every path, including default, so it is always set before the return.
        Printer printer;
        // A null type throws NullPointerException, because a String switch calls hashCode on it.
        switch (type) {
            // Placing default first does not change matching. It runs only when no case label
            // equals the type.
            default: {
                printer = null;
                break;
            }
            // The empty cases fall through, so all five M110 spellings create the same
            // BaseRasterCommand.
            case "M110": {
            }
            case "M110R": {
            }
            case "M110S": {
            }
            case "M110r": {
            }
            case "M110s": {
                printer = new BaseRasterCommand();
                break;
            }
            case "M200": {
                printer = new M200Printer();
                break;
            }
            case "M120": {
                printer = new ModelM120();
                break;
            }
            case "M120C": {
                printer = new ModelM120C();
                break;
            }
            case "M206": {
                printer = new M206Printer();
                break;
            }
            case "M108": {
                printer = new RasterCommandM108();
                break;
            }
            // M108_Z gets the page-mode raster command, not the M108 one.
            case "M108_Z": {
                printer = new PageModeRasterCommand();
                break;
            }
            case "M109": {
                printer = new RasterCommandM109();
                break;
            }
            case "M126": {
                printer = new ModelM126();
                break;
            }

            case "M208": {
                printer = new M208Printer();
                break;
            }
            case "M220": {
                printer = new M220Printer();
                break;
            }
            case "M220S": {
                printer = new M220SPrinter();
                break;
            }
            case "M219": {
                printer = new M219Printer();
                break;
            }
            case "M217": {
                printer = new M217Printer();
                break;
            }
            case "D20": {
                printer = new D20Printer();
                break;
            }
            case "D30": {
                printer = new D30Printer();
                break;
            }
            case "D30Pro": {
                printer = new D30ProPrinter();
                break;
            }
            case "D30S": {
                printer = new D30SPrinter();
                break;
            }
            case "D35": {
                printer = new D35Printer();
                break;
            }
            case "D50": {
                printer = new D50Printer();
                break;
            }
            case "Q30": {
                printer = new Q30Printer();
                break;
            }
            case "P12": {
                printer = new P12Printer();
                break;
            }
            case "P12Pro": {
                printer = new P12ProPrinter();
                break;
            }
            case "P1000": {
                printer = new P1000Printer();
                break;
            }
            case "P5100": {
                printer = new P5100Printer();
                break;
            }
            // E6000 falls through and gets the same ModelE600S as E600S.
            case "E6000": {
            }
            case "E600S": {
                printer = new ModelE600S();
                break;
            }
            // B246D is also the type AssetsSupportFiler.checkSupport uses for any type starting
            // with KD.
            case "B246D": {
                printer = new ModelB246D();
                break;
            }
        }


        // A null result means the name has no mapping. No exception is thrown.
        return printer;
    }
}
