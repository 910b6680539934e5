/*
 * Fills one search result row from a SearchReq.UserAndColtdItem. It shows the nickname, the
 * distance or a hidden label, a gender badge carrying the age, a photo-verified mark, the avatar,
 * and a car logo only when the car is verified. onCreate must run before load so that GuiceHelper
 * has bound the views and injected mQueue and mContext.
 */
package gartanix.club.geton.layout.nearby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;

public class SearchFriendsResultViewHolder implements ViewHolder<SearchReq.UserAndColtdItem> {

	@Bind(R.id.icon) RoundImageView icon;
	@Bind(R.id.ident_icon) ImageView iconIdent;
	@Bind(R.id.name) TextView name;
	@Bind(R.id.gender) TextView gender;
	@Bind(R.id.car_logo) ImageView carLogo;
	@Bind(R.id.distance) TextView distance;

	@Inject RequestQueue mQueue;
	@Inject Context mContext;

	@Override
	public void onCreate(View view, ViewAdapter<SearchReq.UserAndColtdItem> adapter) {
		GuiceHelper.bind(this, view);
	}

	@Override
	public void load(int position, SearchReq.UserAndColtdItem d) {
		name.setText(d.nickName);
		// When isShow is 1, a distance of 2.5 is shown as "2.5 km". Any other value shows the
		// stealth string instead.
		distance.setText(d.isShow == 1 ? d.distance + " km" : mContext.getString(R.string.stealth));
		// A gender of 0 picks the female background. Every other value, unknown codes included,
		// gets the male one.
		if (d.gender == 0) {
			gender.setBackgroundResource(R.drawable.top_gender_female);
		} else {
			gender.setBackgroundResource(R.drawable.top_gender_male);
		}
		// The gender badge's text holds the age that Util.getAge derives from birthday.
		gender.setText(Util.getAge(d.birthday));
		// Both visibilities are set on every load because holders are reused across rows.
		iconIdent.setVisibility(d.photoIdentStatus == 1 ? View.VISIBLE : View.GONE);
		// default_icon_user is passed as the fallback drawable for the avatar.
		UIL.displayImage(d.userLogo, 3, icon, mQueue, R.drawable.default_icon_user);
		// Both branches set visibility because rows are recycled. Without the GONE branch, an
		// unverified user would show the previous user's car logo.
		if (d.carIdentStatus == 1) {
			carLogo.setVisibility(View.VISIBLE);
			UIL.displayImage(d.identCarLogo, carLogo, mQueue);
		} else {
			carLogo.setVisibility(View.GONE);
		}
	}
}
