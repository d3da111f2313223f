/*
 * Base activity that inflates the subclass's layout, binds its ButterKnife views, fills @BindData
 * fields from the intent extras and then calls init with the inflated view. Subclasses only supply
 * the layout id and init. The home menu item acts as back, and onDestroy dismisses the shared
 * loading dialog before unbinding the views.
 */
package com.dornelix.zc.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.Field;

public abstract class BaseActivity extends Activity {
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    protected abstract int getContextViewId();

    protected abstract void init(Bundle savedInstanceState, View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getContextViewId(), null);
        setContentView(view);
        unbinder = ButterKnife.bind(this);
        // Runs after binding and before init, so init sees both the views and the extras.
        bindData();
        init(savedInstanceState, view);
    }

    private void bindData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Scans only fields declared by the concrete class, not inherited ones; the extra is
        // assigned as stored, so its type must fit the field or Field.set throws.
        for (Field field : getClass().getDeclaredFields()) {
            BindData bindData = field.getAnnotation(BindData.class);
            if (bindData != null && extras.containsKey(bindData.value())) {
                try {
                    field.setAccessible(true);
                    field.set(this, extras.get(bindData.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    protected void showBackNavigation() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setCenterTitle(String title) {
        setTitle(title);
    }

    protected void showLoadingDialog(boolean show) {
        // Created on first use and reused for every later show or hide.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Nulls the bound view fields, so nothing may touch them after this.
        unbinder.unbind();
        super.onDestroy();
    }
}
