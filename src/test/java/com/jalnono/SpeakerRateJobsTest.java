package com.jalnono;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnono.main.R;
import com.jalnono.ponents.PonentsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.api.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 25, rating a speaker: the stars are offered only where the event has no speaker survey, so
 * this class runs the API stand-in on its data with have_speakers_surveys "0".
 */
public class SpeakerRateJobsTest extends PeopleJobsBase {

    @BeforeClass
    public static void eventWithoutSpeakerSurveys() throws IOException {
        Path dir = Files.createTempDirectory("api-data");
        try (java.util.stream.Stream<Path> files = Files.list(Paths.get("stubs/api/data"))) {
            files.forEach(f -> {
                try {
                    Files.copy(f, dir.resolve(f.getFileName()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        Path surveys = dir.resolve("surveys.json");
        Files.write(surveys, new String(Files.readAllBytes(surveys), "UTF-8").replace("\"have_speakers_surveys\": \"1\"", "\"have_speakers_surveys\": \"0\"").getBytes("UTF-8"));
        api.stop();
        System.setProperty("eventapp.api.data", dir.toString());
        api = ApiStub.start();
        System.clearProperty("eventapp.api.data");
        System.setProperty("eventapp.api", api.url());
    }

    /** Job 25: touching the fourth star sends the rate, which the server then holds for this user. */
    @Test
    public void rateSpeaker() {
        PonentsDetailActivity d = speaker(menu(true), "Omar Haddad");
        assertFalse(screen(d, "Omar Haddad", "Notes").contains("Survey"));
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View stars = d.findViewById(R.id.ratingBarPonents);
        assertEquals(View.VISIBLE, stars.getVisibility());
        float x = stars.getWidth() * 3.5f / 5, y = stars.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        until(() -> apiGet("users/101/rate_speaker/2").contains("\"rate\":\"4.0\""));
    }
}
