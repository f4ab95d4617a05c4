/*
 * Screen recorder bound by the demo MainActivity. After setConfig and setMediaProject,
 * startRecord mirrors the screen through a VirtualDisplay into a MediaRecorder that writes an mp4
 * to the app's Movies folder (the cache folder when there is none); stopRecord ends it.
 */
package com.norlaza.demo;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.norlaza.util.GALog;

import java.io.File;
import java.io.IOException;

/**
 * Gives itself to a bound client through RecordBinder. setConfig and setMediaProject must be
 * called before startRecord, and running stops start and stop from being repeated.
 */
public class RecordService extends Service {
	private MediaProjection mediaProjection;
	private MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;

	private boolean running = false;
	private int width = 720;
	private int height = 1080;
	/**
	 * These defaults hold until setConfig is called. The same width, height and dpi size both the
	 * recorder's video and the virtual display, so the two always match.
	 */
	private int dpi = 1;

	public class RecordBinder extends Binder {
		public RecordService getRecordService() {
			return RecordService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder returns this same service instance.
		return new RecordBinder();
	}

	public void setMediaProject(MediaProjection project) {
		mediaProjection = project;
	}

	public boolean isRunning() {
		return running;
	}

	public void setConfig(int width, int height, int dpi) {
		this.width = width;
		this.height = height;
		this.dpi = dpi;
	}

	public boolean startRecord() {
		// Returns false without changing anything when no projection has been given or a recording
		// is already on. This keeps a second start from replacing the live recorder.
		if (mediaProjection == null || running) {
			return false;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = getCacheDir();
		}
		// The file is named after the start time in milliseconds, so starts in different
		// milliseconds get different files.
		File file = new File(dir, System.currentTimeMillis() + ".mp4");
		mediaRecorder = new MediaRecorder();
		// MediaRecorder needs its calls in this order: the source before the output format, the
		// format before the file, size and encoder, and prepare after all of them.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setOutputFile(file.getAbsolutePath());
		mediaRecorder.setVideoSize(width, height);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 5 * 1024 * 1024 gives 5242880 bits per second, at 30 frames per second.
		mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
		mediaRecorder.setVideoFrameRate(30);
		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// The recorder is left unstarted and running stays false, so startRecord can be called
			// again.
			return false;
		}
		// Newer Android refuses a VirtualDisplay from a projection that has no callback registered.
		mediaProjection.registerCallback(new MediaProjection.Callback() {
		}, null);
		// The recorder's surface exists only after prepare, which is why the display is created
		// here. AUTO_MIRROR makes the display show the screen's content.
		virtualDisplay = mediaProjection.createVirtualDisplay("RecordService", width, height, dpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
		// Recording starts only once the display is feeding the surface.
		mediaRecorder.start();
		running = true;
		GALog.print("开始录屏 " + file.getAbsolutePath());
		return true;
	}

	public boolean stopRecord() {
		if (!running) {
			return false;
		}
		// Cleared before the teardown calls, so isRunning already reports false while they run.
		running = false;
		mediaRecorder.stop();
		mediaRecorder.reset();
		virtualDisplay.release();
		// Stops the projection itself, not just this display.
		mediaProjection.stop();
		GALog.print("停止录屏");
		return true;
	}
}
