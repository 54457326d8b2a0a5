package app.chat.ui;

import app.database.AppUtils;

import java.io.InputStream;

/**
 * Both outcomes forward to sendReport. onEmpty passes a null stream, which sendReport must accept.
 */
public class StreamLoadCallback implements AppUtils.StreamLoadListener
{
	public final UserProfileFragment host;
	public final String key;
	public final String fileName;
	public StreamLoadCallback(UserProfileFragment fragment, String key, String fileName)
	{
		this.host = fragment;
		this.key = key;
		this.fileName = fileName;
	}

	@Override
	public void onEmpty()
	{
		UserProfileFragment.sendReport(host, key, fileName, null);
	}

	@Override
	public void onStream(InputStream stream)
	{
		UserProfileFragment.sendReport(host, key, fileName, stream);
	}
}
