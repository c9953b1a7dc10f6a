package au.com.brasazo;

import au.com.brasazo.stub.MailboxStubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose jobs run against the stub server, started fresh from its seed data for the class. */
abstract class AgainstStubServer
{
    static MailboxStubServer stub;

    @BeforeClass
    public static void startStub() throws Exception
    {
        stub = MailboxStubServer.start();
    }

    @AfterClass
    public static void stopStub()
    {
        stub.stop();
    }
}
