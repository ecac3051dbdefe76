/*
 * Runs once per printer model: each run connects as that model, prints a 64 x 16 bitmap with a
 * black left half, and compares the printer's whole command log to the model's expected sequence,
 * joined with | and with LF lines dropped. It then reads back the first printed image and counts
 * black dots across its middle row, so each model's conversion has to keep the picture as well as
 * the command order.
 */
package com.module.mprinter.printer.support.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.module.mprinter.ConnectedPrinter;
import com.module.mprinter.PrinterKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collection;

import javax.imageio.ImageIO;

/**
 * Each driver that XPrinterFinder creates sends a 64 x 16 dot image (left half black) its own way.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DriverPrintPathTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> models() {
        // Each row gives the model, the paper code the printer reports, the copy count and the
        // expected log. Copies appear in different ways: M110 repeats INIT and RASTER, M108 sends
        // SET 31,17,33 2, D30S follows each raster with a feed, and B246D puts the count in TEXT
        // PRINT 1,2.
        return Arrays.asList(new Object[][]{
                {"M110", 10, 2, "INIT|RASTER 64x16|INIT|RASTER 64x16"},
                {"M108", 10, 2, "SET 27,78,17 1|SET 31,17,33 2|INIT|RASTER 48x16"},
                {"M108_Z", 11, 1, "SET 27,78,17 0|INIT|RASTER 48x16"},
                {"M120C", 10, 1, "INIT|RASTER 48x16"},
                {"M200", 10, 2, "SET 31,17,36 64|INIT|SET 31,17,33 2|RASTER 8x16|COMMAND 31,17,0"},
                {"D30", 10, 1, "SET 31,17,36 4|INIT|RASTER 8x16"},
                {"D30S", 11, 2, "INIT|RASTER 8x16|FEED 23|RASTER 8x16|FEED 23"},
                {"D50", 11, 1, "INIT|RASTER 8x16|FEED 17"},
                {"Q30", 10, 1, "SET 31,17,36 4|INIT|RASTER 8x16"},
                {"P12", 10, 1, "INIT|RASTER 8x16|FEED 13|FEED 13"},
                {"P1000", 10, 1, "INIT|SET 31,17,2 15|RASTER 8x16|FEED 2|FEED 2"},
                {"P5100", 10, 1, "INIT|SET 31,17,2 15|RASTER 8x16|FEED 2|FEED 2|FEED 2|FEED 2"},
                {"E600S", 10, 2, "INIT|LZO|RASTER 7x15|PACKET 5|INIT|LZO|RASTER 7x15|PACKET 5|PACKET 3"},
                {"B246D", 10, 2, "TEXT SSSCW 0,3,8,0,0,0,0,0,0,0,0,0,0,1,0|TEXT SIZE 8 mm,2 mm|TEXT DIRECTION 0,0|TEXT CLS|BITMAP 8x16|TEXT PRINT 1,2"},
        });
    }

    private final String model;
    /**
     * 10 keeps the printer's own paper code; any other value is set on the printer before
     * printing.
     */
    private final int paperCode;
    private final int copies;
    private final String expected;

    public DriverPrintPathTest(String model, int paperCode, int copies, String expected) {
        this.model = model;
        this.paperCode = paperCode;
        this.copies = copies;
        this.expected = expected;
    }

    @After
    public void closeLinks() {
        ConnectedPrinter.closeLinks();
    }

    @Test
    public void printsThroughItsOwnPath() throws Exception {
        ConnectedPrinter c = new ConnectedPrinter(model);
        // For a non-default code the paper type is queried first and must come back as 2, and the
        // log is then cleared so that only the print path is compared.
        if (paperCode != 10) {
            c.printer.paperCode = paperCode;
            PrinterKit.getPaperType(c.recorder);
            c.await("onPaperType[2]");
            c.printer.log.clear();
        }
        PrinterKit.setOnPrintCompleteListener(c.recorder);
        Bitmap bitmap = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(0, 0, 32, 16, new android.graphics.Paint());
        PrinterKit.printBitmap(bitmap, copies);
        c.await("onComplete");
        // The extra wait lets commands sent after onComplete, such as trailing feeds or packets,
        // reach the log before it is compared.
        Thread.sleep(200);
        assertEquals(expected, String.join("|", c.printer.log).replaceAll("\\|LF", ""));
        BufferedImage image = ImageIO.read(c.printer.printed.get(0));
        int black = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            black += image.getRGB(x, image.getHeight() / 2) == 0xff000000 ? 1 : 0;
        }
        // 32 of the 64 dots were drawn black; 28 to 34 leaves room for how each model scales or
        // pads the row.
        assertTrue(model + " black dots " + black, black >= 28 && black <= 34);
    }
}
