/*
 * Hosts one collection's video list page: onCreate reads the collection id and name from the
 * launching intent, reports a page-show event carrying that id, then inflates the layout.
 * FeedCollectionListFragment later reads the id and name back through the two getters.
 */
package com.norvarel.feed.video.collection;

import android.content.Intent;
import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.utils.MapUtils;
import com.norvarel.feed.video.utils.ReportUtils;

/**
 * One collection list page
 */
public class FeedCollectionListActivity extends BaseActivity {
    private long collectionId;
    private String collectionName;
    private FeedCollectionListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the report so the event carries the real id rather than the default 0.
        getParam(getIntent());
        //上报事件
        ReportUtils.PageShowEvent("4", "3102",
                MapUtils.init().put("collection_id", collectionId).build());
        setContentView(R.layout.activity_feed_collection_list);

    }

    private void getParam(Intent intent) {
        // A missing extra yields 0, which the fragment treats as no collection and skips loading.
        collectionId = intent.getLongExtra("FEED_COLLECTION_ID", 0);
        collectionName = intent.getStringExtra("FEED_COLLECTION_NAME");
    }

    public long getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
