package com.sylelix.lib.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Spanned渲染设置字号
 */
public class SizeLabel implements Html.TagHandler {
	/**
	 * Handles only <size> tags, matched case-insensitively. One instance keeps a single start
	 * index, so a nested <size> overwrites the outer start.
	 */
	private int size = 0;
	private int startIndex = 0;
	private int stopIndex = 0;

	/**
	 * 构造函数
	 * 
	 * @param s
	 *            字号
	 */
	public SizeLabel(int s) {
		super();
		this.size = s;
	}

	/**
	 * @param opening
	 *            是否是打开标签
	 * @param tag
	 *            标签名称
	 * @param output
	 *            当前编辑的内容
	 * @param xmlReader
	 *            文件对象
	 * @see android.text.Html.TagHandler#handleTag(boolean, java.lang.String,
	 *      android.text.Editable, org.xml.sax.XMLReader)
	 */
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.toLowerCase().equals("size")) {
			if (opening) {
				// 开启
				startIndex = output.length();

			} else {
				stopIndex = output.length();
				// The size goes through dip2px, so it is treated as dp. EXCLUSIVE_EXCLUSIVE keeps
				// text inserted at either edge outside the span.
				output.setSpan(new AbsoluteSizeSpan(dip2px(size)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public static int dip2px(float spValue) {
		return DisplayUtil.dip2px(spValue);
	}
}
