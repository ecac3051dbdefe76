/*
 * Checks PrinterKit.update using zip packages built on the fly. A package for the connected model
 * is sent in 1024-byte UPDATE pieces and reports 1; a package for another model reports 3; a file
 * that is not a zip, or a printer that reports a bad CRC, reports 2. cancelUpdate stops the
 * sending without any result, and a later update works again.
 */
package com.module.mprinter.printer.support.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.module.mprinter.ConnectedPrinter;
import com.module.mprinter.PrinterKit;
import com.module.mprinter.printer.listener.callback.OnUpdateListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdaterTest {

    @After
    public void closeLinks() {
        ConnectedPrinter.closeLinks();
    }

    /**
     * The package holds update.json, which names the model type and the firmware entry, followed
     * by that entry's bytes.
     */
    private static File updatePackage(String type, int size) throws Exception {
        File file = File.createTempFile("update", ".zip");
        byte[] firmware = new byte[size];
        // Seeding with the size makes the firmware bytes the same on every run.
        new Random(size).nextBytes(firmware);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("update.json"));
            zip.write(("{\"type\": \"" + type + "\", \"firmware\": \"fw.bin\"}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("fw.bin"));
            zip.write(firmware);
        }
        return file;
    }

    private static OnUpdateListener listener(ConnectedPrinter c) {
        // Every result is recorded as onUpdateResult[n] so it can be awaited like the recorder's
        // events.
        return result -> c.events.add("onUpdateResult[" + result + "]");
    }

    @Test
    public void aPackageForThePrintersModelIsSentPieceByPiece() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        String path = updatePackage("M110", 2500).getPath();
        PrinterKit.update(path, listener(c));
        // A second update started while the first is running is ignored: only one result arrives.
        PrinterKit.update(path, listener(c));
        c.await("onUpdateResult[1]");
        Thread.sleep(300);
        // 2500 bytes go out as 1024 + 1024 + 452, and the extra wait shows no second copy follows.
        assertEquals("[UPDATE 1024, UPDATE 1024, UPDATE 452]", c.printer.log.toString());
        assertTrue(c.events.isEmpty());
    }

    @Test
    public void anotherModelAnUnreadablePackageOrABadCrcFail() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        PrinterKit.update(updatePackage("D30", 100).getPath(), listener(c));
        // A package for another model fails with 3, and nothing is sent.
        c.await("onUpdateResult[3]");
        File junk = File.createTempFile("junk", ".zip");
        Files.write(junk.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        PrinterKit.update(junk.getPath(), listener(c));
        c.await("onUpdateResult[2]");
        // Neither of the failed packages sent any piece.
        assertTrue(c.printer.log.isEmpty());
        c.printer.badCrc = true;
        PrinterKit.update(updatePackage("M110", 3000).getPath(), listener(c));
        c.await("onUpdateResult[2]");
        // After a bad CRC the sending stops once the first piece has gone out.
        assertEquals("[UPDATE 1024]", c.printer.log.toString());
    }

    @Test
    public void cancelStopsSending() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter("M110");
        // Held, the printer does not acknowledge, so only the first piece leaves before the
        // cancel.
        c.printer.hold = true;
        PrinterKit.update(updatePackage("M110", 200 * 1024).getPath(), listener(c));
        c.sent("UPDATE 1024");
        PrinterKit.cancelUpdate();
        c.printer.hold = false;
        Thread.sleep(300);
        // Once the printer is released, no further piece is sent and no result is reported.
        assertTrue(c.printer.log.toString(), c.printer.log.isEmpty());
        assertTrue(c.events.isEmpty());
        PrinterKit.update(updatePackage("M110", 10).getPath(), listener(c));
        c.await("onUpdateResult[1]");
        // Cancelling leaves no state behind that would block the next update.
        assertFalse(c.printer.log.isEmpty());
    }
}
