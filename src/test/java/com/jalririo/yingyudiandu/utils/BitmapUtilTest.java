/*
 * Checks the bitmap helpers against exact sizes. It covers trimming blank borders with a margin
 * clamped to the picture, joining two bitmaps side by side or stacked, widening to A4 proportions,
 * and writing pictures into a PDF that is read back with PdfReader. Test bitmaps come from marks,
 * which places single black pixels on white so that each crop edge is known in advance.
 */
package com.jalririo.yingyudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The picture helpers the print, dictation and handwriting screens use. */
public class BitmapUtilTest extends AppTestBase {

    /** A white w x h bitmap with black pixels at the given x,y pairs. */
    private static Bitmap marks(int w, int h, int... xy) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // The varargs are read in x,y pairs, so xy must hold an even count of values inside the
        // bitmap.
        for (int i = 0; i < xy.length; i += 2) bitmap.setPixel(xy[i], xy[i + 1], Color.BLACK);
        return bitmap;
    }

    @Test
    public void cropsTheBlankKeepingTheEdgeRowsAndColumnsOfTheContent() {
        // Black pixels sit at (3,2) and (8,6). Columns 3..8 give width 6 and rows 2..6 give height
        // 5, so the two marks land on opposite corners.
        Bitmap cropped = BitmapUtil.clearBlank(marks(20, 10, 3, 2, 8, 6), 0, Color.WHITE);
        assertEquals(6, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.BLACK, cropped.getPixel(0, 0));
        assertEquals(Color.BLACK, cropped.getPixel(5, 4));

        // the margin is added, but not past the picture's edges
        Bitmap margin = BitmapUtil.clearBlank(marks(20, 10, 3, 2, 8, 6), 2, Color.WHITE);
        assertEquals(10, margin.getWidth());
        assertEquals(9, margin.getHeight());

        // content only in the first column
        Bitmap first = BitmapUtil.clearLRBlank(marks(20, 10, 0, 4), 0, Color.WHITE);
        assertEquals(1, first.getWidth());
        assertEquals(10, first.getHeight());
        Bitmap lr = BitmapUtil.clearLRBlank(marks(20, 10, 5, 1, 19, 9), 3, Color.WHITE);
        assertEquals(18, lr.getWidth()); // columns 2..19
        assertNull(BitmapUtil.clearLRBlank(null, 0, Color.WHITE));
    }

    @Test
    public void splicesAndPadsToA4() {
        // Side by side, the widths add (30+20) and the taller height wins. Stacked, the heights
        // add and the wider width wins.
        Bitmap h = BitmapUtil.spliceHorizontal(marks(30, 10), marks(20, 40));
        assertEquals(50, h.getWidth());
        assertEquals(40, h.getHeight());
        Bitmap v = BitmapUtil.spliceVertical(marks(30, 10), marks(20, 40));
        assertEquals(30, v.getWidth());
        assertEquals(50, v.getHeight());
        // A margin of 50 on each side gives width 600. The height 848 is 600 × 297/210 ≈ 848.6,
        // cut to a whole pixel.
        Bitmap a4 = BitmapUtil.setBitmapToA4(marks(500, 100), 50);
        assertEquals(600, a4.getWidth());
        assertEquals(848, a4.getHeight());
        // 100 on each side widens 500 to 700.
        assertEquals(700, BitmapUtil.setBitmapLeftAndRight(marks(500, 100), 100).getWidth());
    }

    @Test
    public void makesAPdfWithAPagePerPicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File png = new File(dir, "print_page" + i + ".png");
            ImageIO.write(new BufferedImage(200, 280, BufferedImage.TYPE_INT_RGB), "png", png);
            pictures.add(png.getPath());
        }
        String pdf = new File(dir, "print.pdf").getPath();
        // 595 by 842 points is A4. On success the output path is returned.
        assertEquals(pdf, BitmapUtil.imgOfPdf(595, 842, pictures, pdf));
        PdfReader reader = new PdfReader(pdf);
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(595, reader.getPageSize(1).getWidth(), 0.5);
        assertEquals(842, reader.getPageSize(2).getHeight(), 0.5);
        reader.close();

        // a picture that is not there gives no PDF
        pictures.add(new File(dir, "print_none.png").getPath());
        // One missing file gives null instead of a path.
        assertNull(BitmapUtil.imgOfPdf(595, 842, pictures, new File(dir, "print_bad.pdf").getPath()));
    }
}
