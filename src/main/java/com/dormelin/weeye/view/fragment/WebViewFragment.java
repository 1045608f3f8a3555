package com.dormelin.weeye.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrofen.base.base.BaseFragment;
import com.fenrofen.base.util.CustomUiManager;
import com.dormelin.weeye.R;

import java.net.URISyntaxException;

public class WebViewFragment extends BaseFragment {
    private static final String WEBVIEW_FILENAME = "WEBVIEW_FILENAME";
    private static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    private static final String WEBVIEW_TYPE = "WEBVIEW_TYPE";

    /**
     * Assigned in onCreateView; calling onKeyDown before that throws a NullPointerException.
     */
    WebView webView;
    /**
     * Starts true and becomes false only when onKeyDown finds history to go back through.
     */
    private boolean isRoot=true;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Creates empty arguments, so onCreateView reads a null filename and title and a type of 0.
     */
    public static WebViewFragment newInstance() {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A type of 0 treats filename as a path under the app's assets; any other value treats it as a
     * complete URL.
     */
    public static Fragment newInstance(String filename, String title, int type) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEBVIEW_FILENAME, filename);
        bundle.putString(WEBVIEW_TITLE, title);
        bundle.putInt(WEBVIEW_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used when the fragment is declared in a layout. Its title, type (default 0) and url (the
     * filename) replace any earlier arguments. recycle returns the TypedArray for reuse, so it
     * must not be read afterwards.
     */
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebFragment);
        String title = a.getString(R.styleable.WebFragment_title);
        String filename = a.getString(R.styleable.WebFragment_url);
        int type = a.getInt(R.styleable.WebFragment_type, 0);
        a.recycle();

        Bundle bundle = new Bundle();
        bundle.putString(WEBVIEW_FILENAME, filename);
        bundle.putString(WEBVIEW_TITLE, title);
        bundle.putInt(WEBVIEW_TYPE, type);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's returned view is ignored; this method builds its own.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView;
        // Both layouts must contain the ids looked up below (settingTitles, tv_title, webview,
        // iv_back), or findViewById returns null and the calls on it throw.
        if (CustomUiManager.getUIType() == 2){
            rootView = inflater.inflate(R.layout.common_webview_fragment, null);
        }else {
            rootView = inflater.inflate(R.layout.common_webview, null);
        }
        // settingTitles is only shown for UI type 5
        if (CustomUiManager.getUIType() != 5){
            rootView.findViewById(R.id.settingTitles).setVisibility(View.GONE);
        }
        // Every factory and onInflate set arguments, but the bare constructor alone leaves them
        // null, which makes the next line throw.
        Bundle bundle = getArguments();
        String filename = bundle.getString(WEBVIEW_FILENAME);
        String title = bundle.getString(WEBVIEW_TITLE);
        int type = bundle.getInt(WEBVIEW_TYPE);


        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        webView = rootView.findViewById(R.id.webview);
        // Consumes back only on key down and only while there is history. Otherwise it returns
        // false so the back press reaches the host.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        // Both overloads below apply the same rules, and a change must go into both. The
        // WebResourceRequest version is used on newer platforms and the String version on older
        // ones.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("http")) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                final PackageManager packageManager = getActivity().getPackageManager();
                Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
                if (viewIntent.resolveActivity(packageManager) != null) {
                    getActivity().startActivity(viewIntent);
                    return true;
                }
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // restrict web-supplied intents to browsable, implicit targets
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(intent);
                            return true;
                        }
                        // A fallback is loaded in place only when isWebUrl accepts it, so other
                        // schemes are never loaded from the page's extras.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null && isWebUrl(fallbackUrl)) {
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                        // Last resort: a market link for the intent's package, opened only if the
                        // intent names a package and some app resolves it.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        if (intent.getPackage() != null && marketIntent.resolveActivity(packageManager) != null) {
                            getActivity().startActivity(marketIntent);
                        }
                    } catch (URISyntaxException e) {
                        //不处理
                    }
                }
                // True for every non-http URL, so a link that nothing could handle is dropped
                // silently instead of being loaded by the WebView.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                final PackageManager packageManager = getActivity().getPackageManager();
                Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
                if (viewIntent.resolveActivity(packageManager) != null) {
                    getActivity().startActivity(viewIntent);
                    return true;
                }
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // restrict web-supplied intents to browsable, implicit targets
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(intent);
                            return true;
                        }
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null && isWebUrl(fallbackUrl)) {
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        if (intent.getPackage() != null && marketIntent.resolveActivity(packageManager) != null) {
                            getActivity().startActivity(marketIntent);
                        }
                    } catch (URISyntaxException e) {
                        //不处理
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Uses the app icon as the video poster when the platform supplies none.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_app);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The wide viewport together with overview mode makes pages scale down to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the WebView blocks mixed content by default; compatibility mode
            // lets some insecure subresources load on secure pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        if (type == 0) {
            // A filename of "help.html" would load the file help.html from the assets folder.
            webView.loadUrl("file:///android_asset/" + filename);//加载url
        } else {
            webView.loadUrl(filename);
        }

        // The back icon is hidden; going back is handled by the key listener and onKeyDown
        // instead.
        rootView.findViewById(R.id.iv_back).setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Not a framework override, so the host activity has to call it and then read isRoot. Back
     * with history goes back and sets isRoot false; any other key, or back with no history, sets
     * it true.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            isRoot=false;
            webView.goBack();
        } else {
            isRoot=true;
        }
    }

    public boolean isRoot(){
        return isRoot;
    }

    /**
     * The scheme check ignores case, so HTTPS passes. javascript, file, or a string with no scheme
     * (null from getScheme) fails.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
