/*
 * Loads the region data through CityPicker and lists its provinces. A tap stores the chosen
 * province's name and id, its city list and the full county map in static Myapplication fields,
 * which act as shared state for the next screen, and then starts PersonalAddressCity. A receiver
 * for the "BundOk" action, registered in onCreate and removed in onDestroy, finishes this screen
 * when that broadcast arrives, so the whole picker closes once a later step is done.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.CityPicker;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.Cityinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import tool.BaseActivity;

/**
 * Province step of the address picker. Picking a province hands its name, id, cities and the
 * counties to Myapplication and opens PersonalAddressCity; that screen's "BundOk" closes this one.
 */
public class PersonalAddressPre extends BaseActivity {
	private ListView lv_address_pre;
	private ImageView iv_return;
	private Receiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_address_pre);
		lv_address_pre = (ListView) findViewById(R.id.lv_address_pre);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must run before province_list is read, since both the adapter and the click handler rely
		// on it.
		CityPicker.loadRegions(this);
		lv_address_pre.setAdapter(new AddressPreAdapter(this, CityPicker.province_list));
		lv_address_pre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same province_list the adapter shows, so the tapped row
				// and the province match.
				Cityinfo pre = CityPicker.province_list.get(position);
				Myapplication.pre_name = pre.getCity_name();
				Myapplication.pre_id = pre.getId();
				// Cities are keyed by the province's id; get returns null if the map has no entry
				// for it.
				Myapplication.showListCity = CityPicker.city_map.get(pre.getId());
				// The whole county map is passed, not only this province's counties.
				Myapplication.couny_map = CityPicker.couny_map;
				// The static fields are set before the start, so the new screen finds them filled.
				startActivity(new Intent(PersonalAddressPre.this, PersonalAddressCity.class));
			}
		});

		receiver = new Receiver();
		// Any broadcast with the action "BundOk" closes this screen, not only one from the next
		// step.
		registerReceiver(receiver, new IntentFilter("BundOk"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(receiver);
	}

	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}
