/*
 * Contract for turning a device name plus its MAC address into a display name.
 */
package com.module.mprinter.printer.support.convertor;

public interface NameConvertor {

    String convert(String name, String mac);
}
