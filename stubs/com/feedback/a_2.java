// Stand-in for the feedback SDK's reply display modes (outside code that no registry serves).
package com.feedback;

public enum a_2 {
	AlertDialog
}
