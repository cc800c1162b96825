/*
 * Shows a class introduction passed in the class_introduce extra, or an image in its place when
 * the extra is absent; the return arrow closes the page.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tool.BaseActivity;

/**
 * 群介绍
 *
 */
public class ClassIntroduceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_heads, iv_return;
    private TextView tv_class_introduce;

    private String class_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_introduce);
        initView();
        class_introduce = getIntent().getStringExtra("class_introduce");
        System.out.println("得到班级介绍数据" + class_introduce);
        // Only null switches to the image, so an empty string still shows the text view with no
        // text in it.
        if (class_introduce == null) {
            tv_class_introduce.setVisibility(View.GONE);
            iv_heads.setVisibility(View.VISIBLE);
        } else {
            tv_class_introduce.setVisibility(View.VISIBLE);
            iv_heads.setVisibility(View.GONE);
            tv_class_introduce.setText(class_introduce);
        }

        // Must follow initView, because iv_return is null until the views are bound.
        setClickLisener();
    }

    private void initView() {
        iv_heads = (ImageView) findViewById(R.id.iv_heads);
        tv_class_introduce = (TextView) findViewById(R.id.tv_class_introduce);
        iv_return = (ImageView) findViewById(R.id.iv_return);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            default:
                break;
        }
    }

    private void setClickLisener() {
        iv_return.setOnClickListener(this);
    }
}
