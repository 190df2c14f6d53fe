package com.norvarel.open.qbase.videoplayer.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Playback positions saved per video url while the app runs, so a video left unfinished resumes
 * where it stopped.
 */
public class ProgressUtil {

    /**
     * A concurrent map, so players on different threads can save and read at once. It rejects null
     * keys and values, so a null url throws.
     */
    private static final Map<String, Long> PROGRESS = new ConcurrentHashMap<>();

    public static void saveProgress(String url, long progress) {
        // Replaces any position saved earlier for the same url.
        PROGRESS.put(url, progress);
    }

    /** 0 when nothing was saved for the url. */
    public static long getSavedProgress(String url) {
        Long progress = PROGRESS.get(url);
        return progress == null ? 0 : progress;
    }

    public static void clearSavedProgressByUrl(String url) {
        PROGRESS.remove(url);
    }
}
