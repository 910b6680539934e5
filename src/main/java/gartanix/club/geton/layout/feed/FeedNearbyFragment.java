/*
 * Shows nearby feeds in a pull-to-refresh grid that loads more pages as the user scrolls.
 * onCreateView inflates the layout, binds views, sets an adapter that makes a FeedNearByViewHolder
 * per cell, and starts the first load. Pull-down calls refreshData, which fetches page 1 and
 * replaces the data; reaching the last item calls loadMore, which fetches the page given by
 * mAdapter.getPage() and appends it. Both check the shared request state, so a new request is
 * skipped while one runs. Tapping a cell opens FeedDetailActivity with the item's detail JSON.
 */
package gartanix.club.geton.layout.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.utils.Util;

public class FeedNearbyFragment extends Fragment
{
	@Bind(R.id.gv_feed_nearby)
	PullToRefreshGridView mGv;

	@Inject
	RequestQueue mQueue;

	@Inject
	StateListener.ReqState state;

	ViewAdapter<FeedItem> mAdapter;

	@Override
	@Nullable
	public View onCreateView( LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		View root = inflater.inflate( R.layout.fragment_feed_nearby, null );
		// mGv is used right after this call, so binding has to come first.
		GuiceHelper.bind( this, root );
		mAdapter = new ViewAdapter<FeedItem>( getActivity(), R.layout.fragment_feed_nearby_cell )
		{
			@Override
			protected ViewHolder<FeedItem> obtainHolder()
			{
				// Each holder gets isDetail false, so likes from this grid send feedId.
				return new FeedNearByViewHolder( mQueue, getActivity(), false );
			}
		};
		mGv.setAdapter( mAdapter );
		mGv.setOnItemClickListener( getOnItemClickListener() );

		mGv.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<GridView>()
		{

			@Override
			public void onRefresh( PullToRefreshBase<GridView> refreshView )
			{
				refreshData();
			}
		} );
		mGv.setOnLastItemVisibleListener( new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				loadMore();
			}
		} );
		// The grid is put in its refreshing state, and refreshData is also called directly to
		// request the first page.
		mGv.setRefreshing();
		refreshData();
		return root;
	}

	AdapterView.OnItemClickListener getOnItemClickListener()
	{
		return new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				if ( !Util.isFastClick() )
				{
					// Util.isFastClick filters rapid repeat taps, so one tap opens one detail
					// screen.
					Intent i = new Intent( getActivity(), FeedDetailActivity.class ).putExtra( "feedDetail", Util.getDetailJson( mAdapter.getData( position ) ) );
					startActivity( i );
				}
			}
		};
	}

	void refreshData()
	{
		// While a request is running, the pull only ends its refresh indicator and no second
		// request is sent, so the spinner does not stay up.
		if ( state.isRunning() )
		{
			mGv.onRefreshComplete();
		}
		else
		{
			// Page 1 restarts the list; a null response or null list leaves the current items in
			// place but still ends the refresh.
			FeedReq.feedNearBy( 1 ).run( mQueue, new Response.Listener<FeedReq.FeedListResp>()
			{

				@Override
				public void onResponse( FeedReq.FeedListResp response )
				{
					if(response != null && response.newFeedsList != null) {
						mAdapter.resetData(response.newFeedsList);
					}
					mGv.onRefreshComplete();
				}
			} ).addListener( state, mGv );
		}
	}

	void loadMore()
	{
		// Skipped while a request is running, so repeated last-item callbacks do not send
		// duplicate page requests.
		if ( !state.isRunning() )
		{
			FeedReq.feedNearBy( mAdapter.getPage() ).run( mQueue, new Response.Listener<FeedReq.FeedListResp>()
			{

				@Override
				public void onResponse( FeedReq.FeedListResp response )
				{
					// A null response or null list leaves the loaded items unchanged.
					if(response != null && response.newFeedsList != null) {
						mAdapter.addonData(response.newFeedsList);
					}
				}
			} ).addListener( state );
		}
	}
}
