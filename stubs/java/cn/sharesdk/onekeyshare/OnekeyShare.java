/*
 * Plain stand-in for ShareSDK's one-key share dialog, a social sharing service: it hands the title,
 * text and link to Android's own share sheet and reports to the callback that the share was done
 * once the sheet tells that a target was picked (a sheet left without a choice reports nothing).
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private static final int ACTION_SHARE = 9;
	private PlatformActionListener callback;
	private String title;
	private String text;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setDialogMode() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text.contains(String.valueOf(url)) ? text : text + "\n" + url);
		final Platform platform = new Platform();
		// the sheet sends this broadcast, with the target in Intent.EXTRA_CHOSEN_COMPONENT, once one is picked
		String chosen = OnekeyShare.class.getName() + ".CHOSEN." + System.identityHashCode(this);
		final Context app = context.getApplicationContext();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiver, Intent result) {
				app.unregisterReceiver(this);
				callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
			}
		}, new IntentFilter(chosen), Context.RECEIVER_NOT_EXPORTED);
		PendingIntent picked = PendingIntent.getBroadcast(context, 0,
				new Intent(chosen).setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		Intent chooser = Intent.createChooser(send, title, picked.getIntentSender());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			callback.onError(platform, ACTION_SHARE, e);
		}
	}
}
