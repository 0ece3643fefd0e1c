/*
 * Builds its view in code: a button that starts a purchase query through ConsumeClickListener,
 * above a list of Purchase rows. Row taps go to PurchaseHandler, and both handlers are given this
 * fragment. showProgress and setPurchases are how the screen gets updated; the fragment itself
 * only shows state and forwards clicks.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ConsumeClickListener;
import unnamed.ConsumePurchasesPresenter;
import unnamed.MvpFragment;
import unnamed.PurchaseHandler;

/**
 * Settings screen that lists the owned purchases; tapping one consumes it. It has no layout
 * resource: a query button above the list, built in onCreateView.
 */
public class ConsumePurchasesFragment extends MvpFragment<ConsumePurchasesFragment, ConsumePurchasesPresenter> {
    public static final int DEFAULT_TYPE = 0;
    public static final int INIT_FLAG = 0;

    private BaseListAdapter<Purchase, BaseViewHolder> adapter;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "ConsumePurchasesFragment";
    }

    @Override
    public ConsumePurchasesPresenter createPresenter() {
        return new ConsumePurchasesPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Opaque white and clickable, so the fragment covers whatever lies beneath it and taps do
        // not fall through to views behind.
        root.setBackgroundColor(0xFFFFFFFF);
        root.setClickable(true);
        Button query = new Button(inflater.getContext());
        query.setText("Query purchases");
        query.setGravity(Gravity.CENTER);
        query.setOnClickListener(new ConsumeClickListener(this));
        root.addView(query, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Each row uses the platform two-line item. text1 shows the SKU list as printed by
        // String.valueOf, for example "[sku_a]", and text2 shows the order id.
        adapter = new BaseListAdapter<Purchase, BaseViewHolder>(android.R.layout.simple_list_item_2,
                new ArrayList<Purchase>()) {
            @Override
            public void convert(BaseViewHolder holder, Purchase item) {
                holder.setText(android.R.id.text1, String.valueOf(item.getSkus()));
                holder.setText(android.R.id.text2, item.getOrderId());
            }
        };
        adapter.onItemClickListener = new PurchaseHandler(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * Reuses one dialog for as long as the view lives: the first show creates it and later shows
     * only change the message. Hiding dismisses the dialog but keeps it, so the next show reopens
     * the same one. Hiding before any show does nothing.
     */
    public void showProgress(boolean show, String message) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(true);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setPurchases(List<Purchase> purchases) {
        // The caller's list is copied, so later changes to it do not reach the adapter. null is
        // passed on as is.
        adapter.setNewData(purchases != null ? new ArrayList<>(purchases) : null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
