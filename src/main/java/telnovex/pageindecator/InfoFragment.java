/*
 * Shows one page in a WebView. newInstance stores the URL in the argument bundle. onCreateView
 * inflates the layout, enables JavaScript and zoom with the on-screen zoom controls hidden, and
 * loads the URL taken from the arguments.
 */
package telnovex.pageindecator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.telnovex.R;

public final class InfoFragment extends Fragment {
	private String url;

	/**
	 * url is kept in the arguments, so a fragment that the system recreates still has it.
	 */
	public static InfoFragment newInstance(String url) {
		InfoFragment fragment = new InfoFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.fragement_info, null);
		WebView webView = (WebView) layout.findViewById(R.id.txt_html);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(false);
		// Read from the arguments on every view creation, so a recreated fragment loads the same
		// page.
		url = getArguments().getString("url");
		webView.loadUrl(url);
		return layout;
	}
}
