/*
 * Holds the raw byte sequences the drivers send, as shared static arrays. Most begin with the
 * CMD_PREFIX pair and one opcode byte, some with the CMD_BASE pair, and the rest stand alone.
 */
package app.printer.codec;

public class PrinterCommands {


  /**
   * Arrays are handed out without copying, so writing into one changes it for every later send;
   * final on SET_COPIES and NULL_COMMAND stops only reassignment, not element writes.
   */
  public static byte[] QUERY_FIRMWARE_VERSION = { 31, 17, 7 };
  public static byte[] SET_DENSITY = { 31, 17, 8 };
  public static byte[] QUERY_SERIAL = { 31, 17, 9 };
  public static byte[] SET_DOT_SIZE = { 31, 17, 14 };
  public static byte[] QUERY_PAPER_STATE = { 31, 17, 17 };
  public static byte[] QUERY_COVER_STATE = { 31, 17, 18 };
  public static byte[] QUERY_HIGH_TEMP_STATE = { 31, 17, 19 };
  public static byte[] QUERY_PAPER_WIDTH = { 31, 17, 24 };
  public static byte[] QUERY_PAPER_TYPE = { 31, 17, 25 };
  public static byte[] QUERY_CUTTER_STATE = { 31, 17, 27 };
  public static byte[] QUERY_MAC = { 31, 17, 32 };
  public static byte[] QUERY_CONSUMABLE_REMAIN = { 31, 17, 34 };
  public static byte[] QUERY_CONSUMABLE_INFO = { 31, 17, 49 };
  public static byte[] QUERY_BLUETOOTH_TYPE = { 31, 17, 56 };
  public static byte[] SET_PRINT_DENSITY = { 31, 17, 2 };
  public static byte[] QUERY_BATTERY = { 31, 17, 4 };
  public static byte[] QUERY_POWER_OFF_TIME = { 31, 17, 6 };
  // Followed by a 4-byte big-endian length and that many bytes of firmware
  public static byte[] UPDATE_PACKET = { 31, 17, 64 };

  // 命令开始标识符
  public static byte[] CMD_PREFIX = { 31, 17 };
  public static byte[] SET_HEAT = { 31, 17, 20 };
  public static byte[] SET_SPACING = { 31, 17, 21 };
  public static byte[] SET_ALIGN_MODE = { 31, 17, 22 };

  /**
   * D30Printer sends this followed by a separate one-byte copy count.
   */
  public static final byte[] SET_COPIES = { 31, 17, 33 };
  public static byte[] SET_SPEED_FINE = { 31, 17, 35 };
  public static byte[] SET_LEFT_MARGIN = { 31, 17, 36 };
  public static byte[] SET_DEFAULT_PRINT_DENSITY = { 27, 78, 4 };
  public static byte[] SET_POWER_OFF_TIME = { 27, 78, 7 };
  public static byte[] CMD_BASE = {27, 78};
  public static byte[] SET_DEFAULT_RATE = { 27, 78, 13 };
  public static byte[] SET_PRINTER_ORDER = { 27, 78, 17 };
  /**
   * Needs an argument byte after it, as D30Printer.FEED_COMMAND appends.
   */
  public static byte[] FEED_LINES = {27, 100};
  /**
   * Sent directly before the encoded bitmap, whose own first 4 bytes give width in bytes and
   * height.
   */
  public static byte[] RASTER_IMAGE = {0x1d, 0x76, 0x30, 0};
  public static byte[] INIT_PRINTER = {27, 64};
  public static byte[] LINE_FEED = {10};
  /**
   * Java stores -15 as the byte 0xF1, which is what goes on the wire.
   */
  public static byte[] SET_PAPER_SENSOR = { 31, 17, -15 };

  public static final byte[] NULL_COMMAND = { (byte)31, (byte)17, 0 };
}
