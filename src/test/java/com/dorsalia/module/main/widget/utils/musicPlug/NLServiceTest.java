package com.dorsalia.module.main.widget.utils.musicPlug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.service.WidgetIconClickReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The notification listener follows the active player's media session, and a widget's pause button reaches it. */
@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void widgetPauseReachesThePlayingSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A player: its media session, playing. (Robolectric's sessions do not carry transport controls back to
        // the session's callback, so what reaches the player is seen in the state the listener keeps.)
        MediaSession player = new MediaSession(app, "player");
        PlaybackState playing = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build();
        player.setPlaybackState(playing);
        player.setActive(true);
        MediaController controller = player.getController();
        shadowOf(controller).setPlaybackState(playing);
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);

        // Notification access granted: the system creates the listener, which picks up the playing session.
        Robolectric.setupService(NLService.class);
        assertTrue(NLService.isMusicPlaying());

        // The widget's pause button (jump type 16) reaches the listener, which pauses the playing session.
        app.sendBroadcast(new Intent(app, WidgetIconClickReceiver.class).putExtra("jumpAppType", 16));
        Screens.idle(100);
        assertFalse(NLService.isMusicPlaying());
    }
}
