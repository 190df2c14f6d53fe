package com.jk.lgxs.share;

/**
 * What is shared; each kind of content is one class.
 */
public interface IShareMedia {
}
