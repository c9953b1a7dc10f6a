// Stand-in for the Radaee PDF viewer's Document (a native PDF renderer, not served): it opens any stream, renders nothing.
package com.radaee.pdf;

import com.radaee.util.PDFMemStream;

public class Document
{
    /** Opens the PDF in the stream; 0 means opened. The password is not used. */
    public int OpenStream(PDFMemStream stream, String password)
    {
        return 0;
    }

    public void Close()
    {
    }
}
