/*
 * Stand-in for MuPDF's viewer activity (MuPDF is not served here and a renderer is not rebuilt).
 * It takes the PDF part it is given from the download cache (bookan/cache/<URL without http://>),
 * fetching it there first when it is missing, and shows which file and page it holds. On leaving
 * it hands back to the reader what the reader reads on return: the pages moved (the "bkconfig"
 * preference "pdf_page_offset"; this viewer doesn't turn pages, so 0), the flag that the viewer
 * was open, and, from its "next part" button, the flag to open the next part.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import cn.com.teldadex.utils.FileUtil;
import cn.com.teldadex.utils.Tools;

public class MuPDFActivity extends Activity {
    private TextView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        final String url = extras.getString("bookurl");
        final int page = extras.getInt("page");
        final int offset = extras.getInt("pdf_page_offset");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        view = new TextView(this);
        Button next = new Button(this);
        next.setText("下一部分");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.IS_PDF_BACK_READACTIVITY_READ_NEXT = true;
                finish();
            }
        });
        layout.addView(view);
        layout.addView(next);
        setContentView(layout);
        final File file = new File(Environment.getExternalStorageDirectory() + "/bookan/cache/"
                + url.replace("http://", ""));
        view.setText("PDF: " + url);
        new Thread() {
            @Override
            public void run() {
                final String shown = file.exists() || fetch(url, file)
                        ? "PDF: " + file + " (" + file.length() + " bytes)\npage " + page + ", offset " + offset
                        : "PDF: " + url + " could not be fetched";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setText(shown);
                    }
                });
            }
        }.start();
    }

    private static boolean fetch(String url, File file) {
        try {
            file.getParentFile().mkdirs();
            FileUtil.copy(new URL(url).openStream(), new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    @Override
    public void finish() {
        getSharedPreferences("bkconfig", Context.MODE_PRIVATE).edit().putInt("pdf_page_offset", 0).commit();
        Tools.IS_PDF_BACK_READACTIVITY = true;
        super.finish();
    }
}
