/*
 * Shows a home page in a WebView whose address is fetched from the server, with pull-to-refresh
 * reloading it. loadHomePage runs during view creation and on each refresh, asks the server for
 * the page URL and loads it. Link taps inside the page are intercepted and, by URL scheme and
 * query parameters, turned into native screens such as search, goods lists, product detail or a
 * simple web screen. A child-fragment container overlays the page; tapping it pops the child back
 * stack and hides it, while an overlap view follows the top inset published by the host
 * MainActivity.
 */
package com.elvelin.framework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.ui22.goods.SearchActivity;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.BaseFragment;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	public WebView webView;
	public SwipeRefreshLayout swipeRefresh;
	/**
	 * Overlay for child fragments; any tap on it goes to popBackStackAndHide.
	 */
	public View container;
	/**
	 * Time of the last accepted tap, used to drop taps under 500 ms apart.
	 */
	public long lastClickTime;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_tab, container,false);
		swipeRefresh = view.findViewById(R.id.swipe_refresh_widget);
		swipeRefresh.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
		swipeRefresh.setOnRefreshListener(this);
		this.container = view.findViewById(R.id.container);
		this.container.setOnClickListener(v->popBackStackAndHide());

		initView(view);
		loadHomePage();
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity)getActivity()).mainViewModel.topInset.observe(this, height->{
			View overlay = getView().findViewById(R.id.overlap);
			ViewGroup.LayoutParams layoutParams = overlay.getLayoutParams();
			layoutParams.height = height;
			overlay.setLayoutParams(layoutParams);
		});
	}

	public final void initView(View mParentView) {
		mParentView.findViewById(R.id.search).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
		webView = mParentView.findViewById(R.id.webview);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e(getClass().getSimpleName(), event.toString());
				Log.e(getClass().getSimpleName(), "" + webView.getScrollY());
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A null or blank URL returns true, so nothing loads.
				if(!TextUtils.isEmpty(url)
						&& !TextUtils.isEmpty(url.trim()))
				{
					// tel: links open the dialer with the number instead of loading.
					if(url.trim().startsWith("tel:"))
					{
						Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url.trim()));
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
						return true;
					}
					else if(url.trim().startsWith("http://")
							|| url.trim().startsWith("https://"))
					{
						// Query parameters are checked in this fixed order and the first match
						// wins: search=search opens SearchActivity, any other non-blank search
						// value opens SimpleWebActivity with it as the url, and jumpto=search with
						// keyword=tea opens the goods list for tea.
						Uri uri = Uri.parse(url);
						String str = uri.getQueryParameter("search");
						if(!TextUtils.isEmpty(str)
								&& !TextUtils.isEmpty(str.trim()))
						{
							// The value is trimmed for this comparison but passed on untrimmed.
							if(str.trim().equals("search"))
							{
								startActivity(new Intent(getActivity(), SearchActivity.class));
							}
							else
							{
								startActivity(new Intent(getActivity(), SimpleWebActivity.class)
										.putExtra("url",str));
							}
							return true;
						}

						String str2 = uri.getQueryParameter("jumpto");
						if(!TextUtils.isEmpty(str2)
								&& !TextUtils.isEmpty(str2.trim())
								&& str2.trim().equals("search"))
						{
							GoodsListActivity.startWithKeyword(getActivity(),uri.getQueryParameter("keyword"));
							return true;
						}

						String str_topbanner = uri.getQueryParameter("topbanner");
						if(!TextUtils.isEmpty(str_topbanner)
								&& !TextUtils.isEmpty(str_topbanner.trim()))
						{
							startActivity(new Intent(getActivity(), SimpleWebActivity.class)
									.putExtra("url",str_topbanner));
							return true;
						}

						String str_topbanner2 = uri.getQueryParameter("topbanner2");
						if(!TextUtils.isEmpty(str_topbanner2)
								&& !TextUtils.isEmpty(str_topbanner2.trim()))
						{
							startActivity(new Intent(getActivity(), SimpleWebActivity.class)
									.putExtra("url",str_topbanner2));
							return true;
						}

						String str_bottomBanner = uri.getQueryParameter("bottomBanner");
						if(!TextUtils.isEmpty(str_bottomBanner)
								&& !TextUtils.isEmpty(str_bottomBanner.trim()))
						{
							startActivity(new Intent(getActivity(), SimpleWebActivity.class)
									.putExtra("url",str_bottomBanner));
							return true;
						}

						String str_moreproducts = uri.getQueryParameter("moreproducts");
						// Unlike the others, this value is compared untrimmed, so it must equal
						// moreproducts exactly; it reopens MainActivity on the classify tab.
						if(!TextUtils.isEmpty(str_moreproducts)
								&& !TextUtils.isEmpty(str_moreproducts.trim())
								&& str_moreproducts.equals("moreproducts"))
						{
							startActivity(new Intent(getActivity(), MainActivity.class).putExtra("tabName","classify"));
							return true;
						}

						String productID = uri.getQueryParameter("productID");
						String supplyOrganID = uri.getQueryParameter("supplyOrganID");
						String sellerID = uri.getQueryParameter("SellerID");
						String busiOrgId = uri.getQueryParameter("BusiOrgId");

						// Product detail needs all four parameters non-blank, and productID must
						// be an integer string for Integer.parseInt; every value is passed on
						// trimmed.
						if(productID != null
								&& supplyOrganID != null
								&& sellerID != null
								&& busiOrgId != null
								&& !TextUtils.isEmpty(productID.trim())
								&& !TextUtils.isEmpty(supplyOrganID.trim())
								&& !TextUtils.isEmpty(sellerID.trim())
								&& !TextUtils.isEmpty(busiOrgId.trim()))
						{
							getActivity().startActivity(
									new Intent(getActivity(), SpuGoodsDetailActivity.class)
											.putExtra("productid",Integer.parseInt(productID.trim()))
											.putExtra("SupplyOrganID",supplyOrganID.trim())
											.putExtra("SellerID",sellerID.trim())
											.putExtra("BusiOrgId",busiOrgId.trim()));
							return true;
						}
					}
					// Any other http or https URL, and any other scheme, returns false so the
					// WebView loads it itself.
					return false;
				}
				else
				{
					return true;
				}

			}


		});

	}

	@Override
	public void onRefresh() {
		loadHomePage();
	}

	public final void loadHomePage(){
		try {
			// The request body is empty; a response with Code 0000 carries the page URL in Data,
			// and any other code has its Message shown as a toast.
			AsyncHttpUtils.sendRequestSafely("", "GetLoginHomePage", ApiUrls.otherHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
				@Override
				public void onResponse(int i, String s, Throwable throwable) {
					try
					{
						// Dialog and refresh spinner are cleared first so they stop even when the
						// response is null or malformed.
						hideProgressDialog();
                        swipeRefresh.setRefreshing(false);

						if(s == null)
						{
							showToast(R.string.dataerr);
							return;
						}
						JSONObject mObj = new JSONObject(s);
						String code = mObj.getString("Code");
						if(code.equals("0000"))
						{
							webView.loadUrl(mObj.getString("Data"));
						}
						else
						{
							String mMessage = mObj.getString("Message");
							showToast(mMessage);
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

				}

			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Ignores clicks within 500 ms, pops the child back stack and hides the container shortly after
	public boolean popBackStackAndHide(){
		long now = System.currentTimeMillis();
		// lastClickTime moves only on accepted taps: taps at 1000, 1300 and 1600 ms give accept,
		// ignore (300 ms gap), accept (600 ms gap).
		if(now - lastClickTime < 500) return true;
		lastClickTime = now;
		// Reports whether a child entry was popped; a debounced tap returns true instead.
		boolean result = getChildFragmentManager().popBackStackImmediate();
		// The container is hidden 300 ms later whether or not anything was popped; the inner post
		// queues the change once more on the view's message loop.
		container.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.post(new Runnable() {
					@Override
					public void run() {
						container.setVisibility(View.GONE);
					}
				});
			}
		},300);
		return result;

	}
}
