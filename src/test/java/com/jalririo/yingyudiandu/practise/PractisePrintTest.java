/*
 * Drives the practise worksheet screen under Robolectric with native graphics, and swaps
 * PrintManager for a shadow that records the print request instead of printing. Each test opens
 * the screen with the same title and a class id, waits for the page list to fill, then follows one
 * path: printing and saving a multi-page worksheet, an empty class, or a class whose long question
 * needs an extra page. The shadow's static fields are the only link between the activity's print
 * call and the assertions that inspect it.
 */
package com.jalririo.yingyudiandu.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The printable worksheet of a class: pages, printing through the print framework, saving, closing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PractisePrintTest.ShadowPrintManager.class)
public class PractisePrintTest extends AppTestBase {

    /** This machine has no print service: the job handed to it is kept for the test. */
    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        /**
         * Filled by print() below; the test polls adapter for a non-null value to learn that the
         * print call happened, then reads all three fields.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;
        static PrintAttributes attributes;

        /**
         * Stands in for PrintManager.print so no print service is needed; because null comes back
         * instead of a PrintJob, the test drives the captured adapter's onLayout itself.
         */
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            attributes = printAttributes;
            return null;
        }
    }

    /** Opened as GroupedListAdapter's 打印 does. */
    private static PractisePrintActivity open(String cid) {
        // Only cid differs between tests and picks which class's worksheet is loaded; setup()
        // takes the activity through create, start and resume before get() returns it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractisePrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "三年级上册英语人教版Unit 1 Hello!Part A 课时练习");
        bundle.putString("cid", cid);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(PractisePrintActivity.class, intent).setup().get();
    }

    @Test
    public void theWorksheetIsPrintedAsAnA4PdfAndSavedToTheGallery() throws Exception {
        PractisePrintActivity activity = open("101");
        RecyclerView pages = activity.findViewById(R.id.recyclerview_print_image);
        await("the pages", () -> pages.getAdapter().getItemCount() > 0);
        // The extra idle lets delayed UI updates finish before the bottom bar and progress layout
        // are checked, and count is read only afterwards so it matches the pages the PDF is built
        // from.
        idle(2100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_progress).getVisibility());
        int count = pages.getAdapter().getItemCount();

        activity.findViewById(R.id.tv_print).performClick();
        // Printing does not finish within the click, so the test waits for the shadow to receive
        // the adapter instead of asserting straight after performClick.
        await("the print job", () -> ShadowPrintManager.adapter != null);
        assertEquals("task print for practise", ShadowPrintManager.jobName);
        assertEquals(PrintAttributes.MediaSize.ISO_A4, ShadowPrintManager.attributes.getMediaSize());
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, ShadowPrintManager.attributes.getColorMode());
        // The activity writes its PDF to this fixed name under the user image folder, and the test
        // reopens it from the same path.
        File pdf = new File(FileUtils.getUserPath(activity, "/user_image/") + "practise_pdf.pdf");
        assertTrue(pdf.exists());

        // the print framework gets the PDF: one A4-shaped page per preview page, laid out as a
        // document of unknown length, and a cancelled layout is reported as such
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        assertEquals(count, reader.getNumberOfPages());
        // A4 is 210 by 297 mm, so height over width is about 1.414, which is √2 within the 0.01
        // tolerance; this checks the page shape, not its absolute size.
        assertEquals(Math.sqrt(2), reader.getPageSize(1).getHeight() / reader.getPageSize(1).getWidth(), 0.01);
        reader.close();
        // One-element arrays let the anonymous callback hand results back, since locals captured
        // by an inner class must be effectively final.
        android.print.PrintDocumentInfo[] info = new android.print.PrintDocumentInfo[1];
        boolean[] cancelled = new boolean[1];
        PrintDocumentAdapter.LayoutResultCallback layout = new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(android.print.PrintDocumentInfo i, boolean changed) {
                info[0] = i;
            }

            @Override
            public void onLayoutCancelled() {
                cancelled[0] = true;
            }
        };
        // A fresh, uncancelled signal, with null old attributes and null extras, must reach
        // onLayoutFinished with a PAGE_COUNT_UNKNOWN document.
        ShadowPrintManager.adapter.onLayout(null, ShadowPrintManager.attributes, new CancellationSignal(), layout, null);
        assertEquals(android.print.PrintDocumentInfo.PAGE_COUNT_UNKNOWN, info[0].getPageCount());
        // The signal is cancelled before onLayout runs, so the adapter has to check it and report
        // onLayoutCancelled; otherwise cancelled[0] stays false.
        CancellationSignal cancel = new CancellationSignal();
        cancel.cancel();
        ShadowPrintManager.adapter.onLayout(null, ShadowPrintManager.attributes, cancel, layout, null);
        assertTrue(cancelled[0]);

        // saving: one picture per page, from API 29 through MediaStore
        java.util.List<java.io.ByteArrayOutputStream> saved = new java.util.ArrayList<>();
        // Page i gets its own stream, registered for the MediaStore image URI with id i, so the
        // shadow resolver routes each page the activity writes to the test; this relies on the
        // inserts getting ids 1 to count in order.
        for (int i = 1; i <= count; i++) {
            java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
            saved.add(picture);
            org.robolectric.Shadows.shadowOf(activity.getContentResolver()).registerOutputStream(
                    android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i), picture);
        }
        activity.findViewById(R.id.tv_save).performClick();
        idle(100);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // One insert per page shows every page was saved as its own image.
        assertEquals(count, org.robolectric.Shadows.shadowOf(activity.getContentResolver()).getInsertStatements().size());
        for (java.io.ByteArrayOutputStream picture : saved) {
            byte[] png = picture.toByteArray();
            // Bytes 1 to 3 of a PNG signature are the ASCII letters P, N and G; the length check
            // keeps those reads in bounds.
            assertTrue(png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
            // Each page overwrites the same file, so only the last page is left there to look at.
            java.nio.file.Files.write(new File("target/practise_page.png").toPath(), png);
        }
    }

    @Test
    public void anEmptyClassShowsThatItIsBeingMadeAndCloseEndsEveryPractiseScreen() {
        // The grade screen is built first so the test can show that the close button on the print
        // screen also finishes a different practise screen.
        PractiseSelectGradeActivity units = Robolectric.buildActivity(PractiseSelectGradeActivity.class).setup().get();
        PractisePrintActivity activity = open("201");
        View empty = activity.findViewById(R.id.empty_view);
        await("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("内容正在制作中~", text(empty, R.id.tv_empty_content));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
        activity.findViewById(R.id.tv_web_off).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(units.isFinishing());
        assertNotNull(units);
    }

    @Test
    public void aQuestionTallerThanAPageGetsAPageOfItsOwn() {
        // a long passage (class 104, reached only here): more than a page high
        PractisePrintActivity activity = open("104");
        RecyclerView pages = activity.findViewById(R.id.recyclerview_print_image);
        await("the pages", () -> pages.getAdapter().getItemCount() > 0);
        // Class 104 has a question taller than one page, and it comes out as exactly three pages.
        assertEquals(3, pages.getAdapter().getItemCount());
    }
}
