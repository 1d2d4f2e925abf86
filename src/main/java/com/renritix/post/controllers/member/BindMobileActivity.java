package com.renritix.post.controllers.member;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;

/**
 * 绑定手机
 */
public class BindMobileActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.edtPhone)
    AppCompatEditText edtPhone;

    @Bind(R.id.edtYZCode)
    AppCompatEditText edtYZCode;

    @Bind(R.id.tvConfirm)
    TextView tvConfirm;

    @Bind(R.id.tvFetchCode)
    TextView tvFetchCode;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        tvFetchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
