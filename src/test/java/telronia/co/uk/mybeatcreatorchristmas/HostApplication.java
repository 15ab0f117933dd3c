package telronia.co.uk.mybeatcreatorchristmas;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: it tells MediaPlayer how long each sound lasts, as a device
 * would find out, so that MediaPlayer.create returns a player. Robolectric forgets it after each
 * test and builds this application anew before the next.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }
}
