package com.norvarel.lockpop;

import com.norvarel.lockpop.observable.Mp3ServiceObservable;

public class AudioLooperManager {

    private volatile boolean sCancelAudioLooper;

    public static AudioLooperManager getInstance() {
        return AudioLooperManager.AuidoLooper.audioManager;
    }

    public boolean issCancelAudioLooper() {
        return sCancelAudioLooper;
    }

    public void setsCancelAudioLooper(boolean sCancelAudioLooper) {
        this.sCancelAudioLooper = sCancelAudioLooper;
        Mp3ServiceObservable.getInstance().notifyUpdateStatus(sCancelAudioLooper);
    }

    public static class AuidoLooper {
        public static final AudioLooperManager audioManager = new AudioLooperManager();
    }

}
