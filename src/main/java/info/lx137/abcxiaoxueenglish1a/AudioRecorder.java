/*
 * Wraps a MediaRecorder set up for microphone input, 3GP output and AMR narrowband audio. Callers
 * set the output file, then call prepare, start, stop and release in that order.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into a 3GP file at the given path.
 */
final class AudioRecorder {
	final MediaRecorder mediaRecorder = new MediaRecorder();

	private AudioRecorder() {
		// MediaRecorder needs the source, then the format, then the encoder; setting the encoder
		// before the format throws IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}

	/** The flag asks for compressed recording; MediaRecorder's 3GP always is. */
	static AudioRecorder getInstance(Boolean compressed) {
		return new AudioRecorder();
	}

	void setOutputFile(String path) {
		mediaRecorder.setOutputFile(path);
	}

	/**
	 * Needs the output file to be set first; it throws IOException if the file cannot be opened.
	 */
	void prepare() throws IOException {
		mediaRecorder.prepare();
	}

	void start() {
		mediaRecorder.start();
	}

	void stop() {
		mediaRecorder.stop();
	}

	/**
	 * After release the recorder cannot be used again, so a new recording needs a new instance
	 * from getInstance.
	 */
	void release() {
		mediaRecorder.release();
	}
}
