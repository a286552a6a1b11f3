/*
 * Plays audio clips through MIDP Players, keeping one clip as the shared static current. Each
 * instance wraps one Player built from an in-memory byte array of one of three MIME types. play
 * checks the sound flag and priority, stops the current clip, realizes and prefetches the new one,
 * sets its volume from volumeLevels by type and records it as current. stopCurrent and
 * stopIfCurrent stop and release the current clip.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

	private static final String[] mimeTypes = { "audio/amr", "audio/midi", "audio/x-tone-seq" }; // 三种音频类型（amr、midi、tone序列）
	public static int[] volumeLevels = { 20, 20, 20 }; // 各类音频的全局音量（范围0~100，默认均为20）
	private Player player = null; // JME音频播放器
	private static SoundPlayer current = null; // 当前正在播放的音频
	private static VolumeControl volumeControl = null; // 当前音频的音量控件
	private int type = 0; // 当前音频类型（mimeTypes的索引）
	private byte priority = 0; // 优先级，数值越大越优先
	private static SoundPlayer[] players = new SoundPlayer[5]; // 五个音频播放器槽位

	static {
		// 类初始化时将五个槽位清空为null
		for (int t = 0; t < 5; t++) {
			players[t] = null;
		}
	}

	/**
	 * Leaves player null, so play on such an instance returns without sound.
	 */
	public SoundPlayer() {
	}

	public SoundPlayer(byte[] data, int type) throws IOException {
		load(data, type);
	}

	private void load(byte[] data, int type) throws IOException {
		this.type = type;
		try {
			// type indexes mimeTypes, so it must be 0, 1 or 2; a MediaException is passed on as an
			// IOException.
			player = Manager.createPlayer(new ByteArrayInputStream(data), mimeTypes[type]);
		} catch (MediaException ex) {
			ex.printStackTrace();
			throw new IOException();
		}
	}

	/**
	 * restart false on the current clip just resumes it. Otherwise the previous clip is
	 * stopped and this one is prepared from scratch.
	 */
	public final void play(boolean restart, byte priority) {
		// 类型0的音频不播放
		if (Game.soundOn && type != 0) {
			if (player == null)
				return;
			try {
				// 如果当前音频正在播放（STARTED）且优先级不低于此音频，则放弃播放
				// 类型1的音频不受优先级限制
				if (type != 1 && current != null && current.priority >= priority && (current.player.getState() == Player.STARTED))
					return;
				this.priority = priority;
				// 已是当前音频且无需重新加载时直接继续播放
				if (this == current && !restart) {
					player.start();
					return;
				}
				// Stopping first releases the previous Player and clears volumeControl before this
				// one is realized.
				stopCurrent();
				current = this;
				player.realize();
				player.prefetch();
				// 等待进入PREFETCHED状态
				while (player.getState() != Player.PREFETCHED)
					Thread.yield();
				// May be null if the Player offers no volume control, in which case applyVolume
				// leaves the level alone.
				volumeControl = (VolumeControl) player.getControl("VolumeControl");
				applyVolume();
				player.start();
			} catch (MediaException ex) {
				return;
			}
		}
	}

	public final void stopIfCurrent() {
		if (this == current)
			stopCurrent();
	}

	public static void stopCurrent() {
		if (current != null) {
			try {
				current.player.stop();
				current.player.deallocate();
				// Waits until the Player has left STARTED before current is cleared.
				while (current.player.getState() == Player.STARTED) {
					Thread.yield();
				}
			} catch (MediaException ex) {
			}
			current = null;
			volumeControl = null;
		}
	}

	private static void applyVolume() {
		if (volumeControl != null && current != null)
			volumeControl.setLevel(volumeLevels[current.type]);
	}

	/**
	 * Changes only the live control and leaves volumeLevels untouched, so the next play resets the
	 * level to the stored value for its type.
	 */
	public static void setVolume(int level) {
		if (volumeControl != null)
			volumeControl.setLevel(level);
	}
}
