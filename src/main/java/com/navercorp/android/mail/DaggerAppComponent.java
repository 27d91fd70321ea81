/*
 * Builds and holds the app's Hilt object graph. A singleton component keeps lazily created, cached
 * providers for preferences, the network stack, data sources and repositories. Child components
 * for retained activities, activities, fragments, views, ViewModels and services reach those
 * singletons through references passed down by their builders. builder() takes an
 * ApplicationContextModule and returns the singleton component, and each child comes from its
 * parent's builder method, which needs the Android object it is seeded with. Objects are created
 * inside SwitchingProvider classes that dispatch on an integer id, so the id a field gets in
 * initialize() must match a case label. Scoped bindings are built on their first get() and then
 * reused, while use cases, FileRepository and ViewModels are built anew on each request.
 */
package com.navercorp.android.mail;

import app.prilator.PrilaTorStateManager;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.security.crypto.MasterKey;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.navercorp.android.mail.data.local.database.MailDatabase;
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao;
import com.navercorp.android.mail.data.local.database.dao.FolderDao;
import com.navercorp.android.mail.data.local.database.dao.MailDao;
import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao;
import com.navercorp.android.mail.data.local.database.dao.SenderDao;
import com.navercorp.android.mail.data.local.database.dao.SendingStatusDao;
import com.navercorp.android.mail.data.local.database.di.AttachmentDaoFactory;
import com.navercorp.android.mail.data.local.database.di.FolderDaoFactory;
import com.navercorp.android.mail.data.local.database.di.MailDaoFactory;
import com.navercorp.android.mail.data.local.database.di.MailDatabaseFactory;
import com.navercorp.android.mail.data.local.database.di.NDriveAttachmentDaoFactory;
import com.navercorp.android.mail.data.local.database.di.SenderDaoFactory;
import com.navercorp.android.mail.data.local.database.di.SendingStatusDaoFactory;
import com.navercorp.android.mail.data.local.datasource.ContactLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.FileLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SearchLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource;
import com.navercorp.android.mail.data.local.preference.migration.GlobalPreferences;
import com.navercorp.android.mail.data.local.preference.migration.OldApplicationPreferences;
import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.UserAgentProvider;
import com.navercorp.android.mail.data.network.api.AppApi;
import com.navercorp.android.mail.data.network.api.ArrangeApi;
import com.navercorp.android.mail.data.network.api.ContactApi;
import com.navercorp.android.mail.data.network.api.FolderApi;
import com.navercorp.android.mail.data.network.api.MailApi;
import com.navercorp.android.mail.data.network.api.MailApi2;
import com.navercorp.android.mail.data.network.api.MailWriteApi;
import com.navercorp.android.mail.data.network.api.NaverProfileApi;
import com.navercorp.android.mail.data.network.api.OptionApi;
import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi;
import com.navercorp.android.mail.data.network.api.Pop3Api;
import com.navercorp.android.mail.data.network.api.ReadReceiptApi;
import com.navercorp.android.mail.data.network.api.SearchApi;
import com.navercorp.android.mail.data.network.datasource.ContactNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource;
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.FolderNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.TranslateNetworkDataSource;
import com.navercorp.android.mail.data.network.di.AppApiFactory;
import com.navercorp.android.mail.data.network.di.ArrangeApiFactory;
import com.navercorp.android.mail.data.network.di.ContactApiFactory;
import com.navercorp.android.mail.data.network.di.ConverterFactoryProvider;
import com.navercorp.android.mail.data.network.di.CookieJarProvider;
import com.navercorp.android.mail.data.network.di.FolderApiFactory;
import com.navercorp.android.mail.data.network.di.JsonProvider;
import com.navercorp.android.mail.data.network.di.MailApi2Factory;
import com.navercorp.android.mail.data.network.di.MailApiFactory;
import com.navercorp.android.mail.data.network.di.MailWriteApiFactory;
import com.navercorp.android.mail.data.network.di.NaverProfileApiFactory;
import com.navercorp.android.mail.data.network.di.OptionApiFactory;
import com.navercorp.android.mail.data.network.di.PapagoTextTranslateApiFactory;
import com.navercorp.android.mail.data.network.di.Pop3ApiFactory;
import com.navercorp.android.mail.data.network.di.ReadReceiptApiFactory;
import com.navercorp.android.mail.data.network.di.SearchApiFactory;
import com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiver;
import com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiverMembersInjector;
import com.navercorp.android.mail.data.network.download.DownloadToastReceiver;
import com.navercorp.android.mail.data.network.interceptor.ConnectionCloseInterceptor;
import com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor;
import com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor;
import com.navercorp.android.mail.data.network.interceptor.RefererInterceptor;
import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2;
import com.navercorp.android.mail.data.network.worker.PendingJobWorker;
import com.navercorp.android.mail.data.network.worker.PendingJobWorkerFactory;
import com.navercorp.android.mail.data.push.MailFirebaseMessagingService;
import com.navercorp.android.mail.data.push.MailFirebaseMessagingServiceMembersInjector;
import com.navercorp.android.mail.data.push.NotificationBroadcastReceiver;
import com.navercorp.android.mail.data.push.NotificationBroadcastReceiverMembersInjector;
import com.navercorp.android.mail.data.push.NotificationRepository;
import com.navercorp.android.mail.data.repository.ContactRepository;
import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.FileRepository;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.data.repository.MailRepository;
import com.navercorp.android.mail.data.repository.SearchRepository;
import com.navercorp.android.mail.data.repository.TranslateRepository;
import com.navercorp.android.mail.domain.MailListUseCase;
import com.navercorp.android.mail.domain.TrackCustomNdsUseCase;
import com.navercorp.android.mail.domain.folder.GetLnbMailFoldersUseCase;
import com.navercorp.android.mail.domain.folder.GetMailListContainerTaskUseCase;
import com.navercorp.android.mail.domain.mail.DeleteMailUseCase;
import com.navercorp.android.mail.domain.mail.DeleteThreadUseCase;
import com.navercorp.android.mail.domain.mail.SyncNewMailsOnPushUseCase;
import com.navercorp.android.mail.domain.settings.FilterFolderNameForEntryScreenUseCase;
import com.navercorp.android.mail.domain.tracking.GetReceiptMailListUseCase;
import com.navercorp.android.mail.ui.PrilaTorLifecycleObserver;
import com.navercorp.android.mail.ui.MainActivity;
import com.navercorp.android.mail.ui.MainActivity_MembersInjector;
import com.navercorp.android.mail.ui.ThreadViewModelModule;
import com.navercorp.android.mail.ui.ViewModelModule;
import com.navercorp.android.mail.ui.MailListViewModelModule;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModelModule;
import com.navercorp.android.mail.ui.SearchViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.lnb.LnbViewModelModule;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.preprocessing.PreprocessingModule;
import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.EnvironmentViewModelModule;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModelModule;
import com.navercorp.android.mail.ui.translate.TranslateViewModelModule;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModelModule;
import com.navercorp.android.mail.util.NetworkMonitor;
import com.navercorp.android.mail.widget.widgets.WidgetSettingsActivity;
import com.navercorp.android.mail.widget.widgets.WidgetSettingsActivity_MembersInjector;
import com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker;
import com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorkerFactory;
import com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker;
import com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorkerFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import app.account.AppPreferences;

import retrofit2.Converter;

import app.security.keys.MasterKeyFactory;

/**
 * Holds the builder entry point and every component implementation. The private constructor means
 * builder() is the only way in.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  // Returns a fresh Builder on each call. Two builders that both call build() give two independent
  // graphs, each with its own set of cached singletons, so an object cached in one graph is never
  // seen by the other.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one module the graph needs. The setter returns this so calls can be chained
  // before build().
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Stores the module that supplies the application Context read by most bindings below. A null
     * argument fails at once with NullPointerException instead of at build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule() was never called. Otherwise it
     * constructs SingletonCImpl, whose initialize step only wires providers and creates none of
     * the bound objects yet.
     */
    public NMailApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the component that outlives configuration changes of one activity. It keeps the
  // singleton component so that the retained component, and everything built below it, resolves
  // singletons from the same graph.
  private static final class ActivityRetainedCBuilder implements NMailApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.ActivityRetainedC build() {
      // A SavedStateHandleHolder must be set before build(). Without it, checkBuilderRequirement
      // throws IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builds one activity component. Each ActivityCImpl it makes is tied to the singleton and
  // retained components this builder was created with, and so are the fragment, view and ViewModel
  // builders that component hands out.
  private static final class ActivityCBuilder implements NMailApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity() was not called first. activity() itself rejects
      // null with NullPointerException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Carries three ancestor references so that FragmentCImpl can forward ViewModel factory requests
  // to its activity component and pass the same ancestors on to view-with-fragment builders.
  private static final class FragmentCBuilder implements NMailApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds the component for a view that lives inside a fragment. Unlike ViewCBuilder it also
  // keeps the FragmentCImpl, and that extra ancestor is what separates the two view scopes.
  private static final class ViewFragmentCBuilder implements NMailApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the component for a view attached directly to an activity. It sits under ActivityCImpl
  // with no fragment in its chain.
  private static final class ViewCBuilder implements NMailApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one ViewModel component. Both the SavedStateHandle and the ViewModelLifecycle must be
  // set. build() checks them in that order, so when both are missing the handle is the one
  // reported.
  private static final class ViewModelCBuilder implements NMailApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds the component for an Android Service. Services hang directly off the singleton
  // component, with no retained or activity component in between.
  private static final class ServiceCBuilder implements NMailApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public NMailApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views inside fragments. It stores its four ancestors and declares no bindings or
  // injection methods of its own here.
  private static final class ViewFragmentCImpl extends NMailApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewFragmentCImpl viewFragmentCImpl = this;

    private ViewFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment component. It does not build its own ViewModel factory but forwards to the owning
  // activity component, so a fragment sees the same ViewModel key set and creation path as its
  // activity.
  private static final class FragmentCImpl extends NMailApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self-reference handed to ViewFragmentCBuilder, so that views inside this fragment get this
     * exact fragment component as their parent.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call reaches ActivityCImpl.getHiltInternalFactoryFactory(), which builds a new
      // factory with a fresh ViewModelCBuilder. Nothing is cached at the fragment level.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(
        ) {
      return new ViewFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for views attached directly to an activity. It only stores its ancestors and adds no
  // bindings here.
  private static final class ViewCImpl extends NMailApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity component. It injects members into the two activity types that ask for it and gives
  // Hilt the set of ViewModel classes and the factory that creates them. Every object it injects
  // is taken from the singleton component's cached providers.
  private static final class ActivityCImpl extends NMailApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void inject(WidgetSettingsActivity widgetSettingsActivity) {
      // Delegates to the helper, which returns the instance only so calls can be chained. The
      // result is ignored here.
      injectWidgetSettingsActivityMembers(widgetSettingsActivity);
    }

    @CanIgnoreReturnValue
    private WidgetSettingsActivity injectWidgetSettingsActivityMembers(
        WidgetSettingsActivity instance) {
      // Only NetworkMonitor is injected. It is a DoubleCheck singleton, so each
      // WidgetSettingsActivity shares the one monitor that several ViewModels also receive.
      WidgetSettingsActivity_MembersInjector.injectNetworkMonitor(instance, singletonCImpl.networkMonitor.get());
      return instance;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivityMembers(mainActivity);
    }

    /**
     * Both members come from singleton-scoped providers. Every MainActivity instance, including
     * one recreated after a configuration change, therefore receives the same
     * PrilaTorStateManager and DownloadToastReceiver.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivityMembers(MainActivity instance) {
      MainActivity_MembersInjector.injectPrilaTorStateManager(instance, singletonCImpl.prilaTorStateManager.get());
      MainActivity_MembersInjector.injectToastBroadcastReceiver(instance, singletonCImpl.downloadToastReceiver.get());
      return instance;
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Maps ten ViewModel class names, taken from LazyClassKeyProvider, to a Boolean.
      // LazyClassKeyMap lets callers look entries up by Class while the keys are stored as names.
      // Each value is whatever the named module method returns at the moment this runs, and the
      // map is rebuilt on every call. The same ten names key ViewModelCImpl.getHiltViewModelMap(),
      // so adding a ViewModel means adding it to both maps.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(10).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_body_viewmodel_BodyViewModel, Boolean.valueOf(BodyViewModelModule.FeatureFlagModule.isEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_lnb_CategoryViewModel, Boolean.valueOf(LnbViewModelModule.IsEnabledModule.provideIsEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_preprocessing_InstructionViewModel, Boolean.valueOf(PreprocessingModule.EnabledModule.provideEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_MainViewModel, Boolean.valueOf(ThreadViewModelModule.KeySetModule.isEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_SearchViewModel, Boolean.valueOf(ViewModelModule.KeySetModule.isEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_settings_viewmodel_SettingFontSizeViewModel, Boolean.valueOf(EnvironmentViewModelModule.KeySetModule.provideKeySetEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_settings_viewmodel_SettingsViewModel, Boolean.valueOf(SettingsViewModelModule.KeySetModule.provideKeySetEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_ToastViewModel, Boolean.valueOf(MailListViewModelModule.KeySetModule.isEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_translate_TranslateViewModel, Boolean.valueOf(TranslateViewModelModule.TranslateViewModelKeyModule.isTranslateEnabled())).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_write_viewmodel_WriteViewModel, Boolean.valueOf(WriteViewModelModule.ViewModelKeyModule.provideEnabled())).build());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder(
        ) {
      // Each call returns a new builder seeded with this activity's ancestors and with this
      // component itself as the fragment's parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory(
        ) {
      // Creates a new factory on every call. It pairs the current key map with a new
      // ViewModelCBuilder bound to this activity's retained component, so ViewModels made through
      // it take their dependencies from the same singleton graph.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder(
        ) {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder(
        ) {
      // Returns a ViewModelCBuilder directly, bound to the same singleton and retained components
      // that getHiltInternalFactoryFactory() uses.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Holds the fully qualified class names used as keys in getViewModelKeys(). Each string must
     * stay equal to its class's real name, so moving or renaming a ViewModel means updating its
     * string here.
     */
    @IdentifierNameString
    private static final class LazyClassKeyProvider {
      static String com_navercorp_android_mail_ui_write_viewmodel_WriteViewModel = "com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel";

      static String com_navercorp_android_mail_ui_lnb_CategoryViewModel = "com.navercorp.android.mail.ui.lnb.CategoryViewModel";

      static String com_navercorp_android_mail_ui_MainViewModel = "com.navercorp.android.mail.ui.MainViewModel";

      static String com_navercorp_android_mail_ui_settings_viewmodel_SettingFontSizeViewModel = "com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel";

      static String com_navercorp_android_mail_ui_preprocessing_InstructionViewModel = "com.navercorp.android.mail.ui.preprocessing.InstructionViewModel";

      static String com_navercorp_android_mail_ui_ToastViewModel = "com.navercorp.android.mail.ui.ToastViewModel";

      static String com_navercorp_android_mail_ui_body_viewmodel_BodyViewModel = "com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel";

      static String com_navercorp_android_mail_ui_SearchViewModel = "com.navercorp.android.mail.ui.SearchViewModel";

      static String com_navercorp_android_mail_ui_settings_viewmodel_SettingsViewModel = "com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel";

      static String com_navercorp_android_mail_ui_translate_TranslateViewModel = "com.navercorp.android.mail.ui.translate.TranslateViewModel";

      @KeepFieldType
      MainViewModel com_navercorp_android_mail_ui_MainViewModel2;

      @KeepFieldType
      SearchViewModel com_navercorp_android_mail_ui_SearchViewModel2;

      @KeepFieldType
      ToastViewModel com_navercorp_android_mail_ui_ToastViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel com_navercorp_android_mail_ui_body_viewmodel_BodyViewModel2;

      @KeepFieldType
      CategoryViewModel com_navercorp_android_mail_ui_lnb_CategoryViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.preprocessing.InstructionViewModel com_navercorp_android_mail_ui_preprocessing_InstructionViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel com_navercorp_android_mail_ui_settings_viewmodel_SettingFontSizeViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel com_navercorp_android_mail_ui_settings_viewmodel_SettingsViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.translate.TranslateViewModel com_navercorp_android_mail_ui_translate_TranslateViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel com_navercorp_android_mail_ui_write_viewmodel_WriteViewModel2;
    }
  }

  // ViewModel component. It holds ten unscoped providers, one per ViewModel, plus helper methods
  // that build the use cases and FileRepository those ViewModels need. Nothing here is cached:
  // each provider get() and each helper call constructs a new object, while repositories and data
  // sources come from the singleton component's cached providers.
  private static final class ViewModelCImpl extends NMailApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each field is a SwitchingProvider, and its id picks the matching case in get(). The id, not
     * the field name, decides what is built: mailViewModelProvider has id 3 and so yields a
     * MainViewModel.
     */
    private Provider<com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel> bodyViewModelProvider;

    private Provider<CategoryViewModel> categoryViewModelProvider;

    private Provider<com.navercorp.android.mail.ui.preprocessing.InstructionViewModel> instructionViewModelProvider;

    private Provider<MainViewModel> mailViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel> settingFontSizeViewModelProvider;

    private Provider<com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel> settingsViewModelProvider;

    private Provider<ToastViewModel> toastViewModelProvider;

    private Provider<com.navercorp.android.mail.ui.translate.TranslateViewModel> translateViewModelProvider;

    private Provider<com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel> writeViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // The providers are wired in the constructor, so getHiltViewModelMap() never meets an
      // unassigned field. No ViewModel is built until some provider's get() runs.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * New use case on each call, wrapping the singleton MailRepository. DeleteThreadUseCase and
     * GetReceiptMailListUseCase below wrap that same repository instance.
     */
    private DeleteMailUseCase deleteMailUseCase() {
      return new DeleteMailUseCase(singletonCImpl.mailRepository.get());
    }

    private DeleteThreadUseCase deleteThreadUseCase() {
      return new DeleteThreadUseCase(singletonCImpl.mailRepository.get());
    }

    /**
     * Not scoped: every call builds a new FileRepository, so each BodyViewModel gets its own. All
     * of them share the singleton file data sources and UserAgentProvider.
     */
    private FileRepository fileRepository() {
      return new FileRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.fileLocalDataSource.get(), singletonCImpl.fileNetworkDataSource.get(), singletonCImpl.userAgentProvider.get());
    }

    /**
     * Wraps the singleton EnvironmentRepository. Only CategoryViewModel, case 1, asks for it.
     */
    private GetLnbMailFoldersUseCase getLnbMailFoldersUseCase() {
      return new GetLnbMailFoldersUseCase(singletonCImpl.environmentRepository.get());
    }

    private GetReceiptMailListUseCase getReceiptMailListUseCase() {
      return new GetReceiptMailListUseCase(singletonCImpl.mailRepository.get());
    }

    /**
     * Assigns ids 0 to 9. Each id must equal the case label in SwitchingProvider.get() for the
     * ViewModel the field is meant to hold, or the map would hand out the wrong type under that
     * class key.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.bodyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.categoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.instructionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.mailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.settingFontSizeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.toastViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.translateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.writeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
    }

    /**
     * Combines the singleton MailRepository and FolderRepository. Only MainViewModel asks for it.
     */
    private SyncNewMailsOnPushUseCase syncNewMailsOnPushUseCase() {
      return new SyncNewMailsOnPushUseCase(singletonCImpl.mailRepository.get(), singletonCImpl.folderRepository.get());
    }

    /**
     * Built from the application Context and the singleton AppPreferences. If nothing has
     * requested AppPreferences yet, creating this use case also creates the MasterKey and
     * AppPreferences.
     */
    private TrackCustomNdsUseCase trackCustomNdsUseCase() {
      return new TrackCustomNdsUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.securePreferences.get());
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each ViewModel class name to its provider, and the map is rebuilt per call. The raw
      // (Provider) casts let a provider of a concrete ViewModel stand in as a provider of
      // ViewModel. The providers are unscoped, so every get() through this map creates a new
      // instance; the ViewModel store that calls it decides whether an existing one is reused.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(10).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_body_viewmodel_BodyViewModel, ((Provider) bodyViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_lnb_CategoryViewModel, ((Provider) categoryViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_preprocessing_InstructionViewModel, ((Provider) instructionViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_MainViewModel, ((Provider) mailViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_settings_viewmodel_SettingFontSizeViewModel, ((Provider) settingFontSizeViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_settings_viewmodel_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_ToastViewModel, ((Provider) toastViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_translate_TranslateViewModel, ((Provider) translateViewModelProvider)).put(LazyClassKeyProvider.com_navercorp_android_mail_ui_write_viewmodel_WriteViewModel, ((Provider) writeViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty map: no ViewModel here uses assisted injection, so each of the ten is created
      // through getHiltViewModelMap().
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Same ten names as the activity-level key holder, listed in a different order. Order has no
     * effect because entries are matched by name.
     */
    @IdentifierNameString
    private static final class LazyClassKeyProvider {
      static String com_navercorp_android_mail_ui_ToastViewModel = "com.navercorp.android.mail.ui.ToastViewModel";

      static String com_navercorp_android_mail_ui_SearchViewModel = "com.navercorp.android.mail.ui.SearchViewModel";

      static String com_navercorp_android_mail_ui_write_viewmodel_WriteViewModel = "com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel";

      static String com_navercorp_android_mail_ui_settings_viewmodel_SettingsViewModel = "com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel";

      static String com_navercorp_android_mail_ui_translate_TranslateViewModel = "com.navercorp.android.mail.ui.translate.TranslateViewModel";

      static String com_navercorp_android_mail_ui_MainViewModel = "com.navercorp.android.mail.ui.MainViewModel";

      static String com_navercorp_android_mail_ui_lnb_CategoryViewModel = "com.navercorp.android.mail.ui.lnb.CategoryViewModel";

      static String com_navercorp_android_mail_ui_body_viewmodel_BodyViewModel = "com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel";

      static String com_navercorp_android_mail_ui_settings_viewmodel_SettingFontSizeViewModel = "com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel";

      static String com_navercorp_android_mail_ui_preprocessing_InstructionViewModel = "com.navercorp.android.mail.ui.preprocessing.InstructionViewModel";

      @KeepFieldType
      MainViewModel com_navercorp_android_mail_ui_MainViewModel2;

      @KeepFieldType
      SearchViewModel com_navercorp_android_mail_ui_SearchViewModel2;

      @KeepFieldType
      ToastViewModel com_navercorp_android_mail_ui_ToastViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel com_navercorp_android_mail_ui_body_viewmodel_BodyViewModel2;

      @KeepFieldType
      CategoryViewModel com_navercorp_android_mail_ui_lnb_CategoryViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.preprocessing.InstructionViewModel com_navercorp_android_mail_ui_preprocessing_InstructionViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel com_navercorp_android_mail_ui_settings_viewmodel_SettingFontSizeViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel com_navercorp_android_mail_ui_settings_viewmodel_SettingsViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.translate.TranslateViewModel com_navercorp_android_mail_ui_translate_TranslateViewModel2;

      @KeepFieldType
      com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel com_navercorp_android_mail_ui_write_viewmodel_WriteViewModel2;
    }

    /**
     * One provider class serves all ten ViewModels, and its id chooses which constructor get()
     * calls. Adding a ViewModel needs a new field, a new id in initialize() and a new case here,
     * all using the same number.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Worked example: toastViewModelProvider was given id 7, so its get() lands on case 7 and
        // returns a new ToastViewModel with no dependencies.
        switch (id) {
          case 0: // com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel 
          // Takes ten arguments. All but FileRepository and the Context come from cached singleton
          // providers, and FileRepository is built fresh through viewModelCImpl.fileRepository().
          return (T) new com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel(singletonCImpl.folderRepository.get(), singletonCImpl.mailRepository.get(), singletonCImpl.environmentRepository.get(), singletonCImpl.contactRepository.get(), viewModelCImpl.fileRepository(), singletonCImpl.notificationRepository.get(), singletonCImpl.apiBaseUrls.get(), singletonCImpl.securePreferences.get(), singletonCImpl.networkMonitor.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.navercorp.android.mail.ui.lnb.CategoryViewModel 
          return (T) new CategoryViewModel(singletonCImpl.environmentRepository.get(), singletonCImpl.folderRepository.get(), viewModelCImpl.getLnbMailFoldersUseCase(), singletonCImpl.networkMonitor.get());

          case 2: // com.navercorp.android.mail.ui.preprocessing.InstructionViewModel 
          return (T) new com.navercorp.android.mail.ui.preprocessing.InstructionViewModel(singletonCImpl.environmentRepository.get());

          case 3: // com.navercorp.android.mail.ui.MainViewModel 
          // The widest constructor here takes seven singletons plus seven use cases.
          // mailListContainerTaskUseCase() and mailListUseCase() are built by the singleton
          // component and the other five by this component. Each use case is a new object per
          // MainViewModel.
          return (T) new MainViewModel(singletonCImpl.networkMonitor.get(), singletonCImpl.environmentRepository.get(), singletonCImpl.folderRepository.get(), singletonCImpl.mailRepository.get(), singletonCImpl.apiBaseUrls.get(), singletonCImpl.securePreferences.get(), singletonCImpl.notificationRepository.get(), singletonCImpl.mailListContainerTaskUseCase(), viewModelCImpl.getReceiptMailListUseCase(), singletonCImpl.mailListUseCase(), viewModelCImpl.deleteMailUseCase(), viewModelCImpl.deleteThreadUseCase(), viewModelCImpl.syncNewMailsOnPushUseCase(), viewModelCImpl.trackCustomNdsUseCase());

          case 4: // com.navercorp.android.mail.ui.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.networkMonitor.get(), singletonCImpl.mailRepository.get(), singletonCImpl.searchRepository.get(), singletonCImpl.environmentRepository.get(), singletonCImpl.securePreferences.get(), singletonCImpl.apiBaseUrls.get());

          case 5: // com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel 
          return (T) new com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel(singletonCImpl.environmentRepository.get());

          case 6: // com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel 
          // FilterFolderNameForEntryScreenUseCase is constructed with no arguments, so it needs no
          // binding of its own.
          return (T) new com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel(singletonCImpl.networkMonitor.get(), singletonCImpl.environmentRepository.get(), singletonCImpl.folderRepository.get(), new FilterFolderNameForEntryScreenUseCase());

          case 7: // com.navercorp.android.mail.ui.ToastViewModel 
          return (T) new ToastViewModel();

          case 8: // com.navercorp.android.mail.ui.translate.TranslateViewModel 
          return (T) new com.navercorp.android.mail.ui.translate.TranslateViewModel(singletonCImpl.environmentRepository.get(), singletonCImpl.translateRepository.get(), singletonCImpl.securePreferences.get());

          case 9: // com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel 
          return (T) new com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel(singletonCImpl.networkMonitor.get(), singletonCImpl.mailRepository.get(), singletonCImpl.environmentRepository.get(), singletonCImpl.contactRepository.get(), singletonCImpl.securePreferences.get(), singletonCImpl.apiBaseUrls.get(), singletonCImpl.userAgentProvider.get());

          // Reached only when a provider was created with an id outside 0 to 9. The bad id is
          // carried in the AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Component that outlives configuration changes of one activity. It holds a single
  // ActivityRetainedLifecycle and builds ActivityCImpl instances that all point back to it.
  private static final class ActivityRetainedCImpl extends NMailApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle object lazy and single per retained component. The first
      // get() creates it under a lock, and later calls return the same object.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component is given this retained component, so activity instances recreated
      // under it see the same retained lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Switching provider with a single case, shaped like the others so that another retained-scope
     * binding would become one more case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component. The only injection it performs puts the singleton NotificationRepository
  // into MailFirebaseMessagingService, so that service and the screens share one repository.
  private static final class ServiceCImpl extends NMailApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void inject(MailFirebaseMessagingService mailFirebaseMessagingService) {
      injectMailFirebaseMessagingServiceMembers(mailFirebaseMessagingService);
    }

    @CanIgnoreReturnValue
    private MailFirebaseMessagingService injectMailFirebaseMessagingServiceMembers(
        MailFirebaseMessagingService instance) {
      MailFirebaseMessagingServiceMembersInjector.injectNotificationRepository(instance, singletonCImpl.notificationRepository.get());
      return instance;
    }
  }

  // Root component. It owns the application-wide providers, exposes accessor methods that entry
  // points call, injects the application and two broadcast receivers, and creates builders for
  // retained-activity and service components. The context module is kept so that providers can
  // read the application Context when they run.
  private static final class SingletonCImpl extends NMailApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * The three worker factory providers use SingleCheck, which caches the first result without
     * locking. DoubleCheck, used by every other provider field, synchronizes creation so that only
     * one instance is ever kept.
     */
    private Provider<MailListWidgetUpdateWorkerFactory> listWidgetWorkerFactory;

    private Provider<MailSimpleWidgetUpdateWorkerFactory> simpleWidgetWorkerFactory;

    /**
     * Created before AppPreferences, which takes it as a constructor argument. It is bound to id
     * 4.
     */
    private Provider<MasterKey> masterKey;

    /**
     * Declared as AppPreferences. This one instance is passed to the database and DAO factories,
     * the network and repository layers, the pending-job worker and several ViewModels.
     */
    private Provider<AppPreferences> securePreferences;

    private Provider<ApiBaseUrls> apiBaseUrls;

    private Provider<UserAgentProvider> userAgentProvider;

    private Provider<RefererInterceptor> refererInterceptor;

    private Provider<UserAgentInterceptor2> userAgentInterceptor;

    private Provider<EncryptedUrlInterceptor> encryptedUrlInterceptor;

    private Provider<HttpLogInterceptor> httpLogInterceptor;

    private Provider<ApiServiceFactory> apiServiceFactory;

    private Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSource;

    private Provider<MailLocalDataSource> mailLocalDataSource;

    private Provider<MailNetworkDataSource> mailNetworkDataSource;

    private Provider<FileNetworkDataSource> fileNetworkDataSource;

    private Provider<NotificationRepository> notificationRepository;

    private Provider<PendingJobWorkerFactory> pendingJobWorkerFactory;

    private Provider<LoginNetworkDataSource> loginNetworkDataSource;

    private Provider<EnvironmentDataSource> environmentDataSource;

    private Provider<EnvironmentRepository> environmentRepository;

    private Provider<PrilaTorStateManager> prilaTorStateManager;

    private Provider<PrilaTorLifecycleObserver> prilaTorLifecycleObserver;

    private Provider<SearchNetworkDataSource> searchNetworkDataSource;

    private Provider<FolderLocalDataSource> folderLocalDataSource;

    private Provider<FolderNetworkDataSource> folderNetworkDataSource;

    private Provider<FolderRepository> folderRepository;

    private Provider<SenderLocalDataSource> senderLocalDataSource;

    private Provider<MailRepository> mailRepository;

    private Provider<GlobalPreferences> globalPreferences;

    private Provider<OldApplicationPreferences> oldApplicationPreferences;

    private Provider<ConnectionCloseInterceptor> connectionCloseInterceptor;

    private Provider<DownloadToastReceiver> downloadToastReceiver;

    private Provider<NetworkMonitor> networkMonitor;

    private Provider<ContactLocalDataSource> contactLocalDataSource;

    private Provider<ContactNetworkDataSource> contactNetworkDataSource;

    private Provider<ContactRepository> contactRepository;

    private Provider<FileLocalDataSource> fileLocalDataSource;

    private Provider<SearchLocalDataSource> searchLocalDataSource;

    private Provider<SearchRepository> searchRepository;

    private Provider<TranslateNetworkDataSource> translateNetworkDataSource;

    private Provider<TranslateRepository> translateRepository;

    /**
     * The module is stored before initialize() runs because SwitchingProvider cases read
     * singletonCImpl.applicationContextModule. Nothing is constructed here, so a failing binding
     * shows up only at its first get().
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: each call builds a Converter.Factory from JsonProvider. Only the
     * ApiServiceFactory case calls it, and that provider is DoubleCheck, so in practice it runs
     * once.
     */
    private Converter.Factory converterFactory() {
      return ConverterFactoryProvider.provideConverterFactory(JsonProvider.provideJson());
    }

    /**
     * Wraps the worker map in a HiltWorkerFactory. It is called once, from
     * injectNMailApplicationMembers. The map holds providers, so no worker factory is created at
     * that point.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactoryMap());
    }

    /**
     * The API accessors below cache nothing in this component: each call goes back to the shared
     * ApiServiceFactory. Singleton callers such as MailNetworkDataSource call them only once,
     * because their own provider is cached.
     */
    private ContactApi contactApi() {
      return ContactApiFactory.provideContactApi(apiServiceFactory.get());
    }

    private OptionApi optionApi() {
      return OptionApiFactory.provideOptionApi(apiServiceFactory.get());
    }

    private FolderApi folderApi() {
      return FolderApiFactory.provideFolderApi(apiServiceFactory.get());
    }

    private MailApi mailApi() {
      return MailApiFactory.provideMailApi(apiServiceFactory.get());
    }

    private AppApi appApi() {
      return AppApiFactory.provideAppApi(apiServiceFactory.get());
    }

    private Pop3Api pop3Api() {
      return Pop3ApiFactory.providePop3Api(apiServiceFactory.get());
    }

    private MailApi2 mailApi2() {
      return MailApi2Factory.provideMailApi2(apiServiceFactory.get());
    }

    private ReadReceiptApi readReceiptApi() {
      return ReadReceiptApiFactory.provideReadReceiptApi(apiServiceFactory.get());
    }

    private SearchApi searchApi() {
      return SearchApiFactory.provideSearchApi(apiServiceFactory.get());
    }

    private ArrangeApi arrangeApi() {
      return ArrangeApiFactory.provideArrangeApi(apiServiceFactory.get());
    }

    private MailWriteApi mailWriteApi() {
      return MailWriteApiFactory.provideMailWriteApi(apiServiceFactory.get());
    }

    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactoryMap() {
      // Three entries keyed by fully qualified worker class name. HiltWorkerFactory looks up the
      // provider by the class name it is asked for, so a key must equal the worker's class name
      // exactly or that worker gets no factory from this map.
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker", ((Provider) (listWidgetWorkerFactory)), "com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker", ((Provider) (simpleWidgetWorkerFactory)), "com.navercorp.android.mail.data.network.worker.PendingJobWorker", ((Provider) (pendingJobWorkerFactory)));
    }

    private NaverProfileApi naverProfileApi() {
      return NaverProfileApiFactory.provideNaverProfileApi(apiServiceFactory.get());
    }

    private PapagoTextTranslateApi papagoTextTranslateApi() {
      return PapagoTextTranslateApiFactory.providePapagoTextTranslateApi(apiServiceFactory.get());
    }

    /**
     * The assignment order here differs from the id order. That has no effect because any
     * provider's get() runs only after initialize() has assigned every field. Example:
     * securePreferences holds id 3 and masterKey holds id 4. securePreferences.get() runs case 3,
     * which calls masterKey.get(), which runs case 4 and caches the MasterKey before the
     * AppPreferences is built.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.listWidgetWorkerFactory = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.simpleWidgetWorkerFactory = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.masterKey = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      this.securePreferences = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      this.apiBaseUrls = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.userAgentProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.refererInterceptor = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.userAgentInterceptor = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.encryptedUrlInterceptor = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.httpLogInterceptor = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      this.apiServiceFactory = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.sendingStatusLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
      this.mailLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      this.mailNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      this.fileNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 15));
      this.notificationRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
      this.pendingJobWorkerFactory = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.loginNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
      this.environmentDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      this.environmentRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 17));
      this.prilaTorStateManager = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      this.prilaTorLifecycleObserver = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
      this.searchNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
      this.folderLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 24));
      this.folderNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
      this.folderRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.senderLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
      this.mailRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
      this.globalPreferences = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 28));
      this.oldApplicationPreferences = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 29));
      this.connectionCloseInterceptor = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 30));
      this.downloadToastReceiver = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
      this.networkMonitor = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 32));
      this.contactLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 34));
      this.contactNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
      this.contactRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
      this.fileLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 36));
      this.searchLocalDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 38));
      this.searchRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
      this.translateNetworkDataSource = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 40));
      this.translateRepository = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 39));
    }

    /**
     * Not scoped in this component. Each call goes to MailDatabaseFactory.provide with the
     * application Context and the singleton AppPreferences, and any reuse of a database instance
     * is decided inside that factory.
     */
    @Override
    public MailDatabase getMailDatabase() {
      return MailDatabaseFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    /**
     * Returns a new builder on each call, and that builder still needs a SavedStateHandleHolder
     * before build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * The DAO accessors follow the same pattern as getMailDatabase(): each call passes the Context
     * and the singleton AppPreferences to its own factory, so the first one to run also creates
     * the MasterKey if needed.
     */
    @Override
    public AttachmentDao getAttachmentDao() {
      return AttachmentDaoFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    @Override
    public FolderDao folderDao() {
      return FolderDaoFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    /**
     * getMailRepository(), environmentRepository2() and getEnvironmentRepository() return the same
     * singleton instance.
     */
    @Override
    public EnvironmentRepository getMailRepository() {
      return environmentRepository.get();
    }

    @Override
    public EncryptedUrlInterceptor getAuthInterceptor() {
      // These accessors return the cached interceptors: getAuthInterceptor() gives
      // EncryptedUrlInterceptor, getHeaderInterceptor() RefererInterceptor, getRetryInterceptor()
      // ConnectionCloseInterceptor and getSecurityInterceptor() UserAgentInterceptor2. All except
      // ConnectionCloseInterceptor are the same instances that ApiServiceFactory received.
      return encryptedUrlInterceptor.get();
    }

    @Override
    public AppPreferences getAppPreferences() {
      // Returns the same AppPreferences instance that the DAO and database accessors pass to their
      // factories.
      return securePreferences.get();
    }

    @Override
    public RefererInterceptor getHeaderInterceptor() {
      return refererInterceptor.get();
    }

    public EnvironmentRepository environmentRepository2() {
      return environmentRepository.get();
    }

    @Override
    public SenderDao getSenderDao() {
      return SenderDaoFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    @Override
    public ConnectionCloseInterceptor getRetryInterceptor() {
      return connectionCloseInterceptor.get();
    }

    @Override
    public HttpLogInterceptor getLoggingInterceptor() {
      return httpLogInterceptor.get();
    }

    @Override
    public MailDao getMailDao() {
      return MailDaoFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    /**
     * Public and unscoped. MainViewModel and the getFolderUseCase() accessor each get a new
     * instance wrapping the shared FolderRepository.
     */
    public GetMailListContainerTaskUseCase mailListContainerTaskUseCase() {
      return new GetMailListContainerTaskUseCase(folderRepository.get());
    }

    @Override
    public UserAgentInterceptor2 getSecurityInterceptor() {
      return userAgentInterceptor.get();
    }

    /**
     * Builds a new MailListUseCase from four singletons on each call. Both MainViewModel and
     * getMailListUseCase() obtain theirs through here.
     */
    public MailListUseCase mailListUseCase() {
      return new MailListUseCase(mailRepository.get(), folderRepository.get(), securePreferences.get(), apiBaseUrls.get());
    }

    /**
     * MailListWidgetUpdateWorker.WorkerEntryPoint and MailSimpleWidgetUpdateWorker.WorkerEntryPoint:
     * the widget workers get the same singletons and use cases as the screens.
     */
    @Override
    public MailRepository getRepository() {
      return mailRepository.get();
    }

    @Override
    public GetMailListContainerTaskUseCase getFolderUseCase() {
      return mailListContainerTaskUseCase();
    }

    @Override
    public MailListUseCase getMailListUseCase() {
      return mailListUseCase();
    }

    @Override
    public FolderRepository getFolderRepository() {
      return folderRepository.get();
    }

    @Override
    public EnvironmentRepository getEnvironmentRepository() {
      return environmentRepository.get();
    }

    @Override
    public FolderDao getFolderDao() {
      // Delegates to folderDao(), so both names reach FolderDaoFactory with the same arguments.
      return folderDao();
    }

    @Override
    public MailDao getSearchDao() {
      // Returns a MailDao by calling getMailDao(), so this accessor and getMailDao() go through
      // the same factory call.
      return getMailDao();
    }

    @Override
    public AttachmentDao getLocalDao() {
      // Delegates to getAttachmentDao(), so it yields an AttachmentDao built in the same way.
      return getAttachmentDao();
    }

    @Override
    public GlobalPreferences globalPreferences() {
      // Returns the cached GlobalPreferences. It and OldApplicationPreferences need only the
      // Context, so reading them does not create the MasterKey.
      return globalPreferences.get();
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectNMailApplication(NMailApplication nMailApplication) {
      injectNMailApplicationMembers(nMailApplication);
    }

    @Override
    public NDriveAttachmentDao getNdriveAttachmentDao() {
      return NDriveAttachmentDaoFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Empty set: no module contributes a value for this flag, so Hilt keeps its default fragment
      // context behavior.
      return ImmutableSet.<Boolean>of();
    }

    public PrilaTorStateManager prilaTorStateManager() {
      // Returns the same cached instance that PrilaTorLifecycleObserver was built with and that
      // MainActivity receives.
      return prilaTorStateManager.get();
    }

    @Override
    public MailNetworkDataSource getNetworkDataSource() {
      // Returns the same MailNetworkDataSource that MailRepository, ContactRepository and
      // PendingJobWorker are given.
      return mailNetworkDataSource.get();
    }

    @Override
    public void inject(
        DownloadBroadcastReceiver downloadBroadcastReceiver) {
      // Broadcast receivers are injected straight from this singleton component. The download
      // receiver gets only NotificationRepository.
      injectDownloadBroadcastReceiverMembers(downloadBroadcastReceiver);
    }

    @Override
    public SendingStatusDao getStatusDao() {
      return SendingStatusDaoFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), securePreferences.get());
    }

    @Override
    public void inject(
        NotificationBroadcastReceiver notificationBroadcastReceiver) {
      injectNotificationBroadcastReceiverMembers(notificationBroadcastReceiver);
    }

    @Override
    public SearchNetworkDataSource getSearchNetworkDataSource() {
      return searchNetworkDataSource.get();
    }

    @Override
    public OldApplicationPreferences oldApplicationPreferences() {
      return oldApplicationPreferences.get();
    }

    /**
     * Injecting the application forces much of the graph to be built during that call.
     * securePreferences.get() first creates the MasterKey. environmentRepository.get() then builds
     * UserAgentProvider and LoginNetworkDataSource, which needs AppApi and NaverProfileApi and so
     * ApiServiceFactory with its four interceptors. It also builds EnvironmentDataSource and
     * NotificationRepository. prilaTorLifecycleObserver.get() creates PrilaTorStateManager.
     */
    @CanIgnoreReturnValue
    private NMailApplication injectNMailApplicationMembers(NMailApplication instance) {
      NMailApplicationMembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      NMailApplicationMembersInjector.injectAppPreferences(instance, securePreferences.get());
      NMailApplicationMembersInjector.injectEnvironmentRepository(instance, environmentRepository.get());
      NMailApplicationMembersInjector.injectAppLifecycleManager(instance, prilaTorLifecycleObserver.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private NotificationBroadcastReceiver injectNotificationBroadcastReceiverMembers(
        NotificationBroadcastReceiver instance) {
      // Worked trace: mailRepository.get() already builds FolderRepository and
      // EnvironmentRepository, and EnvironmentRepository builds NotificationRepository. So on a
      // first call the three lines after this one return objects that were cached during this
      // line.
      NotificationBroadcastReceiverMembersInjector.injectMailRepository(instance, mailRepository.get());
      NotificationBroadcastReceiverMembersInjector.injectFolderRepository(instance, folderRepository.get());
      NotificationBroadcastReceiverMembersInjector.injectNotificationRepository(instance, notificationRepository.get());
      NotificationBroadcastReceiverMembersInjector.injectEnvironmentRepository(instance, environmentRepository.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DownloadBroadcastReceiver injectDownloadBroadcastReceiverMembers(
        DownloadBroadcastReceiver instance) {
      DownloadBroadcastReceiverMembersInjector.injectNotificationRepository(instance, notificationRepository.get());
      return instance;
    }

    /**
     * Creates every singleton-scope object by id, 0 to 40. The class caches nothing itself; the
     * DoubleCheck or SingleCheck wrapper around each instance keeps the result.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorkerFactory 
          // Anonymous factory whose create() builds a new worker from only the Context and
          // WorkerParameters passed in. The simple-widget factory in case 1 has the same shape.
          return (T) new MailListWidgetUpdateWorkerFactory() {
                @Override
                public MailListWidgetUpdateWorker create(Context appContext,
                    WorkerParameters workerParams) {
                  return new MailListWidgetUpdateWorker(appContext, workerParams);
                }
              };

          case 1: // com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorkerFactory 
          return (T) new MailSimpleWidgetUpdateWorkerFactory() {
                @Override
                public MailSimpleWidgetUpdateWorker create(Context appContext,
                    WorkerParameters workerParams) {
                  return new MailSimpleWidgetUpdateWorker(appContext, workerParams);
                }
              };

          case 2: // com.navercorp.android.mail.data.network.worker.PendingJobWorkerFactory 
          return (T) new PendingJobWorkerFactory() {
                @Override
                public PendingJobWorker create(Context context, WorkerParameters workerParams) {
                  // Dependencies are fetched when create() runs, not when the factory is built, so
                  // every worker, however late, gets the cached singletons. Eight are requested
                  // per worker.
                  return new PendingJobWorker(context, workerParams, singletonCImpl.securePreferences.get(), singletonCImpl.apiBaseUrls.get(), singletonCImpl.apiServiceFactory.get(), singletonCImpl.sendingStatusLocalDataSource.get(), singletonCImpl.mailLocalDataSource.get(), singletonCImpl.mailNetworkDataSource.get(), singletonCImpl.fileNetworkDataSource.get(), singletonCImpl.notificationRepository.get());
                }
              };

          case 3: // app.account.AppPreferences 
          // Calls masterKey.get() during construction, so the MasterKey always exists before the
          // AppPreferences that holds it.
          return (T) new AppPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.masterKey.get());

          case 4: // androidx.security.crypto.MasterKey 
          return (T) MasterKeyFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.navercorp.android.mail.data.network.ApiBaseUrls 
          return (T) new ApiBaseUrls();

          case 6: // com.navercorp.android.mail.data.network.ApiServiceFactory 
          // Takes converterFactory(), a cookie jar from CookieJarProvider and four interceptors.
          // RefererInterceptor and UserAgentInterceptor2 both take the single UserAgentProvider,
          // so that provider is created once here, before either interceptor.
          return (T) new ApiServiceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.apiBaseUrls.get(), singletonCImpl.converterFactory(), CookieJarProvider.provideCookieJar(), singletonCImpl.refererInterceptor.get(), singletonCImpl.userAgentInterceptor.get(), singletonCImpl.encryptedUrlInterceptor.get(), singletonCImpl.httpLogInterceptor.get());

          case 7: // com.navercorp.android.mail.data.network.interceptor.RefererInterceptor 
          return (T) new RefererInterceptor(singletonCImpl.userAgentProvider.get());

          case 8: // com.navercorp.android.mail.data.network.UserAgentProvider 
          return (T) new UserAgentProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2 
          return (T) new UserAgentInterceptor2(singletonCImpl.userAgentProvider.get());

          case 10: // com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor 
          return (T) new EncryptedUrlInterceptor();

          case 11: // com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor 
          return (T) new HttpLogInterceptor();

          case 12: // com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource 
          return (T) new SendingStatusLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.navercorp.android.mail.data.local.datasource.MailLocalDataSource 
          return (T) new MailLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource 
          // Requests six API interfaces and the ApiServiceFactory. Because this provider is
          // cached, the first getNetworkDataSource() or MailRepository request is what builds the
          // ApiServiceFactory and its interceptors, if nothing has built them yet.
          return (T) new MailNetworkDataSource(singletonCImpl.mailApi(), singletonCImpl.arrangeApi(), singletonCImpl.mailApi2(), singletonCImpl.readReceiptApi(), singletonCImpl.mailWriteApi(), singletonCImpl.optionApi(), singletonCImpl.apiServiceFactory.get());

          case 15: // com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource 
          return (T) new FileNetworkDataSource(singletonCImpl.userAgentProvider.get(), singletonCImpl.apiServiceFactory.get());

          case 16: // com.navercorp.android.mail.data.push.NotificationRepository 
          return (T) new NotificationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.navercorp.android.mail.data.repository.EnvironmentRepository 
          // Most repositories take this instance: FolderRepository, MailRepository,
          // ContactRepository and SearchRepository each build it first if it does not exist yet,
          // and then share it.
          return (T) new EnvironmentRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userAgentProvider.get(), singletonCImpl.securePreferences.get(), singletonCImpl.loginNetworkDataSource.get(), singletonCImpl.environmentDataSource.get(), singletonCImpl.notificationRepository.get());

          case 18: // com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource 
          return (T) new LoginNetworkDataSource(singletonCImpl.appApi(), singletonCImpl.naverProfileApi());

          case 19: // com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource 
          // optionApi() is also requested by MailNetworkDataSource, so the option API is obtained
          // from ApiServiceFactory twice across the graph.
          return (T) new EnvironmentDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.securePreferences.get(), singletonCImpl.optionApi(), singletonCImpl.pop3Api());

          case 20: // com.navercorp.android.mail.ui.PrilaTorLifecycleObserver 
          // Needs PrilaTorStateManager, id 21, so building the observer creates the state manager
          // first.
          return (T) new PrilaTorLifecycleObserver(singletonCImpl.prilaTorStateManager.get());

          case 21: // app.prilator.PrilaTorStateManager 
          return (T) new PrilaTorStateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource 
          return (T) new SearchNetworkDataSource(singletonCImpl.searchApi());

          case 23: // com.navercorp.android.mail.data.repository.MailRepository 
          // Takes eleven constructor arguments. The first get() also builds FolderRepository, and
          // through it FolderNetworkDataSource and FolderApi, before MailRepository itself exists.
          return (T) new MailRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mailLocalDataSource.get(), singletonCImpl.mailNetworkDataSource.get(), singletonCImpl.folderLocalDataSource.get(), singletonCImpl.folderRepository.get(), singletonCImpl.senderLocalDataSource.get(), singletonCImpl.sendingStatusLocalDataSource.get(), singletonCImpl.securePreferences.get(), singletonCImpl.environmentRepository.get(), singletonCImpl.apiBaseUrls.get(), singletonCImpl.userAgentProvider.get());

          case 24: // com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource 
          return (T) new FolderLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.navercorp.android.mail.data.repository.FolderRepository 
          // Takes no MailRepository. The dependency runs one way only: MailRepository needs
          // FolderRepository, and FolderRepository's arguments never lead back to MailRepository.
          return (T) new FolderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.folderLocalDataSource.get(), singletonCImpl.folderNetworkDataSource.get(), singletonCImpl.mailLocalDataSource.get(), singletonCImpl.securePreferences.get(), singletonCImpl.environmentRepository.get());

          case 26: // com.navercorp.android.mail.data.network.datasource.FolderNetworkDataSource 
          return (T) new FolderNetworkDataSource(singletonCImpl.securePreferences.get(), singletonCImpl.folderApi());

          case 27: // com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource 
          return (T) new SenderLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.navercorp.android.mail.data.local.preference.migration.GlobalPreferences 
          return (T) new GlobalPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.navercorp.android.mail.data.local.preference.migration.OldApplicationPreferences 
          return (T) new OldApplicationPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // com.navercorp.android.mail.data.network.interceptor.ConnectionCloseInterceptor 
          return (T) new ConnectionCloseInterceptor();

          case 31: // com.navercorp.android.mail.data.network.download.DownloadToastReceiver 
          return (T) new DownloadToastReceiver();

          case 32: // com.navercorp.android.mail.util.NetworkMonitor 
          // Depends on LoginNetworkDataSource, so the first request for the monitor can build
          // ApiServiceFactory even on a screen that makes no other network call.
          return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userAgentProvider.get(), singletonCImpl.loginNetworkDataSource.get());

          case 33: // com.navercorp.android.mail.data.repository.ContactRepository 
          // Shares the mail local and network data sources with MailRepository instead of owning
          // separate instances.
          return (T) new ContactRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactLocalDataSource.get(), singletonCImpl.contactNetworkDataSource.get(), singletonCImpl.mailLocalDataSource.get(), singletonCImpl.mailNetworkDataSource.get(), singletonCImpl.securePreferences.get(), singletonCImpl.environmentRepository.get());

          case 34: // com.navercorp.android.mail.data.local.datasource.ContactLocalDataSource 
          return (T) new ContactLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 35: // com.navercorp.android.mail.data.network.datasource.ContactNetworkDataSource 
          return (T) new ContactNetworkDataSource(singletonCImpl.contactApi());

          case 36: // com.navercorp.android.mail.data.local.datasource.FileLocalDataSource 
          return (T) new FileLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 37: // com.navercorp.android.mail.data.repository.SearchRepository 
          // Depends on FolderRepository and EnvironmentRepository but not on MailRepository.
          return (T) new SearchRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.searchLocalDataSource.get(), singletonCImpl.searchNetworkDataSource.get(), singletonCImpl.folderRepository.get(), singletonCImpl.environmentRepository.get());

          case 38: // com.navercorp.android.mail.data.local.datasource.SearchLocalDataSource 
          return (T) new SearchLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 39: // com.navercorp.android.mail.data.repository.TranslateRepository 
          // TranslateRepository and its network data source need only the Context and the
          // translate API built from ApiServiceFactory, so translation never pulls in
          // AppPreferences or the MasterKey.
          return (T) new TranslateRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.translateNetworkDataSource.get());

          case 40: // com.navercorp.android.mail.data.network.datasource.TranslateNetworkDataSource 
          return (T) new TranslateNetworkDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.papagoTextTranslateApi());

          // Any id outside 0 to 40 ends here. Adding a singleton binding needs a new field, a new
          // initialize() line and a new case, all with the same number.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
