// Stand-in for the Radaee PDF viewer's PDFMemStream (a native PDF renderer, not served): a PDF's bytes in memory.
package com.radaee.util;

public class PDFMemStream
{
    private byte[] data;

    public PDFMemStream(byte[] data)
    {
        this.data = data;
    }

    public void close()
    {
        data = null;
    }

    public byte[] get_data()
    {
        return data;
    }
}
