package au.com.brasazo.stub;

import java.io.IOException;

/** One area of the stub server's calls (bills, documents, providers, ...), kept in a class of its own. */
public interface StubArea
{
    /** Answers the call through {@link StubCall#send} when it is this area's; leaves it alone otherwise. */
    void handle(StubCall call) throws IOException;
}
