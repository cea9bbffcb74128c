/*
 * Fixed set of ad sizes, each a width, height and type code. The private constructor limits
 * instances to the four constants, and BANNER and BANNER_ALT differ only in their type code.
 */
package com.welvefen.adlib_android;

/**
 * 广告尺寸：宽、高和类型编号。
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50, 1);

	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, 5);

	public static final AdSize PORTRAIT = new AdSize(320, 480, 6);

	public static final AdSize BANNER_ALT = new AdSize(320, 50, 7);

	private AdSize(int width, int height, int type) {
		this.width = width;
		this.height = height;
		this.type = type;
	}

	public int getHeight() {
		return height;
	}

	public int getType() {
		return type;
	}

	private int width;
	private int height;
	private int type;
}
