/*
 * A plain record with public fields and no logic; its ints start at 0 and its strings at null
 * until set.
 */
package com.welvefen.download;

/**
 * One row of the download table, as AdDatabase reads and writes it.
 */
public class DownloadItem {
	public int id;
	public int progress;
	public int total;
	public int state;
	public String identifier;
	public String content;
	public String fileName;
	public String value;
	public String title;
	public String mime;
	public String path;
	public String extra;
	public String source;
}
