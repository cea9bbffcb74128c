// Stand-in for the analytics-and-update SDK's update listener (outside code that no registry serves).
package com.b.a;

public interface d {
	/** 0: an update is available; 1: none. */
	void a(int updateStatus);
}
