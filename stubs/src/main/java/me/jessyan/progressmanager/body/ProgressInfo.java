// Stand-in for ProgressManager (me.jessyan:progressmanager, not served): how far one response
// body had been read when it was reported.
package me.jessyan.progressmanager.body;

/**
 * The library's ProgressInfo also gives bytes read, speed and an id.
 */
public class ProgressInfo {
    private final long currentBytes;
    private final long contentLength;
    private final boolean finish;

    ProgressInfo(long currentBytes, long contentLength, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** Percent read, 0 to 100; 0 while the length is unknown. */
    public int getPercent() {
        return contentLength <= 0 ? 0 : (int) (currentBytes * 100 / contentLength);
    }

    public boolean isFinish() {
        return finish;
    }
}
