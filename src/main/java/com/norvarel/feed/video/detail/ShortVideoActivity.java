/*
 * Full-screen activity that reads a collection's position, id, page, source type and data address
 * from its launch intent, sends a page-show report with the collection id, then sets its layout.
 * Its getters expose the stored values once onCreate has run, and finishing always returns
 * RESULT_OK to the caller.
 */
package com.norvarel.feed.video.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.utils.MapUtils;
import com.norvarel.feed.video.utils.ReportUtils;

public class ShortVideoActivity extends BaseActivity {

    private long currentPosition;
    private long collectionId;
    private int sourceType;
    private String dataAddress;
    private int page;

    @Override
    protected boolean isLightTheme() {
        return false;
    }

    @Override
    protected boolean needWrapStatusBarView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so the report below carries the real collection id.
        getParam(getIntent());
        ReportUtils.PageShowEvent("6", "3102",
                MapUtils.init().put("collection_id",collectionId).build());
        setContentView(R.layout.activity_short_video);
    }

    private void getParam(Intent intent) {
        // Missing extras leave position and id at 0, source type at 1 and page at -1.
        currentPosition = intent.getLongExtra("FEED_POSITION_AT_COLLECTION", 0L);
        collectionId = intent.getLongExtra("FEED_COLLECTION_ID", 0L);
        sourceType = intent.getIntExtra("FEED_SHORT_VIDEO_SOURCES", 1);
        dataAddress = intent.getStringExtra("FEED_SHORT_VIDEO_LIST_MODEL");
        page = intent.getIntExtra("FEED_COLLECTION_PAGE", -1);
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPage() {
        return page;
    }

    public String getDataAddress() {
        return dataAddress;
    }

    @Override
    protected boolean statusBarIsTranslucent() {
        return true;
    }

    @Override
    public void finish() {
        // The result is set before super.finish so every exit, back presses included, reports
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
