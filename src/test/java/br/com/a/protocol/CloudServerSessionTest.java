/*
 * Drives a fresh in-process cloud server for each test through its JSON-over-HTTP API as the app
 * does, and decodes the panel's frames with the app's codec. call posts a JSON body, records the
 * HTTP status in lastCode, and adds the session headers whenever a token is given. pullStatus
 * carries the rcpt cursor from one apull to the next, so each pull acknowledges the frames of the
 * one before. The tests cover the admin signup and control flow, an associated user's approval and
 * permissions, and rebuilding the panel's programming table from pulled frames.
 */
package br.com.a.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.a.dto.AttributeTable;
import br.com.a.dto.MemoryTable;
import br.com.a.dto.MessageProcessor;
import br.com.a.protocol.response.ResultResponse;
import br.com.a.protocol.response.status.StatusResponse;
import br.com.a.protocol.response.status.ZoneStatus;
import br.com.lorvirio.protocol.Commands;
import br.com.lorvirio.protocol.PanelReader;
import br.com.lorvirio.protocol.model.Zone;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.CloudServer;

/**
 * A cloud session as the app runs it over the cloud server: account, login, aconn with the serial,
 * then commands through apush and the panel's frames back through apull, read with the app's codec.
 */
public class CloudServerSessionTest {

    private CloudServer server;
    private int lastCode;
    /**
     * Empty until the first apull returns a cursor; each test starts from a new instance, so it
     * starts empty.
     */
    private String rcpt = "";

    @Before
    public void start() throws Exception {
        // Port 0 gives each test its own free port, reached through server.url().
        server = new CloudServer(0).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String path, JsonObject body, String token) throws Throwable {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Only authenticated calls carry these headers, and they always name the server's own
        // serial and device-1.
        if (token != null) {
            c.setRequestProperty("Token", token);
            c.setRequestProperty("Serial-Number", CloudServer.SERIAL);
            c.setRequestProperty("Application-ID", "device-1");
            c.setRequestProperty("Message-Amount", "10");
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Kept so tests can check codes such as 403 after calls whose JSON they ignore.
        lastCode = c.getResponseCode();
        // HttpURLConnection throws on getInputStream for error codes, so error bodies are read
        // from the error stream. Both kinds must be JSON objects.
        try (InputStream in = lastCode < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        // Arguments alternate name and value, and every value is a string. An odd count throws
        // when pairs[i + 1] runs past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private String login(String email, String password) throws Throwable {
        JsonObject login = call("/v2/login", json("email", email, "password", password, "serial_number", CloudServer.SERIAL), null);
        // A status of 0 means success; the test fails on any other.
        assertEquals(0, login.get("status").getAsInt());
        return login.get("token").getAsString();
    }

    /** The last status frame of one apull, which acknowledges the frames of the one before. */
    private ZoneStatus pullStatus(String token) throws Throwable {
        JsonObject pull = call("/v2/apull", json("rcpt", rcpt), token);
        // Saved before the frames are read, so the next pull acknowledges these.
        rcpt = pull.get("rcpt").getAsString();
        JsonArray msgs = pull.getAsJsonArray("msgs");
        ZoneStatus status = null;
        for (int i = 0; i < msgs.size(); i++) {
            CloudMessage frame = (CloudMessage) new CloudCodec().parse(msgs.get(i).getAsString());
            // Only 'M' frames are status; a later one replaces an earlier one, and the result is
            // null if the pull held none.
            if (frame.getArea() == 'M') {
                status = new ZoneStatus(new ParsedMessage(frame.getArea(), frame.getPayload()));
            }
        }
        return status;
    }

    @Test
    public void adminConnectsArmsAndSwitchesPgm() throws Throwable {
        JsonObject check = json("email", "ana@example.com", "serial_number", CloudServer.SERIAL);
        // The test expects 100 for a serial with no account and 101 once the admin account exists.
        assertEquals(100, call("/v2/check_alarm_station", check, null).get("status").getAsInt());
        JsonObject account = json("email", "ana@example.com", "password", "secret1", "serial_number", CloudServer.SERIAL,
                "cpf", "", "username", "Ana", "place_name", "Home", "type", "smart_cloud_18");
        assertEquals(0, call("/v2/new_admin_user_account", account, null).get("status").getAsInt());
        assertEquals(101, call("/v2/check_alarm_station", check, null).get("status").getAsInt());
        String token = login("ana@example.com", "secret1");

        JsonObject aconn = call("/v2/aconn", json("msg", Commands.encodeName(CloudServer.SERIAL)), token);
        CloudMessage reply = (CloudMessage) new CloudCodec().parse(aconn.get("msg").getAsString());
        // The aconn reply is one frame whose result must be 0.
        assertEquals(0, new ResultResponse(new ParsedMessage(reply.getArea(), reply.getPayload())).getResult());
        // The first status after aconn shows a first part of 0x01. Pushing number 1 turns it to
        // 0x02, and zone index 2 then switches on PGM index 1 while the part stays 0x02.
        assertEquals(0x01, pullStatus(token).getPartFirst());

        call("/v2/apush", json("msg", Commands.encodeNumber(1)), token);
        assertEquals(0x02, pullStatus(token).getPartFirst());
        call("/v2/apush", json("msg", Commands.encodeZoneIndex(2)), token);
        ZoneStatus status = pullStatus(token);
        assertTrue(status.isPgmOutputEnabled(1));
        assertEquals(0x02, status.getPartFirst());
    }

    @Test
    public void associatedUserWaitsForTheAdminAndNeedsEachPermission() throws Throwable {
        call("/v2/new_admin_user_account", json("email", "ana@example.com", "password", "secret1", "serial_number",
                CloudServer.SERIAL, "cpf", "", "username", "Ana", "place_name", "Home", "type", "smart_cloud_18"), null);
        JsonObject check = json("email", "bia@example.com", "serial_number", CloudServer.SERIAL);
        // An unknown email on a serial that already has an admin gives 103. Once her account
        // exists it gives 102, and her login gives 320 until she is enabled.
        assertEquals(103, call("/v2/check_alarm_station", check, null).get("status").getAsInt());
        call("/v2/new_associated_user_account", json("email", "bia@example.com", "password", "secret2", "username", "Bia",
                "serial_number", CloudServer.SERIAL, "place_name", "Home", "type", "smart_cloud_18"), null);
        assertEquals(102, call("/v2/check_alarm_station", check, null).get("status").getAsInt());
        JsonObject login = json("email", "bia@example.com", "password", "secret2", "serial_number", CloudServer.SERIAL);
        assertEquals(320, call("/v2/login", login, null).get("status").getAsInt());

        // The admin accepts her with the arm permission only.
        JsonObject user = call("/v2/associated_user", check, null);
        user.addProperty("enabled", true);
        user.addProperty("perm_arm", true);
        assertEquals(0, call("/v2/edit_associated_user", user, null).get("status").getAsInt());
        String token = login("bia@example.com", "secret2");
        call("/v2/aconn", json("msg", Commands.encodeName(CloudServer.SERIAL)), token);
        // Pulled once only to move rcpt past the frames from aconn.
        pullStatus(token);

        call("/v2/apush", json("msg", Commands.encodeOption(1)), token);
        // With only the arm permission, the option command is refused with 403 and the number
        // command is accepted.
        assertEquals(403, lastCode);
        call("/v2/apush", json("msg", Commands.encodeNumber(1)), token);
        assertEquals(200, lastCode);
        assertEquals(0x02, pullStatus(token).getPartFirst());
    }

    @Test
    public void programmingReadMirrorsThePanelTable() throws Throwable {
        call("/v2/new_admin_user_account", json("email", "ana@example.com", "password", "secret1", "serial_number",
                CloudServer.SERIAL, "cpf", "", "username", "Ana", "place_name", "Home", "type", "smart_cloud_18"), null);
        String token = login("ana@example.com", "secret1");
        call("/v2/aconn", json("msg", Commands.encodeName(CloudServer.SERIAL)), token);
        // The keypad table bytes from the first status, used both to seed the mirror and as the
        // expected result.
        byte[] kp = pullStatus(token).getKp();

        MessageProcessor mirror = new MessageProcessor(new MemoryTable(56, 16, (byte) 0xFF, false), new AttributeTable(), null);
        mirror.processTableUpdate(kp);
        // Requests are built from the mirror's current contents and pushed one by one before a
        // single pull collects all the replies.
        for (String request : Commands.buildNameRequests(mirror, new AttributeTable())) {
            call("/v2/apush", json("msg", request), token);
        }
        JsonObject pull = call("/v2/apull", json("rcpt", rcpt), token);
        JsonArray msgs = pull.getAsJsonArray("msgs");
        // One pull is expected to return exactly five frames.
        assertEquals(5, msgs.size());
        for (int i = 0; i < msgs.size(); i++) {
            CloudMessage frame = (CloudMessage) new CloudCodec().parse(msgs.get(i).getAsString());
            mirror.processMessage(new StatusResponse(new ParsedMessage(frame.getArea(), frame.getPayload())));
        }
        // Applying every pulled frame must leave the mirror byte-equal to the panel's table.
        assertArrayEquals(kp, mirror.getTableBytes());
        List<Zone> zones = PanelReader.readZones(mirror);
        // The rebuilt table yields 18 zones, the first named "ZONE 1", with the flag set.
        assertEquals(18, zones.size());
        assertEquals("ZONE 1", zones.get(0).getName());
        assertTrue(PanelReader.isFlagSet(mirror));
    }
}
