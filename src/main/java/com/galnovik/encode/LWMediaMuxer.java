/*
 * Collects one recording's samples into a single MediaMuxer: H.264 from LWH264Encoder and,
 * optionally, the audio track of a music resource, read by a background thread. MediaMuxer must
 * have all its tracks before start, so samples that arrive early are copied into pending and
 * written, in arrival order, once startIfReady sees every expected track. The calls run in this
 * order: setRecordPath opens the file, LWH264Encoder.init sets expectAudio, the encoder's format
 * change adds the video track, and RecAac either adds the audio track or gives it up. UnInit
 * closes the file. The instance lock guards the muxer state, and the audio thread takes the same
 * lock for each write.
 */
package com.galnovik.encode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a recording into an MP4 file: the H.264 track from LWH264Encoder and, when music was
 * picked, the AAC track of that music, read from its raw resource in real time. Also plays the
 * music. The file is opened by setRecordPath and closed by UnInit.
 */
public class LWMediaMuxer {

    private static final String TAG = "LWMediaMuxer";

    /**
     * Both callbacks run on the audio thread: onReadSart before the first read, and onReadFinish
     * only when the music ran out while recording was still on.
     */
    public interface ReadAacFile {
        void onReadSart();

        void onReadFinish();
    }

    private static LWMediaMuxer instance;

    private MediaMuxer muxer;
    /**
     * Becomes true only after muxer.start(), and closeMuxer resets it; while it is false, samples
     * go to pending.
     */
    private boolean started;
    private boolean expectAudio;
    /**
     * Track indices stay -1 until added, and each new file starts again from -1.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private final List<Sample> pending = new ArrayList<Sample>();

    private MediaPlayer player;
    private ReadAacFile mReadAacFile;
    private Thread aacThread;
    /**
     * Volatile because the audio thread reads it without the lock; UnInit and RecAacStop2 clear it
     * to end that thread.
     */
    private volatile boolean aacRunning;

    /**
     * A copy of one early sample, needed because the caller's buffer is reused or released as soon
     * as write returns.
     */
    private static class Sample {
        final boolean video;
        final byte[] data;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        Sample(boolean video, ByteBuffer buf, MediaCodec.BufferInfo src) {
            this.video = video;
            data = new byte[src.size];
            // The duplicate keeps the caller's position and limit untouched. info is rebased to
            // offset 0 because data starts at index 0.
            ByteBuffer b = buf.duplicate();
            b.limit(src.offset + src.size);
            b.position(src.offset);
            b.get(data, 0, src.size);
            info.set(0, src.size, src.presentationTimeUs, src.flags);
        }
    }

    public static synchronized LWMediaMuxer getInstance() {
        if (instance == null) {
            instance = new LWMediaMuxer();
        }
        return instance;
    }

    /** Opens (creates) the MP4 file of the next recording. */
    public synchronized void setRecordPath(String path) {
        // Finishes any previous file first and resets the track indices, so the new file gets its
        // own tracks.
        closeMuxer();
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            // With no muxer, every later addTrack and write does nothing.
            muxer = null;
        }
    }

    /** Whether the recording waits for an audio track before it starts writing. */
    synchronized void setExpectAudio(boolean audio) {
        expectAudio = audio;
    }

    synchronized void addVideoTrack(MediaFormat format) {
        // Only the first video format counts, and only before start, since MediaMuxer takes no
        // tracks after start.
        if (muxer != null && !started && videoTrack < 0) {
            videoTrack = muxer.addTrack(format);
            startIfReady();
        }
    }

    synchronized void writeVideo(ByteBuffer buf, MediaCodec.BufferInfo info) {
        write(true, buf, info);
    }

    /**
     * Returns false when no file is open, writing has already started, or an audio track exists;
     * RecAac takes false as failure.
     */
    private synchronized boolean addAudioTrack(MediaFormat format) {
        if (muxer == null || started || audioTrack >= 0) {
            return false;
        }
        audioTrack = muxer.addTrack(format);
        startIfReady();
        return true;
    }

    /**
     * Lets a recording that was waiting for audio start with video alone, provided its video track
     * is already there.
     */
    private synchronized void giveUpAudio() {
        expectAudio = false;
        startIfReady();
    }

    /**
     * Callers hold the instance lock: writeVideo is synchronized, and the audio thread writes
     * inside a synchronized block. Empty samples are dropped.
     */
    private void write(boolean video, ByteBuffer buf, MediaCodec.BufferInfo info) {
        if (muxer == null || info.size <= 0) {
            return;
        }
        if (started) {
            // Sets the caller's buffer to exactly the sample's bytes before handing it to the
            // muxer.
            buf.limit(info.offset + info.size);
            buf.position(info.offset);
            muxer.writeSampleData(video ? videoTrack : audioTrack, buf, info);
            return;
        }
        pending.add(new Sample(video, buf, info));
    }

    private void startIfReady() {
        // Example: with expectAudio true and only the video track added, this returns and video
        // samples pile up in pending; when RecAac adds the audio track, the muxer starts and
        // flushes them.
        if (started || muxer == null || videoTrack < 0 || (expectAudio && audioTrack < 0)) {
            return;
        }
        muxer.start();
        started = true;
        for (Sample s : pending) {
            // Audio samples are skipped when the current file has no audio track.
            if (s.video || audioTrack >= 0) {
                muxer.writeSampleData(s.video ? videoTrack : audioTrack, ByteBuffer.wrap(s.data), s.info);
            }
        }
        pending.clear();
    }

    /** Ends the recording: stops the music track and closes the file. */
    public synchronized void UnInit() {
        // Clearing the flag under the lock means no audio sample is written after UnInit returns.
        // The player is left as it is; RecAacStop2 stops it.
        aacRunning = false;
        closeMuxer();
    }

    private void closeMuxer() {
        if (muxer != null) {
            try {
                // MediaMuxer.stop fails on a muxer that never started, so it is called only after
                // start. release runs either way.
                if (started) {
                    muxer.stop();
                }
                muxer.release();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
        }
        // The fields are reset even when stop or release threw.
        muxer = null;
        started = false;
        videoTrack = -1;
        audioTrack = -1;
        pending.clear();
    }

    /** Plays the music: the raw resource rawId, or the file path when rawId is -1. */
    public synchronized void playAacFile(String path, Context context, int rawId) {
        // Stops any earlier player first, so at most one plays.
        stopPlayAac();
        try {
            if (rawId != -1) {
                player = MediaPlayer.create(context, rawId);
            } else {
                player = new MediaPlayer();
                player.setDataSource(path);
                player.prepare();
            }
            // MediaPlayer.create returns null when it cannot make a player, so nothing is started
            // then.
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot play music", e);
            // Releases a player that was made but failed to prepare or start.
            stopPlayAac();
        }
    }

    public synchronized void stopPlayAac() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
            player.release();
            player = null;
        }
    }

    /**
     * RecAac reads this once when it starts its thread, so a change reaches only the next RecAac.
     */
    public void setmReadAacFile(ReadAacFile readAacFile) {
        mReadAacFile = readAacFile;
    }

    /**
     * Records the music (the raw resource rawId, or the file path when rawId is -1) into the
     * open recording as its audio track and plays it. Its samples are written at the pace of
     * their own times; when the music ends, ReadAacFile.onReadFinish is called.
     */
    public void RecAac(String path, Context context, int rawId) {
        // Ends any earlier audio thread and player before a new one starts.
        RecAacStop2();
        final MediaExtractor extractor = new MediaExtractor();
        int track = -1;
        try {
            if (rawId != -1) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId);
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                extractor.setDataSource(path);
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                // The first track whose MIME type begins with "audio/" is used.
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            // Fails when the music has no audio track, no file is open, or video-only writing has
            // already started.
            if (track < 0 || !addAudioTrack(extractor.getTrackFormat(track))) {
                throw new IllegalStateException("no audio track to record");
            }
            extractor.selectTrack(track);
        } catch (Exception e) {
            Log.e(TAG, "music not recorded", e);
            extractor.release();
            // Without this, a recording that expects audio would keep its video in pending and
            // never start.
            giveUpAudio();
            return;
        }
        playAacFile(path, context, rawId);
        final ReadAacFile callback = mReadAacFile;
        aacRunning = true;
        aacThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReadSart();
                }
                ByteBuffer buf = ByteBuffer.allocate(256 * 1024);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Paces writing by the samples' own times. Example: a sample at 1,000,000 us read
                // 400 ms after start gives waitMs = (1,000,000 - 400,000) / 1000 = 600 and sleeps
                // 600 ms; a sample already due is written at once.
                long startNs = System.nanoTime();
                boolean ended = false;
                while (aacRunning) {
                    buf.clear();
                    int size = extractor.readSampleData(buf, 0);
                    if (size < 0) {
                        ended = true;
                        break;
                    }
                    long timeUs = extractor.getSampleTime();
                    long waitMs = (timeUs - (System.nanoTime() - startNs) / 1000) / 1000;
                    if (waitMs > 0) {
                        try {
                            Thread.sleep(waitMs);
                        } catch (InterruptedException e) {
                            // RecAacStop2 interrupts a sleeping thread, and this ends the loop.
                            break;
                        }
                    }
                    // Keeps only the key-frame bit of the extractor's flags.
                    info.set(0, size, timeUs, extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    synchronized (LWMediaMuxer.this) {
                        // Checked again under the lock, since UnInit or RecAacStop2 may have
                        // cleared the flag during the sleep.
                        if (!aacRunning) {
                            break;
                        }
                        write(false, buf, info);
                    }
                    extractor.advance();
                }
                // The extractor is released on every way out of the loop.
                extractor.release();
                // No finish callback is made when recording was stopped rather than run to the
                // end.
                if (ended && aacRunning && callback != null) {
                    callback.onReadFinish();
                }
            }
        });
        aacThread.start();
    }

    /** Stops recording the music and stops playing it. */
    public void RecAacStop2() {
        // Clears the flag before the interrupt, so the loop ends whether it is sleeping or
        // reading.
        aacRunning = false;
        Thread t = aacThread;
        // The thread does not join itself, as when this is called from a callback on the audio
        // thread. The join waits at most 500 ms.
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(500);
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status that join consumed.
                Thread.currentThread().interrupt();
            }
        }
        aacThread = null;
        stopPlayAac();
    }
}
