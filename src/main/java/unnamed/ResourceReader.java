package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a whole resource, such as a classpath file, into a string.
 */
public final class ResourceReader
{
    /**
     * A null url (a missing resource) throws NullPointerException.
     */
    public static String read(URL url, String charsetName) throws IOException
    {
        return new String(readAll(url.openStream()), charsetName);
    }

    /** Every byte left in the stream, which is then closed. */
    static byte[] readAll(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }
}
