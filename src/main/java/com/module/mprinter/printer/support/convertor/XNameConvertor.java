/*
 * Rewrites a reported printer name. Names starting QR380 with a non-empty MAC become "KD-" plus
 * the MAC's last six characters with colons removed. Names starting 4B-2064A become PM-201.
 * Anything else, including null or empty, is returned unchanged.
 */
package com.module.mprinter.printer.support.convertor;

public class XNameConvertor implements NameConvertor {

    private static final String TAG = "XNameConvertor";

    @Override
    public String convert(String name, String mac) {
        if (null != name && !name.isEmpty()) {
            String typeHead;
            try {
                // Names shorter than three characters make substring throw, so the whole name
                // becomes the head.
                typeHead = name.substring(0, 3);
            } catch (StringIndexOutOfBoundsException ignore) {
                typeHead = name;
            }
            if ("QR3".equals(typeHead)) {
                if (name.startsWith("QR380") && null != mac && !mac.isEmpty()) {
                    String tail ;
                    try {
                        // For AA:BB:CC:DD:EE:FF the last six characters are ":EE:FF", giving
                        // "KD-EEFF". A MAC shorter than six characters throws, and the whole MAC
                        // is used instead.
                        tail = mac.substring(mac.length() - 6).replace(":","");
                    } catch (StringIndexOutOfBoundsException ignore) {
                        tail = mac;
                    }
                    name = "KD-"+tail;
                }
            } else {
                if (name.startsWith("4B-2064A")) {
                    name = "PM-201";
                }
            }
        }
        return name;
    }
}
