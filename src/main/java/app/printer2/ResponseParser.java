/*
 * Decodes status packets from the printer into calls on an OnPrinterResponseCallback. process
 * walks a received byte array by calling parse repeatedly, and each call reads one tagged record
 * at the given index and returns the index after it. An optional 0x1A byte may come before a tag.
 * The callback is the only shared state; it may be null, in which case most records are read and
 * dropped. Some records also send follow-up commands through BluetoothKit.
 */
package app.printer2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.module.mprinter.bluetooth.BluetoothKit;
import com.module.mprinter.printer.constant.PaperType;
import com.module.mprinter.printer.device.callback.CommandProcessor;
import com.module.mprinter.printer.device.callback.OnPrinterResponseCallback;
import com.module.mprinter.util.LibraryKit;
import com.module.mprinter.util.XBitmapUtil;

import app.printer.codec.PrinterCommands;

public class ResponseParser implements CommandProcessor {

    /**
     * Receives every decoded event and is checked for null before each callback.
     */
    public OnPrinterResponseCallback responseCallback;

    @Override
    public void setResponseCallback(OnPrinterResponseCallback callback) {
        responseCallback = callback;
    }

    @Override
    public OnPrinterResponseCallback getResponseCallback() {
        return responseCallback;
    }

    @Override
    public void process(byte[] bytes, String mac) {
        int j = 0;
        // Records are decoded back to back, and each parse call returns where the next one starts.
        // The loop stops at length - 1, so the last byte never starts a record, and arrays of zero
        // or one byte are ignored.
        while (j < bytes.length - 1) {
            try {
                j = parse(bytes, j);
            } catch (ArrayIndexOutOfBoundsException exception) {
                exception.printStackTrace();
                j = bytes.length - 1;
            }
        }
    }

    /**
     * Most records are two bytes, a tag then a value, and return the tag index + 2; longer records
     * read more value bytes before the final increment. Branches that cannot tell the record
     * length move position to length - 1, which stops process.
     */
    public final int parse(byte[] bytes, int position) {
        // A leading 0x1A is skipped so the tag checks below see the next byte; process keeps
        // position at most length - 2, so that byte exists.
        if (bytes[position] == 0x1A) {
            position++;
        }
        if (bytes[position] == 0x03) {
            position++;
            byte n = bytes[position];
            // 0xa9 reports true and 0xa8 false; other values are consumed without a callback.
            if (n == (byte) 0xa9 && responseCallback != null) {
                responseCallback.onHighTempStateChanged(true);// 高温
            }
            if (n == (byte) 0xa8 && responseCallback != null) {
                responseCallback.onHighTempStateChanged(false);
            }
            position++;
        } else if (bytes[position] == 0x04) {
            position++;
            byte n = bytes[position];
            // 0xA4..0xA1 are low battery levels 1..4, any other value is the battery value itself
            if (n == (byte) 0xa4) {
                n = 1;
            } else if (n == (byte) 0xa1) {
                n = 4;
            } else if (n == (byte) 0xa2) {
                n = 3;
            } else if (n == (byte) 0xa3) {
                n = 2;
            } else {
                // Example: raw byte 3 reaches onBattery(3) and then, being in 1 to 4, also
                // onLowBattery(3), while byte 0xa2 skips onBattery and gives onLowBattery(3).
                n = bytes[position];
                if (responseCallback != null) {
                    responseCallback.onBattery(n);
                }
            }
            if (responseCallback != null && (n == 2 || n == 3 || n == 4 || n == 1)) {
                responseCallback.onLowBattery(n);
            }
            position++;
        } else if (bytes[position] == 0x05) {
            position++;
            byte n = bytes[position];
            // 0x99 reports true and 0x98 false to onCoverStateChanged; only 0x98 sends
            // QUERY_PAPER_STATE, and it does so even with no callback set.
            if (n == (byte) 0x99 && responseCallback != null) {
                responseCallback.onCoverStateChanged(true);
            } else if (n == (byte) 0x98) {
                if (responseCallback != null) {
                    responseCallback.onCoverStateChanged(false);
                }
                BluetoothKit.send(PrinterCommands.QUERY_PAPER_STATE);
            }
            position++;
        } else if (bytes[position] == 0x06) {
            position++;
            byte n = bytes[position];
            // 0x88 reports false; any other value reports true and asks for the paper type, but
            // that query is sent only when a callback is set.
            if (n == (byte) 0x88) {
                if (responseCallback != null) {
                    responseCallback.onPaperStateChanged(false);
                }
            } else {
                if (responseCallback != null) {
                    responseCallback.onPaperStateChanged(true);
                    BluetoothKit.send(PrinterCommands.QUERY_PAPER_TYPE);
                }
            }
            position++;
        } else if (bytes[position] == 0x07) {
            position++;
            // The three following bytes print as signed decimals joined by dots, so 1, 2, 10 gives
            // "1.2.10", and a byte of 0x80 or above prints as negative.
            byte b = bytes[position];
            StringBuilder s = new StringBuilder();
            s.append(b);
            for (int j = 0; j < 2; j++) {
                position++;
                b = bytes[position];
                s.append(".").append(b);
            }
            String version = s.toString();
            if (responseCallback != null) {
                responseCallback.onFirmwareVersion(version);
            }
            position++;
        } else if (bytes[position] == 0x09) {
            position++;
            byte b = bytes[position];
            if (responseCallback != null) {
                responseCallback.onPowerOff(b);
            }
            position++;
        } else if (bytes[position] == 0x08) {
            byte[] data = new byte[15];
            // The serial record is the tag plus 15 bytes, so 16 bytes must remain from the tag.
            // Example: a tag at index 2 in an 18-byte array passes because 2 + 16 <= 18; bytes 3
            // to 17 are copied and 18 is returned.
            if (position + 15 + 1 <= bytes.length) {
                for (int index = 0, j = 0; index < 15 && j < bytes.length && position < bytes.length - 1; index++, position++, j++) {
                    data[j] = bytes[position + 1];
                }
                String serialNumber = new String(data);
                if (responseCallback != null) {
                    responseCallback.onSerialNumber(serialNumber);
                }
                Context context = LibraryKit.getContext();
                if (context != null) {
                    // The latest serial is also stored under the key LastSn in the private Printer
                    // preferences.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("Printer", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("LastSn", serialNumber).apply();
                }
                position++;
            } else {
                if (responseCallback != null) {
                    responseCallback.onSerialNumber("");
                }
                // A short serial record still calls onSerialNumber, with an empty string, and ends
                // the packet.
                position = bytes.length - 1;
            }
        } else if (bytes[position] == 0x11) {
            position++;
            // Same four-byte layout as the firmware record, a tag and three values, all consumed
            // here.
            byte b = bytes[position];
            StringBuilder s = new StringBuilder();
            s.append(b);
            for (int j = 0; j < 2; j++) {
                position++;
                b = bytes[position];
                s.append(".").append(b);
            }
            s.toString();
            position++;
        } else if (bytes[position] == 0x15) {
            position++;
            byte colorType = bytes[position];
            position++;
            byte b1 = bytes[position];
            position++;
            byte b0 = bytes[position];
            // Big-endian across the two bytes after the type: 0x01 then 0x2C gives 256 + 44 = 300.
            // Masking with 0xFF keeps bytes above 0x7F positive.
            int num = ((b0 & 0xFF) + ((b1 & 0xFF) * 256));
            int consumableState = 0;
            // Type 0 maps to consumable state 2 with the carbon belt count, type 1 to state 1 with
            // the paper count, and type 3 to state 4 with the ribbon count. Any other type keeps
            // state 0 and reports no count.
            if (colorType == 0) {
                consumableState = 2;
                if (responseCallback != null) {
                    responseCallback.onCarbonBeltRemainCount(num);
                }
            } else if (colorType == 1) {
                consumableState = 1;
                if (responseCallback != null) {
                    responseCallback.onPaperRemainCount(num);
                }
            } else if (colorType == 3) {
                consumableState = 4;
                if (responseCallback != null) {
                    responseCallback.onRibbonRemainCount(num);
                }
            }
            // num lies in 0 to 65535, so this branch runs only for a count of 0, and onError and
            // BluetoothKit.clean run only when a callback is set.
            if (num <= 0) {
                if (responseCallback != null) {
                    responseCallback.onConsumableStateChange(consumableState, false);
                }
                if (responseCallback != null) {
                    responseCallback.onError();
                    BluetoothKit.clean();
                }
            } else {
                if (responseCallback != null) {
                    responseCallback.onConsumableStateChange(consumableState, true);
                }
            }
            position++;
        } else if (bytes[position] == 0x3F) {//耗材错误
            position++;
            byte b = bytes[position];
            if (responseCallback != null) {
                int type = 0;
                // Same type-to-state mapping as the count record: 0 to 2, 1 to 1, 3 to 4, and 0
                // for anything else.
                if (b == 0) {
                    type = 2;
                } else if (b == 1) {
                    type = 1;
                } else if (b == 3) {
                    type = 4;
                }
                responseCallback.onConsumableError(type);
            }
            position++;
        } else if (bytes[position] == 0x31) {//返回耗材信息
            position++;
            byte colorType = bytes[position];
            position++;
            byte pageCountH = bytes[position];
            position++;
            byte pageCountL = bytes[position];
            // Same big-endian count as tag 0x15, zero-padded to five digits, so 42 becomes
            // "00042"; the largest value, 65535, still fits.
            int pageCount = ((pageCountL & 0xFF) + ((pageCountH & 0xFF) * 256));
            String pageCountResult = String.format("%05d", pageCount);
            if (responseCallback != null && !TextUtils.isEmpty(pageCountResult)) {
                if (colorType == 0) {
                    responseCallback.onCarbonBeltInformationResult(pageCountResult);
                } else if (colorType == 1) {
                    responseCallback.onPaperBeltInformationResult(pageCountResult);
                } else if (colorType == 3) {
                    responseCallback.onRibbonInformationResult(pageCountResult);
                }
            }
            position++;
        } else if (bytes[position] == 0x25) {
            // The record is the tag and eight bytes; they pass through XBitmapUtil.nDecrpyt, and
            // the result is sent after SET_PAPER_SENSOR with no callback.
            byte[] n = new byte[8];
            for (int j = 0; j < 8; j++) {
                position++;
                n[j] = bytes[position];
            }
            byte[] nDecrpyt = XBitmapUtil.nDecrpyt(n);
            byte[] send = PrinterCommands.SET_PAPER_SENSOR;
            BluetoothKit.send(send, nDecrpyt);
            position++;
        } else if (bytes[position] == 0x0f) {
            position++;
            byte b = bytes[position];
            if (b == 0x0c && responseCallback != null) {
                responseCallback.onComplete();
            }
            position++;
        } else if (bytes[position] == 0x0a) {
            position++;
            // Copies every byte after the tag but the packet's last. With the tag at index 0 in a
            // 6-byte packet, that is bytes 1 to 4, and position ends at length - 1, which ends the
            // packet.
            int size = bytes.length - 1 - position;
            byte[] res = new byte[size];
            for (int k = 0; k < size; k++, position++) {
                res[k] = bytes[position];
            }
            if (responseCallback != null) {
                responseCallback.onCrcReceiver(res);
            }
        } else if (bytes[position] == 0x0e) {
            // CUT
            position++;
            // Masking turns the signed byte into 0 to 255 so it can match the int literals 0xb8
            // and 0xb9; the cancel record below casts the literal to byte instead.
            int b = bytes[position] & 0xFF;
            if (b == 0xb8 && responseCallback != null) {
                responseCallback.onCutterStateChanged(true);
            } else if (b == 0xb9 && responseCallback != null) {
                responseCallback.onCutterStateChanged(false);
            }
            position++;
        } else if (bytes[position] == 0x0b) {
            // 完成取消
            position++;
            byte b = bytes[position];
            if (b == (byte) 0xb8 && responseCallback != null) {
                // BluetoothKit.clean runs before onCancel, and neither runs without a callback.
                BluetoothKit.clean();
                responseCallback.onCancel();
            }
            position++;
        } else if (bytes[position] == 0x0c) {
            position++;
            byte r = bytes[position];
            if (responseCallback != null) {
                // Values 10, 11 and 38 map to clearance, continuous and black-label paper; other
                // values are consumed without a callback.
                switch (r) {
                    case 10:
                        responseCallback.onPaperType(PaperType.CLEARANCE);
                        break;
                    case 11:
                        responseCallback.onPaperType(PaperType.CONTINUOUS);
                        break;
                    case 38:
                        responseCallback.onPaperType(PaperType.BLACK_LABEL);
                        break;
                }
            }
            position++;
        } else if (bytes[position] == 0x17) {
            position++;
            int b = bytes[position] & 0xFF;
            if (b == 3) {
                if (responseCallback != null) {
                    responseCallback.onBluetoothType(1);
                }
            }
            position++;
        } else {
            // unknown response, skip the rest of the packet
            position = bytes.length - 1;
        }
        return position;
    }
}
