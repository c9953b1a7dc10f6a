package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The devices a signed-in user registers for push messages: POST consumers/{userId}/devices with
 * the device's push token, kept in the data's "devices" list (one entry a device, replaced when
 * the same device registers again).
 */
public class StubDevices implements StubArea
{
    private final MailboxStubServer server;

    public StubDevices(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        if (!call.is("POST", "/consumers/" + call.userId + "/devices"))
        {
            return;
        }
        JsonObject device = call.json();
        if (!device.has("token") || device.get("token").getAsString().isEmpty())
        {
            call.send(400, StubCall.error("EC_400", "A device needs its push token."));
            return;
        }
        device.addProperty("userId", call.userId);
        JsonArray devices = server.data.getAsJsonArray("devices");
        for (int i = devices.size() - 1; i >= 0; i--)
        {
            JsonObject known = devices.get(i).getAsJsonObject();
            if (known.get("userId").getAsString().equals(call.userId) && String.valueOf(known.get("appDeviceId")).equals(String.valueOf(device.get("appDeviceId"))))
            {
                devices.remove(i);
            }
        }
        devices.add(device);
        call.send(200, device);
    }
}
