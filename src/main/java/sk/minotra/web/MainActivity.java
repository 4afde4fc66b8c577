package sk.minotra.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sk.minotra.R;

/**
 * More-games page: a WebView showing the address in the string resource more_games_url.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		// links open inside this page, not in a browser
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(getString(R.string.more_games_url));
	}
}
