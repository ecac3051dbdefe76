/*
 * Drives a connected printer through PrinterKit calls and through raw replies pushed from
 * c.printer, then checks the recorder's events, PrinterInfo and the commands in the printer's log.
 * Each test builds a new ConnectedPrinter, and the After hook drops the link so that static SDK
 * state does not carry into the next test. await takes the event off the list, so awaiting the
 * same name twice needs two separate calls. Setting hold keeps the printer from answering, which
 * lets a test queue calls or replies before any answer arrives.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.module.mprinter.ConnectedPrinter;
import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;

import app.printer2.ResponseParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The printer's replies, as ResponseParser reads them, land in PrinterInfo and the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    @After
    public void closeLinks() {
        ConnectedPrinter.closeLinks();
    }

    @Test
    public void batteryRepliesReachTheQueuedCallbacksOnceAndLowLevelsWarn() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        // While held, both getBattery calls are made before any answer, so they share one pending
        // query.
        c.printer.hold = true;
        PrinterKit.getBattery(c.recorder);
        // Only one QUERY battery goes out for the two calls; sent removes it, and the later assert
        // shows no second one was logged.
        c.sent("QUERY battery");
        PrinterKit.getBattery(c.recorder);
        c.printer.hold = false;
        // The single answer reaches each queued callback exactly once, so 80 has to be awaited
        // twice.
        c.await("onBattery[80]");
        c.await("onBattery[80]");
        assertFalse(c.printer.log.contains("QUERY battery"));
        // the pending flag was cleared, so a new query goes out
        c.printer.battery = 3;
        PrinterKit.getBattery(c.recorder);
        c.await("onBattery[3]");
        c.await("onLowBattery[3]");
        // A reply that no query asked for still reaches the state listener as a low-battery
        // warning.
        c.printer.reply(0x04, 0xa4);
        c.await("onLowBattery[1]");
    }

    @Test
    public void powerOffTimeOfAnMSeriesPrinterGoesInStepsBothWays() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        PrinterKit.setPowerOffTime(45);
        PrinterKit.setPowerOffTime(240);
        // Of the two settings only one SET 27,78,7 line may remain, with option 6; the assert
        // below fails on any other.
        c.sent("SET 27,78,7 6");
        assertFalse(c.printer.log.toString(), c.printer.log.stream().anyMatch(l -> l.startsWith("SET 27,78,7")));
        PrinterKit.getPowerOffTime(c.recorder);
        // The time read back is 240, the last value set.
        c.await("onPowerOff[240]");
        // an option out of the table: its reply comes first
        c.printer.hold = true;
        c.printer.reply(0x09, 9);
        PrinterKit.getPowerOffTime(c.recorder);
        c.sent("QUERY power-off");
        c.printer.hold = false;
        // Option 9 has no entry in the table, so the callback gets -1 instead of a time.
        c.await("onPowerOff[-1]");
    }

    @Test
    public void powerOffTimeOfADSeriesPrinterGoesInFiveMinutes() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("D30-1");
        PrinterKit.setPowerOffTime(32);
        c.sent("SET 27,78,7 6");
        PrinterKit.getPowerOffTime(c.recorder);
        // On this model 32 minutes still goes out as option 6 and is read back as 30.
        c.await("onPowerOff[30]");
    }

    @Test
    public void coverAndPaperReportsUpdateStateCancelPrintingAndQueryOnward() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        PrinterKit.setOnPrintCompleteListener(c.recorder);
        c.printer.reportCover(true);
        // An open cover cancels printing before the cover change is reported.
        c.await("onCancel");
        c.await("onCoverStateChanged[true]");
        assertTrue(PrinterInfo.isCoverOpen());
        c.printer.reportCover(false);
        c.await("onCoverStateChanged[false]");
        // Closing the cover makes the SDK query the paper and then the paper type.
        c.sent("QUERY paper", "QUERY paper type");
        c.await("onPaperStateChanged[true]");
        c.printer.reportPaper(true);
        // reportPaper(true) leaves hasPaper false, so its argument marks the paper as missing.
        c.await("onPaperStateChanged[false]");
        assertFalse(PrinterInfo.isHasPaper());
        c.printer.reportPaper(false);
        c.await("onPaperStateChanged[true]");
        // When paper comes back, only the paper type is queried again.
        c.sent("QUERY paper type");
        assertTrue(PrinterInfo.isHasPaper());
        // a cover query answers the caller's own listener
        Field printer = PrinterKit.class.getDeclaredField("mPrinter");
        // mPrinter is a private static field, so reflection is needed to call getCoverState with a
        // listener of the test's own.
        printer.setAccessible(true);
        ((Printer) printer.get(null)).getCoverState(open -> c.events.add("cover[" + open + "]"));
        c.await("cover[false]");
    }

    @Test
    public void cutterTemperaturePaperTypeAndJobReplies() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        c.printer.reply(0x0e, 0xb8);
        c.await("onCutterStateChanged[true]");
        // Unlike an open cover, a cutter report does not cancel printing.
        assertFalse(c.events.contains("onCancel"));
        c.printer.reply(0x03, 0xa9);
        c.await("onHighTempStateChanged[true]");
        PrinterKit.getPaperType(c.recorder);
        c.await("onPaperType[1]");
        c.printer.reply(0x0c, 38);
        // Codes 38 and then 11 set PrinterInfo's paper type to 4 and to 2, the same codes
        // PrinterKitTest sees sent for those types; none of these replies calls onPaperType.
        c.js.waitFor(() -> PrinterInfo.getPaperType() == 4, 2000);
        c.printer.reply(0x0c, 12);
        c.printer.reply(0x0c, 11);
        c.js.waitFor(() -> PrinterInfo.getPaperType() == 2, 2000);
        assertEquals(2, PrinterInfo.getPaperType());
        assertFalse(c.events.toString(), c.events.stream().anyMatch(e -> e.startsWith("onPaperType")));
        c.printer.reply(0x0f, 0x0c);
        c.await("onComplete");
        c.printer.reply(0x0b, 0xb8);
        c.await("onCancel");
    }

    @Test
    public void consumableCountsInformationAndErrors() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        PrinterKit.getRFIDLabelInformation(c.recorder);
        c.printer.reply(0x15, 0, 0x01, 0x2c);
        // The two count bytes 0x01, 0x2c give 300 when read high byte first.
        c.await("onCarbonBeltRemainCount[300]");
        c.await("onConsumableStateChange[2, true]");
        c.printer.reply(0x15, 3, 0, 0);
        c.await("onRibbonRemainCount[0]");
        c.await("onConsumableStateChange[4, false]");
        // A ribbon count of 0 is reported as a consumable state change and as an error.
        c.await("onError");
        c.printer.reply(0x31, 3, 0, 42);
        // The information value is padded with zeros to five digits, so 42 becomes 00042.
        c.await("onRibbonInformationResult[00042]");
        // a reply that follows another in the same packet is read too
        c.printer.reply(0x3f, 1, 0x0e, 0xb8, 0);
        c.await("onConsumableError[1]");
        c.await("onCutterStateChanged[true]");
        ResponseParser parser = new ResponseParser();
        parser.setResponseCallback(c.recorder);
        // A parser created here reports to the recorder directly; the packet starts with a cutter
        // reply, and the block after it carries the four CRC bytes.
        parser.process(new byte[]{0x0e, (byte) 0xb8, 0x0a, 1, 2, 3, 4, 0}, c.printer.mac);
        c.await("onCrcReceiver[[1, 2, 3, 4]]");
    }
}
