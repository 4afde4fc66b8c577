/*
 * Plays background music through one MediaPlayer and short sound effects through a shared static
 * SoundPool, reading both from the activity's assets via MIDlet.DEFAULT_MIDLET. One static flag,
 * bMusicOn, gates both paths: Play and every playSfx variant do nothing while it is false, and
 * SetSoundOn(false) also stops the current track. LoadPlayList must run before Play, because Play
 * picks its file from the stored list by sound ID. Effect sample IDs are cached per file name in a
 * static map, filled up front by LoadSfxList or preloadSfx, or on the first play of a name.
 */
package sk.minotra.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

public class SoundManager {
    /**
     * Static, so it is shared by every instance and by the static effect methods; turning sound
     * off through any manager also silences effects.
     */
    public static boolean bMusicOn = true;
    /**
     * Maps an asset file name to its SoundPool sample ID, so repeated plays of one name reuse one
     * loaded sample.
     */
    static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
    /**
     * At most 10 effect streams play at once, on the music audio stream.
     */
    static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    /**
     * Current music player; null when nothing has been started, after Stop, or after a failed
     * Play.
     */
    private MediaPlayer apPlayer = null;
    @SuppressWarnings("unused")
    private boolean[] abPaused = null;
    private String[] soundFiles = null;

    public void SetSoundOn(boolean aOn) {
        bMusicOn = aOn;
        if (!aOn) {
            Stop();
        }
    }

    public boolean IsSoundOn() {
        return (bMusicOn);
    }

    public void LoadPlayList(String[] asSoundFiles) {
        // Cloned so that later changes to the caller's array do not change the playlist.
        soundFiles = asSoundFiles.clone();
    }

    public void Stop() {
        pauseAll();
    }

    /**
     * stop() can throw IllegalStateException on a player that is not yet prepared; it is only
     * logged, so release and the reset to null still happen.
     */
    public void pauseAll() {
        if (apPlayer != null) {
            try {
                apPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            apPlayer.release();
            apPlayer = null;
        }
    }

    public boolean IsMusicOn() {
        return bMusicOn;
    }

    /**
     * Unlike SetSoundOn, this only sets the flag and leaves a playing track running.
     */
    public void SetMusicOn(boolean musicOn) {
        bMusicOn = musicOn;

    }
    
    /**
     * Stop releases any previous player and sets it to null, so every call builds a fresh
     * MediaPlayer and the track starts from the beginning. A bad ID, a missing asset or a missing
     * playlist is caught below and leaves no player.
     */
    public void Play(final int iSoundID, int iLoops) {
        if (bMusicOn) {
            try {
                Stop();
                // spustenie hudby od zaciatku
                String sAudioFile = soundFiles[iSoundID];
                if (apPlayer == null) {
                    apPlayer = new MediaPlayer();
                }

                // Asset paths are relative, so "/a.ogg" becomes "a.ogg".
                if (sAudioFile.startsWith("/")) sAudioFile = sAudioFile.substring(1);
                
                // The descriptor is closed by the try block as soon as the data source has been
                // set.
                try (AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(sAudioFile)) {
                    apPlayer.reset();
                    apPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }

                apPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        mp.setLooping(true);
                        mp.seekTo(0);
                        mp.start();

                    }
                });
                // Returns at once; the listener above starts looped playback when preparation
                // ends.
                apPlayer.prepareAsync();
            } catch (Exception e) {
                // The next Play then creates a new player.
                apPlayer = null;
                e.printStackTrace();
            }
        }
    }

    // pool sound effects on Android
    public static void LoadSfxList(String[] asSoundFiles) {

        // After clearing, names missing from the new list are loaded again on their first play.
        mapSfxPlayers.clear();
        for (int i = 0; i < asSoundFiles.length; i++) {
            try {

                AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(asSoundFiles[i]);
                // A file that fails to open is logged and skipped, and the rest of the list still
                // loads.
                Integer pID = pSoundPool.load(pAFD, 1);

                mapSfxPlayers.put(asSoundFiles[i], pID);
                pAFD.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void playSfx(String strFileName) {
        // Normal rate and full volume.
        playSfx(strFileName, 1.0f, 1.0f);
    }

    public static void playSfx(String strFileName, float fVolume) {
        // Normal rate, with the given volume on both channels.
        playSfx(strFileName, 1.0f, fVolume);
    }

    /**
     * Loads only names not yet cached, so calling it twice for one file costs a single load.
     */
    public static void preloadSfx(String strFileName) {
        if (!mapSfxPlayers.containsKey(strFileName)) {
            try {
                AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
                Integer pID = pSoundPool.load(pAFD, 1);

                mapSfxPlayers.put(strFileName, pID);
                pAFD.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The volume is used for both left and right; the priority is 1 and the sample plays once,
     * with fRate as the playback rate.
     */
    public static void playSfx(String strFileName, float fRate, float fVolume) {
        if (bMusicOn) {
            Integer pID = null;

            if (mapSfxPlayers.containsKey(strFileName)) {
                pID = mapSfxPlayers.get(strFileName);

            } else {
                try {
                    AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
                    pID = pSoundPool.load(pAFD, 1);

                    mapSfxPlayers.put(strFileName, pID);
                    pAFD.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // loading may have failed
            if (pID != null) {
                pSoundPool.play(pID, fVolume, fVolume, 1, 0, fRate);
            }
        }
    }
    /**
     * The loop count goes straight to SoundPool: 0 plays once, -1 repeats until stopped, and n
     * plays n extra times, at full volume and normal rate.
     */
    public static void playSfxLoop(String strFileName, int loop) {
        if (bMusicOn) {
            Integer pID = null;

            if (mapSfxPlayers.containsKey(strFileName)) {
                pID = mapSfxPlayers.get(strFileName);

            } else {
                try {
                    AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
                    pID = pSoundPool.load(pAFD, 1);

                    mapSfxPlayers.put(strFileName, pID);
                    pAFD.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // loading may have failed
            if (pID != null) {
                pSoundPool.play(pID, 1, 1, 1, loop, 1);
            }
        }
    }
}
