package com.jalnono;

import android.view.View;

import com.jalnono.main.R;
import com.jalnono.ponents.PonentsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Rating a speaker: the stars are offered only where the event has no speaker survey, so
 * this class runs the API stand-in on its data with have_speakers_surveys "0".
 */
public class SpeakerRateJobsTest extends PeopleJobsBase {

    @BeforeClass
    public static void eventWithoutSpeakerSurveys() throws IOException {
        restartApi(dir -> {
            Path surveys = dir.resolve("surveys.json");
            Files.write(surveys, new String(Files.readAllBytes(surveys), "UTF-8").replace("\"have_speakers_surveys\": \"1\"", "\"have_speakers_surveys\": \"0\"").getBytes("UTF-8"));
        });
    }

    /** Touching the fourth star sends the rate, which the server then holds for this user. */
    @Test
    public void rateSpeaker() {
        PonentsDetailActivity d = speaker(loggedIn(), "Omar Haddad");
        assertFalse(shows(d.getWindow().getDecorView(), "Omar Haddad", "Notes").contains("Survey"));
        View stars = d.findViewById(R.id.ratingBarPonents);
        assertEquals(View.VISIBLE, stars.getVisibility());
        touchStars(stars, 4);
        until(() -> apiGet("/api/v1/users/101/rate_speaker/2").contains("\"rate\":\"4.0\""));
    }
}
