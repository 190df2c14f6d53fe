/*
 * Works out emoji picker paging: a 7 by 4 grid holds 27 emojis per page, with one of the 28 cells
 * left out.
 */
package com.norvarel.feed.video.emoji;

/**
 * [emoji工具类]
 * 
 */
public class EmojiUtil {

	public final static int COLUMN = 7;
	public final static int ROW = 4;

	public static int getPageSize() {
		// Rounds up, so 60 emojis give 60 / 27 = 2.22, which is 3 pages; no emojis give 0 pages.
		return (int) Math.ceil(EmojiManager.getSize() / (double)getOnePageSize());
	}

	public static int getOnePageSize() {
		return COLUMN * ROW - 1;
	}
}
