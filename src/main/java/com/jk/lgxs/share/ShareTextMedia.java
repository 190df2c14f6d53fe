package com.jk.lgxs.share;

/**
 * Plain text only; no title or thumbnail.
 */
public class ShareTextMedia implements IShareMedia {
    public String text;

    public String getText() { return text; }
}
