/*
 * Contract for building a printer object from a type name.
 */
package com.module.mprinter.printer.support.finder;

public interface PrinterFinder<PRINTER> {
    PRINTER createPrinter(String type);
}
