package com.zenrovel.sdk.cashbutton.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovel.sdk.cashbutton.R;

/**
 * A list with its states: LOADING shows a progress until an adapter is set, COMPLETE shows the
 * list, ERROR shows a retry control. Written in Java so that its list settings can be called as
 * setters and also assigned as Kotlin properties.
 */
public class ComplexListView extends FrameLayout {

    public enum ComplexStatus { LOADING, COMPLETE, ERROR }

    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private final TextView retryView;
    private ComplexStatus status;

    public ComplexListView(Context context) {
        this(context, null);
    }

    public ComplexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        progressView = new ProgressBar(context);
        retryView = new TextView(context);
        retryView.setText(R.string.zenrovel_string_retry);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(retryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(ComplexStatus.LOADING);
    }

    public ComplexStatus getStatus() {
        return status;
    }

    public void setStatus(ComplexStatus status) {
        this.status = status;
        progressView.setVisibility(status == ComplexStatus.LOADING ? VISIBLE : GONE);
        retryView.setVisibility(status == ComplexStatus.ERROR ? VISIBLE : GONE);
        recyclerView.setVisibility(status == ComplexStatus.COMPLETE ? VISIBLE : INVISIBLE);
    }

    /** The retry control goes back to LOADING and runs the action. */
    public void actionRetry(Runnable action) {
        retryView.setOnClickListener(v -> {
            setStatus(ComplexStatus.LOADING);
            action.run();
        });
    }

    public RecyclerView.LayoutManager getListLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setListLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public boolean getListHasFixedSize() {
        return recyclerView.hasFixedSize();
    }

    public void setListHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setListAddItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView.Adapter<?> getListAdapter() {
        return recyclerView.getAdapter();
    }

    /** Setting an adapter ends LOADING: the list shows. */
    public void setListAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        setStatus(ComplexStatus.COMPLETE);
    }
}
