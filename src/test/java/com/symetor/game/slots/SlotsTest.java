/*
 * Tests the app under Robolectric. The fields build a created and resumed VQMM and take its
 * FacebookInterface. Facebook screens are answered by feeding results back through the shadow
 * activity, and outcomes are read from the line VQMM then logs. Pushes go straight into
 * ExternalReceiver and are judged by the notifications posted. Friend fetching runs against a
 * local HTTP server whose address reaches the Graph stub through a system property.
 */
package com.symetor.game.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sun.net.httpserver.HttpServer;
import com.symetor.util.IMessageService;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SlotsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so every test gets its own VQMM set up
     * through create, start and resume.
     */
    private final ActivityController<VQMM> controller = Robolectric.buildActivity(VQMM.class).setup();
    private final VQMM vqmm = controller.get();
    private final FacebookInterface facebook = vqmm.facebookInterface;

    // What VQMM logs, once, for the action, given up to 5 s on the main thread.
    private static String reported(Runnable action) throws InterruptedException {
        // Lines logged earlier are counted so that only the one this action adds is read.
        int before = ShadowLog.getLogsForTag("VQMM").size();
        action.run();
        // Waits at most 500 × 10 ms = 5 s, idling the main looper each time so callbacks that
        // GraphRequest posts from its thread get to run.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("VQMM").size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one new line is allowed; a second report for one action fails here.
        assertEquals(before + 1, ShadowLog.getLogsForTag("VQMM").size());
        return ShadowLog.getLogsForTag("VQMM").get(before).msg;
    }

    // Starts a Facebook screen, then gives VQMM its result.
    private String answer(Runnable start, int resultCode, Intent data) throws InterruptedException {
        start.run();
        // getNextStartedActivityForResult gives the screen just started with its request code, and
        // receiveResult returns the result under that code, so it reaches the matching
        // CallbackManager handler.
        return reported(() -> shadowOf(vqmm).receiveResult(shadowOf(vqmm).getNextStartedActivityForResult().intent, resultCode, data));
    }

    private List<Notification> push(boolean running, String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come as key, value pairs, so an odd count would throw at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Earlier notifications are cancelled so that the returned list holds only what this push
        // posted.
        manager.cancelAll();
        // Set by hand because the activity built for the test has already set the static flag to
        // true.
        VQMM.isRunning = running;
        new ExternalReceiver().onReceive(app, intent);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void start() {
        assertTrue(VQMM.isRunning);
        assertEquals(MessageReceivingService.class.getName(), shadowOf(vqmm).getNextStartedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(VQMM.isRunning);
    }

    @Test
    public void pushPostsANotificationThatOpensVQMM() {
        Notification notification = push(false, "message", "Bonus", "cate", "3", "notiId", "9").get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VQMM.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotification", false) && open.hasExtra("dontShowDialog"));
        assertEquals("3 Bonus 9", open.getStringExtra("cate") + " " + open.getStringExtra("message") + " " + open.getStringExtra("notiId"));
    }

    @Test
    public void pushNeedsCateAndNotiIdAndNoDialogOverTheRunningGame() {
        // With no message the text comes from default. A push lacking cate or notiId posts
        // nothing, and over a running game only showDialog 0 lets one through.
        assertEquals("Old", push(false, "default", "Old", "cate", "3", "notiId", "9").get(0).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(push(false, "notiId", "9").isEmpty());
        assertTrue(push(false, "cate", "3").isEmpty());
        assertEquals(1, push(false, "cate", "3", "notiId", "9").size());
        assertTrue(push(true, "message", "m", "cate", "3", "notiId", "9").isEmpty());
        assertEquals(1, push(true, "message", "m", "cate", "3", "notiId", "9", "showDialog", "0").size());
    }

    @Test
    public void gcmTokenServiceStaysUp() throws Exception {
        ServiceController<MessageReceivingService> service = Robolectric.buildService(MessageReceivingService.class).create();
        // Waits up to 5 s while the service's token is still empty.
        for (int i = 0; i < 500 && service.get().token.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The GCM stub builds the token from package name and sender id, so a fresh registration
        // must equal what the bound service reports.
        assertEquals(GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.project_number)), IMessageService.Stub.asInterface(service.get().onBind(new Intent())).getToken());
        assertEquals(Service.START_STICKY, service.get().onStartCommand(new Intent(), 0, 1));
        // Cleared so the only started service seen after destroy is the one the service starts
        // again for itself.
        shadowOf(app).clearStartedServices();
        service.destroy();
        assertEquals(MessageReceivingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void sendToAppOpensVQMM() {
        MessageReceivingService.sendToApp(new Intent().putExtra("cate", "3").getExtras(), app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VQMM.class.getName(), started.getComponent().getClassName());
        assertEquals(1359020032, started.getFlags());
        assertEquals("3", started.getStringExtra("cate"));
    }

    @Test
    public void login() throws Exception {
        // RESULT_OK with an access_token extra succeeds and sets the current token. Without data
        // it cancels, and any other code, such as RESULT_FIRST_USER, reports an error.
        assertEquals("login true LOGIN", answer(facebook::doLogin, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok")));
        assertEquals("tok", facebook.getToken());
        facebook.logout();
        assertEquals("", facebook.getToken());
        assertEquals("login false CANCEL", answer(facebook::doLogin, Activity.RESULT_CANCELED, null));
        assertEquals("login false ERROR", answer(facebook::doLogin, Activity.RESULT_FIRST_USER, new Intent()));
    }

    @Test
    public void fetchFriendsNeedsLoginAndJson() throws Exception {
        assertEquals("friends false fetchFriendsFB => No login", reported(facebook::fetchFriends));
        // An array so that the handler lambda, which needs an effectively final local, sees the
        // later change to not json.
        String[] body = {"{\"data\":[{\"name\":\"Ann\"}]}"};
        // Port 0 lets the system pick a free port, read back for the property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/me/invitable_friends", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body[0].getBytes());
            exchange.close();
        });
        server.start();
        // The GraphRequest stub uses this property as its base URL; it stays set after the test.
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            answer(facebook::doLogin, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok"));
            assertEquals("friends true " + body[0], reported(facebook::fetchFriends));
            // Not JSON, so the stub's response has no JSON object and the fetch is reported as
            // failed.
            body[0] = "not json";
            assertEquals("friends false erros on resonpse", reported(facebook::fetchFriends));
        } finally {
            // AccessToken's current token is static, so it is cleared even on failure to keep
            // later tests logged out.
            facebook.logout();
            server.stop(0);
        }
    }

    @Test
    public void inviteFriendsReportsEveryOutcome() throws Exception {
        ArrayList<String> friends = new ArrayList<>(Arrays.asList("11", "12"));
        Runnable invite = () -> facebook.inviteFriends("Slots", "Join me", friends);
        // On success the invited ids come from the result's to extra and the error is empty, hence
        // the two spaces; on cancel or error the list is empty.
        assertEquals("invite  [11, 12]", answer(invite, Activity.RESULT_OK, new Intent().putStringArrayListExtra("to", friends)));
        assertEquals("invite CANCEL []", answer(invite, Activity.RESULT_CANCELED, null));
        assertEquals("invite ERROR []", answer(invite, Activity.RESULT_FIRST_USER, null));
    }
}
