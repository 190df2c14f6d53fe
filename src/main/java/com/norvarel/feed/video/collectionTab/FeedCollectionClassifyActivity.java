/*
 * Hosts the collection classify screen by setting the activity_feed_collection_classify_list
 * layout after the base activity is created.
 */
package com.norvarel.feed.video.collectionTab;

import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;

public class FeedCollectionClassifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle originBundle) {
        super.onCreate(originBundle);
        setContentView(R.layout.activity_feed_collection_classify_list);
    }

}
