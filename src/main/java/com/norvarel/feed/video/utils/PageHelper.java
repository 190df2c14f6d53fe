/*
 * Starts feed screens with intents whose extras carry the keys each target activity reads. The
 * collection list gets an id and a name, the multi-collection list gets a title, and the
 * short-video player gets a position, source, collection id and page. The player is started for a
 * result from the fragment with request code 1, so the result arrives in that fragment's
 * onActivityResult.
 */
package com.norvarel.feed.video.utils;

import android.content.Context;
import android.content.Intent;

import com.norvarel.feed.video.collection.FeedCollectionListActivity;
import com.norvarel.feed.video.detail.ShortVideoActivity;
import com.norvarel.feed.video.fragment.BaseFragment;
import com.norvarel.feed.video.mutilCollection.FeedMoreCollectionActivity;

public class PageHelper {

    public static void gotoCollectionList(Context context, long collectionId, String collectionName) {
        Intent intent = new Intent(context, FeedCollectionListActivity.class);
        intent.putExtra("FEED_COLLECTION_ID", collectionId);
        intent.putExtra("FEED_COLLECTION_NAME", collectionName);
        context.startActivity(intent);
    }

    public static void gotoMoreCollectionList(Context context, String collectionTitle) {
        Intent intent = new Intent(context, FeedMoreCollectionActivity.class);
        intent.putExtra("FEED_COLLECTION_TITLE", collectionTitle);
        context.startActivity(intent);
    }

    public static void gotoShortVideoActivity(BaseFragment fragment, long position, long collectionId, int source) {
        // Shorthand that passes collectionPage -1 and no list model.
        gotoShortVideoActivity(fragment, position, collectionId, source,-1, null);
    }

    public static void gotoShortVideoActivity(BaseFragment fragment, long position, long collectionId, int source,int collectionPage, String listModel) {
        Intent intent = new Intent(fragment.getContext(), ShortVideoActivity.class);
        intent.putExtra("FEED_POSITION_AT_COLLECTION", position);
        intent.putExtra("FEED_SHORT_VIDEO_SOURCES", source);
        intent.putExtra("FEED_COLLECTION_ID", collectionId);
        intent.putExtra("FEED_COLLECTION_PAGE", collectionPage);
        // With a null listModel the extra is left out entirely rather than stored as null.
        if (listModel != null) {
            intent.putExtra("FEED_SHORT_VIDEO_LIST_MODEL", listModel);
        }
        fragment.startActivityForResult(intent, 1);
    }
}
