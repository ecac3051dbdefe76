// Stand-in for a Bluetooth label printer (a device, not rebuilt): it takes the app's side of the
// shadowed RFCOMM socket, answers as the app's response parsers expect and keeps what it was sent,
// saving every printed image as a PNG. See README.
package stubs.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.printer.core.transport.bluetooth.ClassicBluetooth;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoDecompressor;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class StandInPrinter {
    public final String mac;
    public final String name;
    public final String serial;
    public final File outputDir;
    /** One readable line per command received, in order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** The PNG files of the images printed so far. */
    public final List<File> printed = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean answerSerial = true;
    /** Holds the replies back while true, as a slow printer would. */
    public volatile boolean hold;
    /** Answers firmware pieces with a wrong CRC. */
    public volatile boolean badCrc;
    public volatile boolean coverOpen;
    public volatile boolean paperOut;
    public volatile int battery = 80;
    public volatile int paperRemain = 200;

    private final BluetoothSocket socket;
    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    public volatile int paperCode = 10;
    private int powerOffOption = 2;
    private String config = "0,3,8,0,0,0,0,0,0,0,0,0,0,1,0";
    private boolean lzoRaster;

    public StandInPrinter(String mac, String name, File outputDir) throws IOException {
        this.mac = mac;
        this.name = name;
        this.outputDir = outputDir;
        // The serial is built from the MAC rather than stored: "00:11:22:33:44:55" gives
        // "SN001122334455000", cut to fifteen characters as "SN0011223344550".
        this.serial = ("SN" + mac.replace(":", "") + "000").substring(0, 15);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING | 0x80));
        socket = device.createRfcommSocketToServiceRecord(ClassicBluetooth.SERIAL_PORT_UUID);
        Thread reader = new Thread(this::readLoop, "StandInPrinter-reader");
        reader.setDaemon(true);
        reader.start();
        Thread writer = new Thread(this::writeLoop, "StandInPrinter-writer");
        writer.setDaemon(true);
        writer.start();
    }

    /** Found by discovery, as the system reports a device in range; call on the main thread. */
    public void announce(Context context, short rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reports the cover opened or closed, as the printer does by itself. */
    public void reportCover(boolean open) {
        coverOpen = open;
        reply(0x05, open ? 0x99 : 0x98);
    }

    /** Reports the paper run out or put back, as the printer does by itself. */
    public void reportPaper(boolean out) {
        paperOut = out;
        reply(0x06, out ? 0x88 : 0x89);
    }

    /** Sends bytes as if the printer had sent them. */
    public void reply(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        replies.offer(data);
    }

    private void reply(String line) {
        replies.offer((line + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private void writeLoop() {
        try {
            OutputStream out = shadowOf(socket).getInputStreamFeeder();
            while (true) {
                byte[] reply = replies.take();
                while (hold) {
                    Thread.sleep(10);
                }
                out.write(reply);
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            log.add("LINK " + e.getMessage());
        }
    }

    private void readLoop() {
        DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        try {
            while (true) {
                command(in, in.readUnsignedByte());
            }
        } catch (IOException e) {
            log.add("LINK " + e.getMessage());
        }
    }

    private void command(DataInputStream in, int b) throws IOException {
        if (b == 0x1f) {
            in.readUnsignedByte();
            prefixed(in, in.readUnsignedByte());
        } else if (b == 0x1b) {
            int c = in.readUnsignedByte();
            if (c == 0x40) {
                log.add("INIT");
            } else if (c == 0x64) {
                log.add("FEED " + in.readUnsignedByte());
            } else {
                int sel = in.readUnsignedByte();
                if (sel == 10 || sel == 11 || sel == 38) {
                    log.add("DEFAULT PAPER " + sel);
                } else {
                    int value = in.readUnsignedByte();
                    if (sel == 7) {
                        powerOffOption = value;
                    }
                    log.add("SET 27," + c + "," + sel + " " + value);
                }
            }
        } else if (b == 0x1d) {
            in.readUnsignedByte();
            in.readUnsignedByte();
            in.readUnsignedByte();
            int widthBytes = in.readUnsignedByte() | in.readUnsignedByte() << 8;
            int height = in.readUnsignedByte() | in.readUnsignedByte() << 8;
            byte[] bits = new byte[widthBytes * height];
            if (lzoRaster) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                while (chunks.size() < bits.length) {
                    byte[] chunk = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8 | in.readUnsignedByte() << 16];
                    in.readFully(chunk);
                    chunks.write(unLzo(chunk, bits.length - chunks.size()));
                }
                bits = chunks.toByteArray();
                lzoRaster = false;
            } else {
                in.readFully(bits);
            }
            log.add("RASTER " + widthBytes + "x" + height);
            save(bits, widthBytes, height, true);
            reply(0x0f, 0x0c);
        } else if (b == 0x00) {
            byte[] packet = new byte[6];
            in.readFully(packet);
            log.add("PACKET " + packet[4]);
        } else if (b >= 'A' && b <= 'z') {
            text(in, b);
        } else if (b == '\n') {
            log.add("LF");
        } else if (b != '\r') {
            log.add("UNKNOWN " + b);
        }
    }

    private void prefixed(DataInputStream in, int sel) throws IOException {
        switch (sel) {
            case 9:
                log.add("QUERY serial");
                if (answerSerial) {
                    byte[] sn = serial.getBytes(StandardCharsets.US_ASCII);
                    byte[] data = new byte[16];
                    data[0] = 0x08;
                    System.arraycopy(sn, 0, data, 1, 15);
                    replies.offer(data);
                }
                break;
            case 7:
                log.add("QUERY firmware");
                // Every firmware query gets the same fixed version bytes.
                reply(0x07, 1, 0, 3);
                break;
            case 4:
                log.add("QUERY battery");
                reply(0x04, battery);
                break;
            case 6:
                log.add("QUERY power-off");
                reply(0x09, powerOffOption);
                break;
            case 25:
                log.add("QUERY paper type");
                reply(0x0c, paperCode);
                break;
            case 17:
                log.add("QUERY paper");
                reply(0x06, paperOut ? 0x88 : 0x89);
                break;
            case 18:
                log.add("QUERY cover");
                reply(0x05, coverOpen ? 0x99 : 0x98);
                break;
            case 27:
                log.add("QUERY cutter");
                reply(0x0e, 0xb9);
                break;
            case 34:
                log.add("QUERY rfid remain");
                reply(0x15, 1, paperRemain >> 8, paperRemain & 0xff);
                break;
            case 49:
                log.add("QUERY rfid info");
                reply(0x31, 1, paperRemain >> 8, paperRemain & 0xff);
                break;
            case 10:
            case 11:
            case 38:
                paperCode = sel;
                log.add("PAPER " + sel);
                break;
            case 2:
            case 33:
            case 35:
            case 36:
                log.add("SET 31,17," + sel + " " + in.readUnsignedByte());
                break;
            case 0x35:
                lzoRaster = in.readUnsignedByte() == 1;
                log.add("LZO");
                break;
            case 0xf1:
                // The eight answer bytes are read and dropped: nothing checks them and nothing is
                // replied, so any answer passes.
                in.readFully(new byte[8]);
                log.add("CHALLENGE ANSWER");
                break;
            case 64:
                byte[] piece = new byte[in.readInt()];
                in.readFully(piece);
                CRC32 crc = new CRC32();
                crc.update(piece);
                long value = crc.getValue() + (badCrc ? 1 : 0);
                log.add("UPDATE " + piece.length);
                reply(0x0a, (int) (value >> 24) & 0xff, (int) (value >> 16) & 0xff, (int) (value >> 8) & 0xff, (int) value & 0xff, 0);
                break;
            default:
                log.add("COMMAND 31,17," + sel);
        }
    }

    /** The text protocol: SSS requests and the label commands. */
    private void text(DataInputStream in, int first) throws IOException {
        StringBuilder line = new StringBuilder().append((char) first);
        int commas = 0;
        int c;
        while ((c = in.readUnsignedByte()) != '\r' && c != '\n') {
            line.append((char) c);
            commas += c == ',' ? 1 : 0;
            if (line.indexOf("BITMAP ") == 0 && commas == 6) {
                String[] f = line.substring(7).split(",");
                int widthBytes = Integer.parseInt(f[2]);
                int height = Integer.parseInt(f[3]);
                byte[] data = new byte[Integer.parseInt(f[5])];
                in.readFully(data);
                log.add("BITMAP " + widthBytes + "x" + height);
                save(unLzo(data, widthBytes * height), widthBytes, height, false);
                return;
            }
        }
        String s = line.toString();
        log.add("TEXT " + s);
        if (s.startsWith("SSSGETSN") && answerSerial) {
            reply("SSSGETSN: " + serial);
        } else if (s.startsWith("SSSGETVERSION")) {
            reply("SSSGETVERSION: 1.0.3");
        } else if (s.startsWith("SSSGETPAPER")) {
            reply("SSSGETPAPER: " + (paperOut ? "NO" : "YES"));
        } else if (s.equals("SSSCR")) {
            reply("SSSCR " + config);
        } else if (s.startsWith("SSSCW ")) {
            config = s.substring(6);
        } else if (s.startsWith("PRINT ")) {
            reply("SSSGETPRINTING: DONE");
        }
    }

    /** LZO1X data that unpacks to at most maxSize bytes. */
    private static byte[] unLzo(byte[] data, int maxSize) throws IOException {
        LzoDecompressor decompressor = LzoLibrary.getInstance().newDecompressor(LzoAlgorithm.LZO1X, null);
        byte[] out = new byte[maxSize];
        lzo_uintp length = new lzo_uintp(maxSize);
        if (decompressor.decompress(data, 0, data.length, out, 0, length) != 0) {
            throw new IOException("bad LZO data");
        }
        return Arrays.copyOf(out, length.value);
    }

    /** One bit a dot, first dot in the high bit; blackIsSet tells which value is black. */
    private void save(byte[] bits, int widthBytes, int height, boolean blackIsSet) throws IOException {
        paperRemain--;
        BufferedImage image = new BufferedImage(widthBytes * 8, height, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                boolean set = (bits[y * widthBytes + x / 8] >> (7 - x % 8) & 1) == 1;
                image.setRGB(x, y, set == blackIsSet ? 0xff000000 : 0xffffffff);
            }
        }
        outputDir.mkdirs();
        File file = new File(outputDir, "label-" + (printed.size() + 1) + ".png");
        ImageIO.write(image, "png", file);
        printed.add(file);
    }
}
