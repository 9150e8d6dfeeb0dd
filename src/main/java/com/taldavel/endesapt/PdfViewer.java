package com.taldavel.endesapt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a PDF one page at a time with PdfRenderer, which needs API 21 or higher.
 */
public class PdfViewer extends AppCompatActivity {
    /**
     * Image view showing the rendered file
     */
    @BindView(R.id.pdf_image) public ImageView imageViewPdf;
    @BindView(R.id.button_pre_doc) public FloatingActionButton prePageButton;
    @BindView(R.id.button_next_doc) public FloatingActionButton nextPageButton;
    /**
     * PdfRenderer.
     * PdfRenderer is added for API 21 and higher
     */
    public PdfRenderer renderer;
    /**
     * Page being shown
     * PdfRenderer.Page needs API 21 or higher
     */
    public PdfRenderer.Page currentPage;
    /**
     * Document file descriptor
     */
    public ParcelFileDescriptor fileDescriptor;
    /**
     * Index of page being rendered
     */
    public int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        ButterKnife.bind(this);
        pageIndex = 0;
        // FLAG_SECURE keeps the rendered pages out of screenshots and recent-apps thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // 2000 is the request code echoed to onRequestPermissionsResult. onStart opens the file
        // whatever the user answers.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 2000);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onStart() {
        super.onStart();
        try {
            // Expects a File stored under "FILE". Missing extras raise NullPointerException, and
            // only IOException is caught here.
            File inFile = (File) getIntent().getExtras().get("FILE");
            //open pdf
            openPdf(getApplicationContext(), inFile);
            //Display pdf content
            showPage(pageIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onStop() {
        try {
            // The renderer is closed on every stop and rebuilt in onStart, so the file is reopened
            // each time the screen returns.
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens pdf to be render, copying the bundled report first if the file does not exist
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void openPdf(Context context, File pdfCopy) throws IOException {
        // The asset is copied only when the target is absent. An existing file is used as it is.
        if (!pdfCopy.exists()) {
            AssetManager assetManager = context.getAssets();
            try (InputStream in = assetManager.open("report.pdf");
                 OutputStream out = new FileOutputStream(pdfCopy)) {

                // Copies in 1 KiB chunks. read returns -1 only at end of stream.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        fileDescriptor = ParcelFileDescriptor.open(pdfCopy, ParcelFileDescriptor.MODE_READ_ONLY);
        // Check if file descriptor is ok to open
        if (null != fileDescriptor) {
            // Renderer is created with file descriptor
            renderer = new PdfRenderer(fileDescriptor);
        }
    }

    /**
     * Sends the pdf index to be render to the image view
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void showPage(int pageIndex) {
        // Ignore indexes past the last page
        if (renderer.getPageCount() <= pageIndex) {
            return;
        }
        this.pageIndex = pageIndex;

        // Before we show a new page, make sure to close the current page
        if (null != currentPage) {
            // PdfRenderer allows one open page at a time, so opening another before closing this
            // one fails.
            currentPage.close();
        }

        // Open/show the page
        currentPage = renderer.openPage(pageIndex);
        // Page size is in points. For example, A4 at 595x842 with 4 bytes per pixel needs about 2
        // MB.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Pass the bitmap to be showed
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        imageViewPdf.setImageBitmap(bitmap);

        updateButtons();
    }

    /**
     * Closes the pdf and the file descriptor
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void closeRenderer() throws IOException {
        // Close order is page, then renderer, then descriptor, because the renderer cannot close
        // while a page is open.
        if (null != currentPage) {
            currentPage.close();
            currentPage = null;
        }
        // Either stays null when onStart could not open the file.
        if (null != renderer) {
            renderer.close();
            renderer = null;
        }
        if (null != fileDescriptor) {
            fileDescriptor.close();
        }
    }

    /**
     * Updates the buttons according to the number of pdf pages.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void updateButtons() {
        int index = currentPage.getIndex();
        int pageCount = renderer.getPageCount();

        // For example, with 3 pages: index 0 disables previous, and index 2 disables next.
        prePageButton.setEnabled(0 != index);
        nextPageButton.setEnabled(index + 1 < pageCount);
    }

    @OnClick(R.id.button_back)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onRevertClick() {
        // Finishes this screen and starts a new MainActivity instead of returning to an earlier
        // one.
        super.onBackPressed();
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Returns the number of pages of the pdf file.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int getPageCount() {
        return renderer.getPageCount();
    }

    @OnClick(R.id.button_pre_doc)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onPreviousDocClick() {
        // Relies on updateButtons having disabled this button on the first page.
        showPage(currentPage.getIndex() - 1);
    }

    @OnClick(R.id.button_next_doc)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onNextDocClick() {
        showPage(currentPage.getIndex() + 1);
    }
}
