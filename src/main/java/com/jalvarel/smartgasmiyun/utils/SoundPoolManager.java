/*
 * Plays two short prompt sounds through one shared SoundPool that allows a single stream at a
 * time. getInstance builds the instance lazily. The constructor reads the media volume, builds the
 * pool, registers a load listener and starts loading both clips. Both play methods do nothing
 * until the load flag is set. release frees the pool and clears the instance, so the next
 * getInstance builds a new one.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.jalvarel.smartgasmiyun.R;

public class SoundPoolManager {
    private static SoundPoolManager instance;
    private SoundPool soundPool;
    private int ringingSoundId_open;
    private int ringingSoundId_close;
    private int ringingStreamId;
    private AudioManager audioManager;
    private float actualVolume;
    private float maxVolume;
    /**
     * Ratio of current to maximum media volume, taken once in the constructor; for example 7 of 15
     * gives about 0.47, and later volume changes are not picked up.
     */
    private float volume;
    private Context context;
    private boolean loaded = false;

    private SoundPoolManager(Context context){
        this.context=context;
        audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        actualVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume=actualVolume/maxVolume;
        //AudioManager.STREAM_MUSIC 使用媒体音量来控制声音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)//传入音频数量
                    .build();
        }else{
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        }
        //异步需要等待加载完成，音频才能播放成功
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set by the first completion callback for either clip; sampleId and status are
                // not checked.
                loaded=true;
            }
        });
        //音频 加载 id
        ringingSoundId_open = soundPool.load(this.context,R.raw.open,1);
        ringingSoundId_close = soundPool.load(this.context,R.raw.close,1);
    }

    //传入上下文
    public static SoundPoolManager getInstance(Context context){
        if (instance == null){
            synchronized (SoundPoolManager.class){
                if (instance == null){
                    // Only the first caller's context is used; contexts passed while the instance
                    // exists are ignored.
                    instance=new SoundPoolManager(context);
                }
            }
        }
        return instance;
    }

    //播放声音
    public void playOpenVoice(){
        if(loaded){
            // Arguments are left and right volume, priority 1, loop 1 (played once, then repeated
            // once) and normal rate 1.
            soundPool.play(ringingSoundId_open,volume,volume,1,1,1);
        }
    }
    public void playCloseVoice(){
        if(loaded){
            soundPool.play(ringingSoundId_close,volume,volume,1,1,1);
        }
    }

    //销毁
    public void release(){
        if(soundPool != null){
            //释放音频
            soundPool.unload(ringingSoundId_open);
            soundPool.unload(ringingSoundId_close);
            //释放SoundPool
            soundPool.release();
            soundPool=null;
        }
        // Clearing the instance lets the next getInstance build a fresh pool and reload both
        // clips.
        instance=null;
    }

}
