// Stand-in for the Radaee PDF viewer's ReaderController (a native PDF renderer, not served): an empty view, no rendering.
package com.radaee.reader;

import android.content.Context;
import android.view.View;

import com.radaee.pdf.Document;

/**
 * The view that shows a PDF's pages. This stand-in keeps the page but draws nothing.
 */
public class ReaderController extends View
{
    private int currentPage;

    public ReaderController(Context context)
    {
        super(context);
    }

    public void open(Document document)
    {
    }

    public void close()
    {
    }

    public void setCurrentPage(int page)
    {
        currentPage = page;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }
}
