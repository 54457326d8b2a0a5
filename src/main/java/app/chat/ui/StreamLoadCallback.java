/*
 * Connects AppUtils stream loading to report sending. Both outcomes call
 * UserProfileFragment.sendReport with the stored user number and report code, passing the loaded
 * stream, or null when the load produced nothing.
 */
package app.chat.ui;

import app.database.AppUtils;

import java.io.InputStream;

public class StreamLoadCallback implements AppUtils.StreamLoadListener
{
	public final UserProfileFragment host;
	public final String userCallNumber;
	public final String reportCode;
	public StreamLoadCallback(UserProfileFragment fragment, String userCallNumber, String reportCode)
	{
		this.host = fragment;
		this.userCallNumber = userCallNumber;
		this.reportCode = reportCode;
	}

	@Override
	public void onEmpty()
	{
		UserProfileFragment.sendReport(host, userCallNumber, reportCode, null);
	}

	@Override
	public void onStream(InputStream stream)
	{
		UserProfileFragment.sendReport(host, userCallNumber, reportCode, stream);
	}
}
