package com.welvefen.adlib_android;

public interface AdCallback2 {
	public void execute();
}
