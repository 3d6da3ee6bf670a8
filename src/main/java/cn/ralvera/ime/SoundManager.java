/*
 * Plays a key-press sound: a randomly chosen skin sound file through one reused MediaPlayer, or
 * the system key-click effect when the skin supplies no sounds. One shared instance comes from
 * getInstance. setSoundSource must run with a skin before file playback can happen, and
 * updateRingerMode refreshes the silent flag that gates the system effect.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundManager {

    private static SoundManager mInstance;
    /**
     * One entry per skin sound, in skin order; the list index is also the number in the temp file
     * name that playKeyDown opens.
     */
    private List<Sound> sounds;
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private AudioManager mAudioManager;
    /**
     * True whenever the ringer is not in normal mode, for example silent or vibrate.
     */
    private boolean mSilentMode;
    private final float FX_VOLUME = -1.0f;

    class Sound{
        public short type = 11;
        public String ext = ".wav";
    }

    private SoundManager(Context context) {
        mContext = context;
        updateRingerMode();
    }

    public void setSoundSource(Skin skin)
    {
        sounds = new ArrayList<>();
        for(int i=0;i<skin.sounds.size();i++){
            Sound sound =new Sound();
            sound.type = skin.getFileType(skin.sounds.get(i));
            sound.ext = getSoundFileEx(sound.type);
            sounds.add(sound);
        }

    }

    // types below 11 fall back to .wav; 11 is .wav, 12 is .mp3
    private String getSoundFileEx(short type){
        String [] ext = new String[]{".wav",".mp3"};

        if(type<11)
            return ext[0];
        else
            return ext[type-11];
    }

    public void updateRingerMode() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        mSilentMode = (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
    }

    public static SoundManager getInstance(Context context) {
        // The first non-null context creates the instance; before that, a null context yields
        // null, and later contexts are ignored.
        if (mInstance == null) {
            if (context != null) {
                mInstance = new SoundManager(context);
            }
        }
        return mInstance;
    }

    public void playKeyDown(float volume, int ukey) {
        if(sounds!=null && sounds.size()>0){
            // For example, with three sounds a seed of 2 selects the third entry and opens
            // sound/temp-2 plus that entry's extension under the app data path.
            int seed = new Random().nextInt(sounds.size());
            Sound sound = sounds.get(seed);

            if(mediaPlayer == null){
                    mediaPlayer = new MediaPlayer();
            } else {
                    // A player whose completion has not fired yet is reset so that it can take a
                    // new data source.
                    mediaPlayer.reset();
            }
            try {
                String path = App.appDataPath()+ File.separator+"sound"+File.separator+"temp-"+seed+sound.ext;
                File file = new File(path);
                FileInputStream fis=new FileInputStream(file);
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mediaPlayer.prepare();
            } catch (Exception t) {
                t.printStackTrace();
                // On any failure nothing plays, and the player stays reset for the next call to
                // reuse.
                return;
            }
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // Releasing the player and clearing the field after each sound makes the next
                    // key press build a new player.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
            });

        }
        else{
            if (mAudioManager == null) {
                updateRingerMode();
            }
            // Without skin sounds, the platform click plays at the given volume, and only while
            // the ringer is normal.
            if (!mSilentMode) {
                // 调用 AudioManager.playSoundEffect()来播放
                mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
            }
        }
    }
}
