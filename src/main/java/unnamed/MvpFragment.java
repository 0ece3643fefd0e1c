/*
 * Base fragment that creates a presenter once its view exists and forwards lifecycle calls and
 * saved state to it. From onCreate until its view is destroyed, it stays registered on the default
 * EventBus. Subclasses supply the presenter and must implement V, because the fragment passes
 * itself to the presenter as the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MvpFragment<V, P extends BaseMvpPresenter<V>> extends BaseFilterFragment {

	public P presenter;
	/** The host activity, the application context and the fragment's context (set in onAttach). */
	public AppCompatActivity activity;
	public Context appContext;
	public Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AppCompatActivity) activity;
		this.appContext = activity.getApplicationContext();
		this.context = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// There is no null check here, so createPresenter must return a presenter; onViewCreated
		// runs before this call.
		this.presenter.onCreate(this.activity != null ? this.activity.getIntent() : null, getArguments(), savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreate has already registered on the first pass, and a second register throws. This
		// check therefore registers again only when a new view follows onDestroyView.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		// Calling super keeps the platform's forwarding to onAttach(Activity), which fills the
		// fields.
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (this.presenter != null) {
			Objects.requireNonNull(this.presenter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger2.log(getScreenName(), "onSaveInstanceState");
		if (this.presenter != null) {
			this.presenter.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Logger2.log(getScreenName(), "onViewStateRestored");
		if (savedInstanceState != null) {
			// The presenter is used here without a check, so it must exist by now.
			this.presenter.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.presenter != null) {
			Objects.requireNonNull(this.presenter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.presenter != null) {
			Objects.requireNonNull(this.presenter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		P createPresenter = createPresenter();
		this.presenter = createPresenter;
		if (createPresenter != null) {
			// The cast to V is unchecked, so a subclass that does not implement V fails only when
			// the presenter uses the view.
			createPresenter.attachView((V) this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.presenter != null) {
			this.presenter.onDestroy();
		}
	}

	@Subscribe
	public void onEvent(Object message) {
	}

	public abstract P createPresenter();
}
