/*
 * Plain stand-in for ShareSDK's one-key share dialog, a social sharing service: it hands the title,
 * text and link to Android's own share sheet and reports to the callback that the share was done.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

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
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Platform platform = new Platform();
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			callback.onError(platform, ACTION_SHARE, e);
			return;
		}
		callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
	}
}
