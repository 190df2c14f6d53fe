package com.norvarel.qukan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvarel.framework.http.HttpContext;
import com.norvarel.qukan.lib.account.AccountChangeListener;
import com.norvarel.qukan.lib.account.IAccountModule;
import com.norvarel.qukan.lib.account.model.UserModel;
import com.norvarel.qukan.lib.datasource.IDataSourceModule;
import com.norvarel.qukan.lib.datasource.db.entities.MainPopModel;
import com.norvarel.qukan.lib.datasource.kv.KvDataSource;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void kvAndRoomRowsRoundTrip() {
        IDataSourceModule dataSource = Modules.dataSource(app);
        KvDataSource kv = dataSource.kv();
        kv.putString("k", "v");
        // A second kv() handle must see the value written through the first.
        assertEquals("v", dataSource.kv().getString("k", ""));
        kv.remove("k");
        // After remove, the default argument comes back, so "" here means absent.
        assertEquals("", kv.getString("k", ""));

        MainPopModel pop = new MainPopModel();
        pop.pid = "p1";
        pop.click = true;
        pop.maxCount = 3;
        // blockingGet makes the insert finish before the load below reads it.
        dataSource.mainPop().insertSingle(pop).blockingGet();
        MainPopModel read = dataSource.mainPop().loadByIdSingle("p1").blockingGet().get();
        assertTrue(read.click);
        assertEquals(3, read.maxCount);
        // An unknown id gives an empty Optional, not an error.
        assertTrue(!dataSource.mainPop().loadByIdSingle("p2").blockingGet().isPresent());
    }

    @Test
    public void accountKeepsTheUserAndTellsListenersOfLogout() {
        IAccountModule account = Modules.account();
        // With no user stored, the member id reads as the string "0", not null.
        assertEquals("0", account.getMemberIdOrZero(app));
        UserModel user = new UserModel();
        user.setMemberId("42");
        user.setToken("t");
        account.setUser(app, user);
        UserModel other = new UserModel();
        other.setMemberId("43");
        // A user without a token keeps the stored one.
        account.setUser(app, other);
        assertEquals("43", account.getUser(app).getMemberId());
        assertEquals("t", account.getUser(app).getToken());

        List<String> events = new ArrayList<>();
        // Registered after both setUser calls, so the list starts empty and must end holding only
        // the logout.
        account.registerStateChangeCallback(app, new AccountChangeListener() {
            @Override
            public void onAccountLogin() {
                events.add("login");
            }

            @Override
            public void onAccountLogout() {
                events.add("logout");
            }
        });
        account.invalidateUser(app);
        assertEquals("[logout]", events.toString());
        assertEquals("0", account.getMemberIdOrZero(app));
        // After invalidation getUser still returns an object whose member id is null, so getUser
        // must not return null.
        assertNull(account.getUser(app).getMemberId());
    }

    @Test
    public void findPwdSendsCaptchaAndTelephoneInTheirFields() throws Exception {
        List<String> forms = new ArrayList<>();
        // Port 0 lets the system pick a free port. The loopback address keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is URL-decoded so the expected substring can be compared as plain text.
            forms.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] body = "{\"code\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpContext.getInstance().baseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            Modules.account().findPwd(app, "13800000000", "1234", "pw").blockingAwait();
            // The fields are expected in alphabetical order: captcha, password, password2,
            // telephone. password2 repeats the single "pw" argument.
            assertTrue(forms.get(0), forms.get(0).contains("captcha=1234&password=pw&password2=pw&telephone=13800000000"));
        } finally {
            // stop(0) closes at once. Because it sits in finally, it runs even when the assertion
            // fails.
            server.stop(0);
        }
    }
}
