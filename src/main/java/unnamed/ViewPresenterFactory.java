/*
 * Builds an ad view and the presenter that drives it, using the injector, ad config, ad info and
 * callback captured at construction. create asks the injector's view factory for an AdViewHost. It
 * then builds a PresenterComponent whose load events go through a LoadEventHandler and whose media
 * timing starts from the config's mediaDuration, and binds the view to that component. It returns
 * AdPresenter.load for the view, chained with a PauseTask on the injector's executor.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public final class ViewPresenterFactory implements yb6 {
  public final ModuleInjector factory;
  
  public final AdConfig data;
  
  public final AdInfo wrapper;
  
  public final PresenterCallback callback;
  
  public ViewPresenterFactory(ModuleInjector paramModuleInjector, AdConfig paramAdConfig, AdInfo paramAdInfo, PresenterCallback paramPresenterCallback) {
    this.factory = paramModuleInjector;
    this.data = paramAdConfig;
    this.wrapper = paramAdInfo;
    this.callback = paramPresenterCallback;
  }
  
  @Override
  public final tc6 create(Object paramObject) throws PresenterException {
    ModuleInjector moduleInjector = this.factory;
    AdConfig adConfig = this.data;
    AdInfo adInfo = this.wrapper;
    PresenterCallback presenterCallback = this.callback;
    // The host must be both an AdViewImpl and a View; the casts that follow throw
    // ClassCastException for any other implementation.
    AdViewHost adViewHost = moduleInjector.viewFactory.create(moduleInjector.configSource.viewContext, adConfig, (AdPayload)adInfo.details.payload);
    boolean bool = adConfig.optionEnabled;
    ((AdViewImpl)adViewHost).controller.setOptionEnabled(bool);
    View view = (View)adViewHost;
    Objects.requireNonNull(presenterCallback);
    // holder is handed to LoadEventHandler before the component exists and receives it through
    // a(...) once it is built, so the handler can reach a component created after it.
    xa4 holder = new xa4();
    PresenterBuilder presenterBuilder = moduleInjector.presenterBuilder;
    AdParams adParams = new AdParams(adInfo, adConfig, null);
    la4 eventSource = moduleInjector.eventSource;
    ConfigSource configSource = moduleInjector.configSource;
    boolean bool2 = moduleInjector.listenerEnabled;
    ViewEventListener viewEventListener = moduleInjector.viewListener;
    LoadEventHandler loadEventHandler = new LoadEventHandler(eventSource, holder, adConfig, adViewHost, configSource, bool2, viewEventListener);
    ServiceBinder serviceBinder = new ServiceBinder(loadEventHandler, adViewHost);
    int i = adConfig.mediaDuration;
    FirstLoadMediaDurationCallback firstLoadMediaDurationCallback = new FirstLoadMediaDurationCallback(i);
    PresenterComponent presenterComponent = presenterBuilder.build(adParams, serviceBinder, firstLoadMediaDurationCallback);
    // The view listener is passed only when listenerEnabled is set; otherwise bind receives null.
    presenterComponent.viewBinder().bind(adViewHost, false, moduleInjector.listenerEnabled ? moduleInjector.viewListener : null);
    holder.a(presenterComponent);
    presenterComponent.eventDispatcher().addListener(new ViewAttachListener(adViewHost), DefaultSchedulerPolicy.executor);
    presenterComponent.viewBinder();

    RequestInfo requestInfo = adConfig.requestInfo;
    return FragmentStackUtils.chain(AdPresenter.load(adViewHost, requestInfo.secondary, requestInfo.primary), new PauseTask(moduleInjector, adViewHost, adConfig, presenterComponent), moduleInjector.executor);
  }
}
