package de.zalvania.xtreme.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Turns system audio and media-button broadcasts into commands for the music service.
 */
public class ZalvaniaMusicIntentReceiver extends BroadcastReceiver {
	
	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {
		// pause music when the headphones are unplugged
		if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			// This intent names ZalvaniaMusicService explicitly, so the pause reaches that class by
			// component, not by action matching.
			Intent i = new Intent(ctx, ZalvaniaMusicService.class);
			i.setAction("de.zalvania.xtreme.android.ui.demo.action.PAUSE");
			ctx.startService(i);
		}

		// forward buttonpresses to the musicservice
		if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			Bundle extras = intent.getExtras();
			KeyEvent keyEvent = (KeyEvent) extras.get(Intent.EXTRA_KEY_EVENT);
			// Only key-down is forwarded, so one press sends one command instead of two (down and
			// up).
			if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
				return;
			// Since API 21 startService refuses an intent with only an action ("Service Intent must be
			// explicit"), so each command also names the service class.
			switch (keyEvent.getKeyCode()) {
			// The headset hook button toggles playback, the same as play/pause.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				ctx.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.TOGGLE_PLAYBACK").setClass(ctx, ZalvaniaMusicService.class));
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				ctx.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.PLAY").setClass(ctx, ZalvaniaMusicService.class));
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				ctx.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.PAUSE").setClass(ctx, ZalvaniaMusicService.class));
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				ctx.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.STOP").setClass(ctx, ZalvaniaMusicService.class));
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				ctx.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.SKIP").setClass(ctx, ZalvaniaMusicService.class));
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				ctx.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.REWIND").setClass(ctx, ZalvaniaMusicService.class));
				break;
			}
		}
	}
}
