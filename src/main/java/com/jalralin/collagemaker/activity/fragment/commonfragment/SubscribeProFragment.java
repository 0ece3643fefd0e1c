/*
 * Shows the upgrade screen that sells a Pro product and a permanent product, logging each view,
 * buy click and success to analytics with the caller's PRO_FROM value. onViewCreated fills the
 * price texts from BillingState, builds a link that slides in the mProDetails panel, and starts an
 * auto-scrolling horizontal feature list. updatePrice later refreshes the same texts. Taps arrive
 * in onClick, which either asks the presenter to buy a product or shows or hides the details
 * panel. On success the screen removes itself and may show a celebration screen once. onDestroy
 * stops the presenter, posts a ProPurchaseEvent and clears both handler queues.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.RecycleHorizontalScrollView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BillingState;
import unnamed.ProPurchaseEvent;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.DensityUtils;
import unnamed.AppPreferences;
import unnamed.SubscribeProView;
import unnamed.AppUtils;
import unnamed.ItemLayoutListener;
import unnamed.SharedHelper;
import unnamed.SubscribeProAdapter;
import unnamed.SubscribeProPresenter;
import unnamed.MvpBaseFragment;
import unnamed.AutoScrollRunnable;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import org.greenrobot.eventbus.EventBus;

public class SubscribeProFragment extends MvpBaseFragment<SubscribeProView, SubscribeProPresenter> implements SubscribeProView, View.OnClickListener {
    /**
     * Entry source read from the PRO_FROM argument; it must be non-empty once onViewCreated runs
     * and tags the entry, buy-click and success analytics events.
     */
    public String mFrom;
    /**
     * Decides whether mTvPermanent is visible; it is set in onViewCreated.
     */
    public boolean mPermanentEnabled;
    @BindView(R.id.qc)
    public ImageView mImageBanner;
    @BindView(R.id.f0)
    public AppCompatImageView mBtnBack;
    @BindView(R.id.u_)
    public View mProDetails;
    @BindView(R.id.ab7)
    public TextView mTvPermanent;
    @BindView(R.id.ab_)
    public TextView mTvPrice;
    @BindView(R.id.abz)
    public TextView mTvTip;
    @BindView(R.id.ac4)
    public TextView tvTry;
    @BindView(R.id.i1)
    public LinearLayout buy_container;
    @BindView(R.id.aa2)
    public TextView mTvDetails;
    public TextView mTvProTitle;
    public RecycleHorizontalScrollView mHorizontalScrollView;
    /**
     * Handler on the looper of the thread that creates the fragment; it runs the
     * AutoScrollRunnable, and onDestroy empties its queue so no posted work outlives the screen.
     */
    public Handler mHandler = new Handler();
    /**
     * Link target inside mTvDetails: it clears the press highlight, then shows mProDetails with
     * the slide-in animation, the same steps onClick takes for a tap on mTvDetails itself.
     */
    public ClickableSpan mDetailsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if(widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(
                        Color.TRANSPARENT);
            }
            UiUtils.setViewVisible(mProDetails, true);
            Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.at);
            UiUtils.startViewAnimation(mProDetails, anim);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the link underlined on top of the default link styling applied by super.
            ds.setUnderlineText(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dx;
    }

    @Override
    public void onPurchaseStateChanged(boolean isNew) {
    }

    @Override
    public void onRestoreFinished(boolean result) {
    }

    @Override
    public void onPurchaseSuccess(boolean fromServer) {
        Analytics.logEvent(mContext,"Entry_Pro_Success",mFrom);
        Analytics.logMessage(mContext, SharedHelper.newBuilder("Pro页面购买成功：").append(mFrom).toString());
        FragmentUtils.removeFragment(this.mActivity, getClass());
        // The celebration screen appears at most once, because the preference is cleared before
        // the fragment is added.
        if(AppPreferences.isEnableShowProCelebrate()) {
            AppPreferences.setEnableShowProCelebrate(false);
            FragmentUtils.addFragmentAnimated(this.mActivity, ProCelebrateFragment.class, null,R.id.oc,true,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(this.getLogTag(), "onDestroy");
        if (presenter != null) {
            ((SubscribeProPresenter) presenter).onDestroy();
        }
        // Posted on every destroy, whether or not a purchase happened.
        EventBus.getDefault().post(new ProPurchaseEvent(1));
        mHandler.removeCallbacksAndMessages(null);

        // Marking the list as touched and clearing its handler queue and references keeps its
        // auto-scroll loop from running after the fragment is gone.
        if(mHorizontalScrollView != null) {
            mHorizontalScrollView.touching = true;
            mHorizontalScrollView.handler.removeCallbacksAndMessages(null);
            mHorizontalScrollView.handler = null;
            mHorizontalScrollView.scrollRunnable = null;
        }
    }


    @Override
    public SubscribeProPresenter createPresenter(SubscribeProView view) {
        // Built from the host activity; the view argument is not passed on.
        return new SubscribeProPresenter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no live activity or no view, the screen closes at once through onBackPressed and
        // skips all setup.
        if (this.getActivity() == null || this.getActivity().isDestroyed() || view == null) {
            this.onBackPressed();
            return;
        }

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            mFrom = bundle.getString("PRO_FROM");
        }
        // A missing bundle or an empty PRO_FROM aborts with an exception, so every caller must
        // supply the entry source.
        if(TextUtils.isEmpty(mFrom)) {
            throw new IllegalArgumentException("from must not be null");
        }
        // When opened from the Guide flow, the back button uses a different icon.
        if(TextUtils.equals(mFrom, "Guide")) {
            mBtnBack.setImageResource(R.drawable.r_);
        }
        // Pro price text from BillingState for the product id, with "$7.99" passed as the default.
        String price = BillingState.getPrice(mContext, "photogridmaker.photocollage.photogrid.pro", "$7.99");
        // Outside free-trial mode the formatted price line is shown and the tip hidden; in
        // free-trial mode it is the other way round.
        if(!AppPreferences.isEnableFreeTryPro()) {
            UiUtils.setViewVisible(mTvTip, false);
            UiUtils.setViewVisible(mTvPrice, true);
            tvTry.setText(R.string.bw);
            mTvPrice.setText(String.format(getString(R.string.bx), price));
        } else {
            tvTry.setText(R.string.n0);
            UiUtils.setViewVisible(mTvTip, true);
            UiUtils.setViewVisible(mTvPrice, false);
        }
        Analytics.logEvent(getContext(),"Entry_Pro", mFrom);
        Analytics.logMessage(mContext, SharedHelper.newBuilder("Pro页面显示：").append(mFrom).toString());

        // The remote config value (false while nothing was fetched)
        boolean permanentEnabled = FirebaseRemoteConfig.getInstance().getBoolean("enable_subscribePro_permanent");
        mPermanentEnabled = permanentEnabled;
        // the configured value is overridden: the permanent option is always shown
        mPermanentEnabled = true;

        mTvTip.setText(this.getString(R.string.nq, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")));
        UiUtils.setViewVisible(mTvPermanent, mPermanentEnabled);
        mTvPermanent.setText(this.getString(R.string.nr, BillingState.getPrice(mContext, "photogridmaker.photocollage.photogrid.vip.permanent", "$15.99")));
        // The title sits inside the details panel and has no binding, so it is looked up here
        // after the binding has set mProDetails.
        mTvProTitle = mProDetails.findViewById(R.id.a_o);
        mTvProTitle.setText(this.getString(R.string.rg, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")));
        // Details text is the formatted description followed by the link label, and the label's
        // position marks the clickable range. Example: a 40-character description and an
        // 8-character label give start 40 and end 48.
        String tips = this.getString(R.string.nd, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")) + this.getString(R.string.nu);
        String span = this.getString(R.string.nu);
        SpannableString spannableString = new SpannableString(tips);
        int start = tips.indexOf(span);
        int flag = tips.indexOf(span);
        int end = flag + span.length();
        // The link is applied only when the label is found after a non-empty prefix. If start is 0
        // or -1, the plain description is shown without the label.
        if(start > 0 && end > 0) {
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(mDetailsSpan, start, end, 17);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, 33);
            mTvDetails.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mTvDetails.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTvDetails.setText(this.getString(R.string.nd, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")));
        }

        // On notched screens the back button and the details panel are pushed down by the stored
        // notch height.
        if(AppPreferences.getNotchHeight() > 0) {
            UiUtils.addTopMargin(mBtnBack, AppPreferences.getNotchHeight());
            UiUtils.addTopPadding(mProDetails, AppPreferences.getNotchHeight());
        }

        // Everything below is skipped when the layout has no feature list.
        if(this.getView() != null) {
            mHorizontalScrollView = this.getView().findViewById(R.id.a1w);
            if(mHorizontalScrollView != null) {
                View view1 = this.getView().findViewById(R.id.it);
                View indicator = this.getView().findViewById(R.id.a4c);
                if(view1 != null) {
                    view1.getViewTreeObserver().addOnGlobalLayoutListener(new ItemLayoutListener(this,view1,indicator));
                }
                // Icons and texts are paired by index, eight each, and handed to the adapter
                // together.
                int[] iconArray = {R.drawable.xj, R.drawable.xk, R.drawable.xl, R.drawable.xm, R.drawable.xn, R.drawable.xo, R.drawable.xp, R.drawable.xq};
                String[] textArray = {this.getString(R.string.lx),this.getString(R.string.hl),this.getString(R.string.mz),this.getString(R.string.rc),this.getString(R.string.b8),this.getString(R.string.fw),this.getString(R.string.ni),this.getString(R.string.ki)};
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed, with 10dp spacing
                // between items.
                mHorizontalScrollView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
                mHorizontalScrollView.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dpToPx(mContext, 10.0F), false));
                SubscribeProAdapter adapter = new SubscribeProAdapter(this,iconArray,textArray);
                mHorizontalScrollView.setAdapter(adapter);
                // Clears the touch flag, then posts the list's own scroll runnable at once if its
                // handler and runnable exist. The fragment's AutoScrollRunnable is posted
                // separately on mHandler.
                mHorizontalScrollView.touching = false;
                Handler scrollHandler = mHorizontalScrollView.handler;
                if(scrollHandler != null && mHorizontalScrollView.scrollRunnable != null) {
                    scrollHandler.postDelayed(mHorizontalScrollView.scrollRunnable, 0L);
                }
                mHandler.postDelayed(new AutoScrollRunnable(this), 0L);
            }
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f0: {
                // Only the ResultGuide entry logs the close.
                if(TextUtils.equals(mFrom,"ResultGuide")) {
                    Analytics.logMessage(mContext, "ResultGuide点击关闭");
                }
                // Unlike onBackPressed, the back button closes the whole screen even when the
                // details panel is open.
                FragmentUtils.removeFragment(this.mActivity, SubscribeProFragment.class);
                return;
            }
            case R.id.i1: {
                // Both buy buttons log the same click event; only the product id passed to
                // purchase differs.
                Analytics.logEvent(mContext,"Entry_Pro_Click",mFrom);
                Analytics.logMessage(mContext, SharedHelper.newBuilder("Pro页面点击购买：").append(mFrom).toString());
                ((SubscribeProPresenter) this.presenter).purchase(this.mActivity, "photogridmaker.photocollage.photogrid.pro");
                return;
            }
            // Hides the details panel with the slide-out animation, the same steps onBackPressed
            // takes while the panel is shown.
            case R.id.kq: {
                UiUtils.setViewVisible(mProDetails, false);
                Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.ar);
                UiUtils.startViewAnimation(mProDetails, anim);
                return;
            }
            case R.id.aa2: {
                UiUtils.setViewVisible(mProDetails, true);
                Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.at);
                UiUtils.startViewAnimation(mProDetails, anim);
                return;
            }
            case R.id.ab7:{
                Analytics.logEvent(mContext,"Entry_Pro_Click",mFrom);
                Analytics.logMessage(mContext, SharedHelper.newBuilder("Pro页面点击购买：").append(mFrom).toString());
                ((SubscribeProPresenter) this.presenter).purchase(this.mActivity, "photogridmaker.photocollage.photogrid.vip.permanent");
                break;
            }
            default: {
                return;
            }
        }

    }


    @Override
    public String getLogTag() { return "SubscribeFragment"; }

    /**
     * Always reports the press as handled: while the details panel is shown it only closes the
     * panel, otherwise it removes the fragment.
     */
    public boolean onBackPressed() {
        if(UiUtils.isViewShown(mProDetails)) {
            UiUtils.setViewVisible(mProDetails, false);
            Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.ar);
            UiUtils.startViewAnimation(mProDetails, anim);
        } else {
            FragmentUtils.removeFragment((AppCompatActivity) this.getActivity(), this.getClass());
        }

        return true;
    }

    @Override
    public void updatePrice() {
        Logger2.debug(this.getLogTag(), "updatePrice");
        Context context = mContext;
        if(context == null) {
            return;
        }
        // Both guards are needed because getString throws while the fragment is not attached.
        if(!isAdded()) {
            return;
        }
        mTvPermanent.setText(this.getString(R.string.nr, BillingState.getPrice(mContext, "photogridmaker.photocollage.photogrid.vip.permanent", "$15.9")));
        mTvTip.setText(this.getString(R.string.nq, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")));
        String tips = this.getString(R.string.nd, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")) + this.getString(R.string.nu);
        String span = this.getString(R.string.nu);
        SpannableString spannableString = new SpannableString(tips);
        int start = tips.indexOf(span);
        int flag = tips.indexOf(span);
        int end = flag + span.length();
        // When the label cannot be linked, mTvDetails keeps whatever text it already had.
        if(start > 0 && end > 0) {
            spannableString.setSpan(mDetailsSpan, start, end, 17);
            spannableString.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#" + "000000")), start, end, 33);
            mTvDetails.setText(spannableString);
            mTvDetails.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mTvProTitle.setText(this.getString(R.string.rg, BillingState.getPrice(mContext,"photogridmaker.photocollage.photogrid.pro","$7.99")));
    }
}
