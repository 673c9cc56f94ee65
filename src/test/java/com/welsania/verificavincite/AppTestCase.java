/*
 * Base of the app's tests. Each test gets a fresh StandInServer that reads stubs/data, with
 * AppUrls rewritten to its address, plus helpers that drive screens and Robolectric's paused main
 * looper. Background AsyncTask work runs on real threads against the server, so waitFor alternates
 * looper steps with short sleeps until a condition holds. stopHost drains those threads before the
 * server stops, and players collects every MediaPlayer shadow for winSoundPlayed.
 */
package com.welsania.verificavincite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.zxing.client.android.Intents;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * Starts the stand-in server for each test, points every AppUrls address at it, and sets up what
 * a device gives the app at start: Firebase's init provider, the app's data directory and a media
 * player that plays the raw sounds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Authority prefix under which startHost registers Firebase's init provider.
     */
    static final String PACKAGE = "com.example.verificavincite";
    /**
     * Filled once per JVM with the first values of AppUrls' fields, in getDeclaredFields order.
     * Every rewrite starts from these, so a change a test makes itself, such as BarCodeTest's edit
     * of lottoVerificaUrl, is undone at the next startHost.
     */
    static final List<String> ORIGINAL_URLS = new ArrayList<String>();

    StandInServer server;
    Context context;
    /**
     * Filled by the create listener set in startHost and read by winSoundPlayed.
     */
    List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void startHost() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // "stubs/data" is resolved against the working directory of the test run.
        server = new StandInServer(new File("stubs/data"));
        server.start();
        // Needs the started server's baseUrl, so it comes after start.
        pointAppUrlsAt(server.baseUrl());
        // Creates ImageDownloader's storage directory, from which BarCodeTest expects the banner
        // bitmap to be read.
        new File(new ImageDownloader().storageDir).mkdirs();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, PACKAGE + ".firebaseinitprovider");
        // Every data source reports a 500 ms duration and no preparation delay, so the raw sounds
        // can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Restarts the stand-in on a copy of its data with one file replaced. */
    void useData(String name, String json) throws Exception {
        // The old server stops first; the new one has its own base address, so the addresses are
        // pointed again afterwards.
        server.stop();
        File dir = Files.createTempDirectory("stubdata").toFile();
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        // Only the copy is overwritten, so the test changes one answer and stubs/data stays as it
        // is.
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(dir);
        server.start();
        pointAppUrlsAt(server.baseUrl());
    }

    /**
     * The app's requests still under way finish against this server before it stops: a request
     * whose server stops while it waits for the answer would wait for ever, and every later task
     * would queue behind it.
     */
    @After
    public void stopHost() throws InterruptedException {
        // Three rounds are run because a finished task's onPostExecute, which idle runs, may start
        // another task.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks in the order they were submitted, so countDown runs only
            // after every task queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // After 15 seconds the wait gives up, and the next round and then the stop go ahead.
            done.await(15, TimeUnit.SECONDS);
        }
        server.stop();
    }

    /** Every address the app calls, with its host replaced by the stand-in's. */
    static void pointAppUrlsAt(String base) throws IllegalAccessException {
        Field[] fields = AppUrls.class.getDeclaredFields();
        if (ORIGINAL_URLS.isEmpty()) {
            for (Field field : fields) {
                // appVersion is recorded as null, so it is never rewritten.
                ORIGINAL_URLS.add(field.getName().equals("appVersion") ? null : (String) field.get(null));
            }
        }
        for (int i = 0; i < fields.length; i++) {
            // Only static fields with a recorded value are set, and always from the original, so
            // calling this twice does not stack rewrites.
            if (Modifier.isStatic(fields[i].getModifiers()) && ORIGINAL_URLS.get(i) != null) {
                fields[i].set(null, ORIGINAL_URLS.get(i).replaceFirst("^https?://[^/]+", base));
            }
        }
    }

    void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screens show their offline toast, as AgeCheckTest and
        // BarCodeTest assert.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, letting the tasks' background work reach the stand-in, until done. */
    static void waitFor(BooleanSupplier done) {
        // The limit counts real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the paused looper's clock 100 ms, so delayed posts run; the 20 ms
            // sleep leaves real time for the background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitForText(TextView view, String part) {
        waitFor(() -> view.getText().toString().contains(part));
    }

    void waitForLog(String part) {
        waitFor(() -> server.logged().stream().anyMatch(line -> line.contains(part)));
    }

    /** The scanner returns the scanned text to the screen as the result of the scan it asked for. */
    static void scan(Activity screen, String contents) {
        // Needs an earlier click that started the scanner for a result; otherwise there is no
        // request to answer.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // With null contents the result is still RESULT_OK but carries no scan text, which
        // BarCodeTest uses for a failed scan.
        if (contents != null) {
            result.putExtra(Intents.Scan.RESULT, contents);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Presses the screen's scan button, then the scanner returns the contents. */
    static void scanTicket(Activity screen, int button, String contents) {
        click(screen, button);
        scan(screen, contents);
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        // Idling after the click runs what the click posted, such as toasts and started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestToast() {
        // null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    void winSoundOn() {
        // Stores "ON", the value showSetting reads as on, under the literal key.
        new PreferencesHelper().saveSetting(context, "musichetta_verifica_vincita_caso_vincita", "ON");
    }

    /** True once the screen has started the win sound. */
    boolean winSoundPlayed() {
        // True only for a player created for R.raw.biglietto_vincente that is in the STARTED state
        // when this is called.
        return players.stream().anyMatch(p -> p.getSourceResId() == R.raw.biglietto_vincente
                && p.getState() == ShadowMediaPlayer.State.STARTED);
    }
}
