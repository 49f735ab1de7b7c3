/*
 * Stand-in for MuPDF's viewer activity (MuPDF is not served here and a renderer is not rebuilt):
 * it shows which PDF file and page it was given, and on leaving hands back to the reader what it
 * reads on return: the page offset (the "bkconfig" preference "pdf_page_offset") and the flag
 * that the PDF viewer was open.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.teldadex.utils.Tools;

public class MuPDFActivity extends Activity {
    private int pageOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String file = extras == null ? null : extras.getString("bookurl");
        int page = extras == null ? 0 : extras.getInt("page");
        pageOffset = extras == null ? 0 : extras.getInt("pdf_page_offset");
        TextView view = new TextView(this);
        view.setText("PDF: " + file + "\npage " + page + " (offset " + pageOffset + ")");
        setContentView(view);
    }

    @Override
    public void finish() {
        getSharedPreferences("bkconfig", Context.MODE_PRIVATE).edit().putInt("pdf_page_offset", pageOffset).commit();
        Tools.IS_PDF_BACK_READACTIVITY = true;
        super.finish();
    }
}
