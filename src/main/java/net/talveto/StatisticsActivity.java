/*
 * An Activity that handles an ad click from the extras of its starting intent and then closes
 * itself. The type extra picks what to start: the in-app WebViewActivity, or a view, SMS, dial,
 * email-chooser or video intent built from the url extra. It then reports the click through the
 * AdView held by the AdLoader singleton. If the ad has statistics URLs, it sends the first one on
 * a background thread. Any exception is only logged, and finish runs in the finally block whatever
 * happens.
 */
package net.talveto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import net.talveto.entity.Ad;
import net.talveto.utils.StatisticsSender;

import org.apache.http.client.ClientProtocolException;

@SuppressWarnings("unchecked")
public class StatisticsActivity extends Activity
{
	private static String TAG = "StatisticsActivity";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			Bundle bundle = this.getIntent().getExtras();
			
			String type = bundle.getString("type");
			
			Ad ad = (Ad)bundle.getSerializable("ad");
			
			String url = bundle.getString("url");
			
			// A null type extra throws here; the outer catch logs it, no click is reported, and
			// the activity still finishes.
			if( type.equalsIgnoreCase("webView") )
			{
				Intent intent = new Intent(this,WebViewActivity.class);
				// The whole bundle is forwarded so WebViewActivity can read the same ad and url
				// extras.
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else if( type.equalsIgnoreCase("app") )
			{
				Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW ,uri);
				startActivity(intent);
			}
			else if( type.equalsIgnoreCase("sms") )
			{
				Uri uri = Uri.parse( url );
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
				intent.putExtra("sms_body", bundle.getString("sms_body")); 
				startActivity(intent);  
			}
			else if( type.equalsIgnoreCase("tel") )
			{
				Uri uri = Uri.parse( url );
				Intent intent = new Intent(Intent.ACTION_DIAL,uri);
				startActivity(intent);
			}
			else if( type.equalsIgnoreCase("email") )
			{
				Uri uri = Uri.parse("mailto:user@mail.example"); 
				Intent intent = new Intent(Intent.ACTION_SENDTO,uri); 
				// The ad's email info list is read by position: recipient at index 0, subject at 1
				// and body at 2.
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ (String)ad.getEmailInfo().get(0) });
				intent.putExtra(Intent.EXTRA_SUBJECT, (String)ad.getEmailInfo().get(1));
				intent.putExtra(Intent.EXTRA_TEXT, (String)ad.getEmailInfo().get(2));
				startActivity(Intent.createChooser(intent, "选择邮件客户端")); 
			}
			else if( type.equalsIgnoreCase("video") )
			{
				Uri uri = Uri.parse( url );
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// setType alone would clear the data, so setDataAndType sets the uri and the video
				// MIME type together.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				startActivity(intent);
			}
			
			
			
			
			// The click is recorded for every type, including an unknown type that started
			// nothing.
			AdLoader.getInstance(this).getAdView().performAdManagerAddClickResp(0, ad, url);
			
			if( ad.getStatisticsUrls() != null && ad.getStatisticsUrls().size() > 0 )
			{
				final String statisticsurl = (String)ad.getStatisticsUrls().get(0);
				
				if( statisticsurl != null && statisticsurl.length() > 0 )
				{
					final Activity activity = StatisticsActivity.this;
					
					// The statistics request runs on its own thread because it uses the network;
					// the activity finishes without waiting for it.
					new Thread(new Runnable() 
					{
						public void run() 
						{
							try
							{
								StatisticsSender.getInstance().send(activity, statisticsurl);
							}
							catch (ClientProtocolException e)
							{
								e.printStackTrace();
							} 
							catch (IOException e) 
							{
								e.printStackTrace();
							}
						} 
					}).start();
				}
			}
		}
		catch (Exception e)
		{
			Log.e("StatisticsActivity", "errorMessage > " + e.getMessage());
		}
		finally
		{
			StatisticsActivity.this.finish();
		}

	}
}
