/*
 * Reads the "list_image" and "image_head" extras and splits list_image on commas into data, e.g.
 * "a.jpg,b.jpg" gives two entries.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.R;

import android.content.Intent;
import android.os.Bundle;

import tool.BaseActivity;

/**
 * File:ShowImageActivity
 */

public class ShowImageActivity extends BaseActivity {
    private String list_image;
    private String image_head;
    private String[] data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_activity);
        Intent intent = getIntent();
        list_image = intent.getStringExtra("list_image");
        image_head = intent.getStringExtra("image_head");
          data = list_image.split(",");
    }
}
