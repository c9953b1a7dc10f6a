// Stand-in for the Radaee PDF viewer's Document (a native PDF renderer, not served): it holds the stream, renders nothing.
package com.radaee.pdf;

import com.radaee.util.PDFMemStream;

public class Document
{
    private PDFMemStream stream;

    /** Opens the PDF in the stream; 0 means opened. The password is not used. */
    public int OpenStream(PDFMemStream stream, String password)
    {
        this.stream = stream;
        return 0;
    }

    public void Close()
    {
        stream = null;
    }
}
