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
	 * url lives only in this field, so instances must be built through newInstance.
	 */
	public static InfoFragment newInstance(String url) {
		InfoFragment fragment = new InfoFragment();
		fragment.url = url;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent. JavaScript is enabled for the asset pages, and
		// zoom is allowed without on-screen zoom buttons.
		LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.fragement_info, null);
		WebView txt_html = (WebView) layout.findViewById(R.id.txt_html);
		txt_html.getSettings().setJavaScriptEnabled(true);
		txt_html.getSettings().setBuiltInZoomControls(true);
		txt_html.getSettings().setSupportZoom(true);
		txt_html.getSettings().setDisplayZoomControls(false);
		txt_html.loadUrl(url);
		return layout;
	}
}
