/*
 * Robolectric tests for PdfViewer, which is opened with a File in the "FILE" extra. They cover
 * paging through a generated PDF, falling back to the bundled report when the file is missing, and
 * closing the descriptor of a file that is no PDF. assertShows checks the page index, which of the
 * two buttons are enabled, and the size and centre pixel of the rendered bitmap.
 */
package com.taldavel.endesapt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PdfViewerTest extends PortalCase {

    public ActivityController<PdfViewer> controller;

    public PdfViewer open(File file) {
        controller = Robolectric.buildActivity(PdfViewer.class, new Intent(app, PdfViewer.class).putExtra("FILE", file)).setup();
        return controller.get();
    }

    public static void assertShows(PdfViewer viewer, int index, boolean previous, boolean next, int width, int height) {
        assertEquals(index, viewer.currentPage.getIndex());
        assertEquals(previous, viewer.prePageButton.isEnabled());
        assertEquals(next, viewer.nextPageButton.isEnabled());
        Bitmap page = ((BitmapDrawable) viewer.imageViewPdf.getDrawable()).getBitmap();
        assertEquals(width + "x" + height, page.getWidth() + "x" + page.getHeight());
        // A blank page renders as white, so the centre pixel tells a rendered page from an empty
        // bitmap.
        assertEquals(Color.WHITE, page.getPixel(width / 2, height / 2));
    }

    @Test
    public void showsOnePageAtATimeWithPreviousAndNext() throws Exception {
        File file = new File(app.getFilesDir(), "documento.pdf");
        // PDFBox writes three pages of different sizes, so each shown bitmap can be matched to its
        // page. Sizes are in points with the fraction dropped: A6 is about 297.6 by 419.5 points,
        // which gives 297x419.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A5));
            document.addPage(new PDPage(PDRectangle.LETTER));
            document.addPage(new PDPage(PDRectangle.A6));
            document.save(file);
        }
        PdfViewer viewer = open(file);
        // On the first page previous is disabled and next enabled; on the last page only previous
        // stays enabled.
        assertShows(viewer, 0, false, true, 419, 595);
        click(viewer.nextPageButton);
        assertShows(viewer, 1, true, true, 612, 792);
        click(viewer.nextPageButton);
        assertShows(viewer, 2, true, false, 297, 419);
        click(viewer.prePageButton);
        assertShows(viewer, 1, true, true, 612, 792);

        // The back button returns to MainActivity and finishes the viewer.
        click(viewer.findViewById(R.id.button_back));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void missingFileGetsTheBundledReport() throws Exception {
        File file = new File(app.getFilesDir(), "relatorio.pdf");
        assertFalse(file.exists());
        PdfViewer viewer = open(file);

        try (InputStream report = app.getAssets().open("report.pdf")) {
            // The missing file is created as a byte-for-byte copy of the report.pdf asset before
            // it is opened.
            assertArrayEquals(report.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertEquals(3, viewer.getPageCount());
        assertShows(viewer, 0, false, true, 595, 842);
    }

    @Test
    public void aFileThatIsNoPdfShowsNothingAndClosesOnStop() throws Exception {
        File file = new File(app.getFilesDir(), "invalido.pdf");
        Files.write(file.toPath(), "não é um PDF".getBytes("UTF-8"));
        PdfViewer viewer = open(file);
        // Opening fails for text that is no PDF, which leaves renderer null while the descriptor
        // stays open until onStop closes it.
        assertNull(viewer.renderer);
        controller.pause().stop();
        assertFalse(viewer.fileDescriptor.getFileDescriptor().valid());
    }
}
