/*
 * Declares the Dagger component tree for the application. It has a singleton root, subcomponents
 * for activity-retained, activity, view model, fragment, view, view-with-fragment and service
 * lifetimes, and small modules that bind each subcomponent's builder. The builder modules create
 * the parent-child links. The root installs the activity-retained and service builder modules.
 * Activity-retained installs the activity and view model builder modules. Activity installs the
 * fragment and view builder modules, and fragment installs the view-with-fragment builder module.
 * Each component implements entry-point and injector interfaces, so framework code can cast a
 * component instance and pull dependencies from it. Scope annotations bind scoped objects to one
 * component instance.
 */
package com.navercorp.android.mail;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import app.security.keys.CryptoModule;

import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule;
import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SearchLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource;
import com.navercorp.android.mail.data.network.di.NetworkModule;
import com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiverInjector;
import hilt.modules.PendingJobWorkerModule;
import com.navercorp.android.mail.data.push.MailFirebaseMessagingServiceComponent;
import com.navercorp.android.mail.data.push.NotificationBroadcastReceiverComponent;
import com.navercorp.android.mail.data.push.NotificationRepository;
import com.navercorp.android.mail.initializer.NRCInitializer;
import com.navercorp.android.mail.initializer.PreferencesMigrationInitializer;
import com.navercorp.android.mail.ui.MailListViewModelModule;
import com.navercorp.android.mail.ui.MainActivity_GeneratedInjector;
import com.navercorp.android.mail.ui.ThreadViewModelModule;
import com.navercorp.android.mail.ui.ViewModelModule;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModelModule;
import com.navercorp.android.mail.ui.glide.CoilImageLoaderSetup;
import com.navercorp.android.mail.ui.glide.MailGlideModule;
import com.navercorp.android.mail.ui.lnb.LnbViewModelModule;
import com.navercorp.android.mail.ui.preprocessing.PreprocessingModule;
import com.navercorp.android.mail.ui.settings.viewmodel.EnvironmentViewModelModule;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModelModule;
import com.navercorp.android.mail.ui.translate.TranslateViewModelModule;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModelModule;
import com.navercorp.android.mail.widget.widgets.WidgetSettingsActivityInjector;
import com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker;
import com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorkerBindingModule;
import com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker;
import com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorkerBindingModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import app.inject.scope.ActivityScoped;
import app.inject.scope.FragmentScoped;
import app.inject.scope.ServiceScoped;
import app.inject.scope.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

public final class NMailApplication_HiltComponents {
  /**
   * Private, because the class only holds the nested types and is never instantiated.
   */
  private NMailApplication_HiltComponents() {}

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewWithFragmentBuilderModule binds this builder to the framework builder type, which is how
     * instances of this component get created.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A child of ActivityC through FragmentBuilderModule. Its one module makes ViewWithFragmentC its
   * child. Its entry points expose the fragment's default view model factories and the
   * view-with-fragment builder.
   */
  @Subcomponent(modules = ViewWithFragmentBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
      dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A child of ActivityC through ViewBuilderModule, with no modules or entry points beyond
   * ViewComponent.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A child of ActivityRetainedC through ViewModelBuilderModule. Each binding module listed here
   * has a partner nested in the same outer class and installed in ActivityRetainedC. For example,
   * TranslateViewModelModule.BindsModule sits here and
   * TranslateViewModelModule.TranslateViewModelKeyModule sits there. When adding a view model
   * module, keep the pair split across the two components the same way.
   */
  @Subcomponent(
      modules = {
          BodyViewModelModule.BodyViewModelBinding.class,
          LnbViewModelModule.LnbViewModelBindsModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          PreprocessingModule.ViewModelBindingModule.class,
          ThreadViewModelModule.BindingModule.class,
          ViewModelModule.BindingModule.class,
          EnvironmentViewModelModule.BindingModule.class,
          SettingsViewModelModule.BindingModule.class,
          MailListViewModelModule.BindingModule.class,
          TranslateViewModelModule.BindsModule.class,
          WriteViewModelModule.ViewModelBindingModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A child of ActivityRetainedC through ActivityBuilderModule. It installs Hilt's activity and
   * default view model factory modules, plus the builder modules that make FragmentC and ViewC its
   * children. It also implements MainActivity_GeneratedInjector and
   * WidgetSettingsActivityInjector, so their inject methods are available on any activity
   * component instance.
   */
  @Subcomponent(
      modules = {
          dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentBuilderModule.class,
          ViewBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      WidgetSettingsActivityInjector,
      ActivityComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
      dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          BodyViewModelModule.FeatureFlagModule.class,
          LnbViewModelModule.IsEnabledModule.class,
          dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule.class,
          PreprocessingModule.EnabledModule.class,
          ThreadViewModelModule.KeySetModule.class,
          ActivityBuilderModule.class,
          ViewModelBuilderModule.class,
          ViewModelModule.KeySetModule.class,
          EnvironmentViewModelModule.KeySetModule.class,
          SettingsViewModelModule.KeySetModule.class,
          MailListViewModelModule.KeySetModule.class,
          TranslateViewModelModule.TranslateViewModelKeyModule.class,
          WriteViewModelModule.ViewModelKeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A child of SingletonC through ServiceBuilderModule, with no modules of its own. It implements
   * MailFirebaseMessagingServiceComponent, so that interface's methods are served from
   * service-scoped state.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements MailFirebaseMessagingServiceComponent,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          MailDatabaseModule.class,
          MailListWidgetUpdateWorkerBindingModule.class,
          MailSimpleWidgetUpdateWorkerBindingModule.class,
          ActivityRetainedBuilderModule.class,
          ServiceBuilderModule.class,
          NetworkModule.class,
          PendingJobWorkerModule.class,
          CryptoModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AppInjector,
      FolderLocalDataSource.FolderDaoEntryPoint,
      MailLocalDataSource.MailDataEntryPoint,
      SearchLocalDataSource.SearchEntryPoint,
      SenderLocalDataSource.SenderEntryPoint,
      SendingStatusLocalDataSource.SendingStatusEntryPoint,
      DownloadBroadcastReceiverInjector,
      NotificationBroadcastReceiverComponent,
      NotificationRepository.PreferencesEntryPoint,
      NRCInitializer.NrcEntryPoint,
      PreferencesMigrationInitializer.PreferencesEntryPoint,
      CoilImageLoaderSetup.CoilInterceptorEntryPoint,
      MailGlideModule.InterceptorEntryPoint,
      MailListWidgetUpdateWorker.WorkerEntryPoint,
      MailSimpleWidgetUpdateWorker.WorkerEntryPoint,
      dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Module(subcomponents = ViewWithFragmentC.class)
  @DisableInstallInCheck
  interface ViewWithFragmentBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Links FragmentC as a subcomponent of ActivityC, which installs this module.
   */
  @Module(subcomponents = FragmentC.class)
  @DisableInstallInCheck
  interface FragmentBuilderModule {
    /**
     * Binds the framework builder type to FragmentC.Builder, so FragmentComponentBuilderEntryPoint
     * can return it.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Links ViewC as a subcomponent of ActivityC, which installs this module.
   */
  @Module(subcomponents = ViewC.class)
  @DisableInstallInCheck
  interface ViewBuilderModule {
    /**
     * Binds the framework builder type to ViewC.Builder, which ViewComponentBuilderEntryPoint
     * exposes.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Links ViewModelC as a subcomponent of ActivityRetainedC, so view model bindings can reach
   * retained-scope objects.
   */
  @Module(subcomponents = ViewModelC.class)
  @DisableInstallInCheck
  interface ViewModelBuilderModule {
    /**
     * Binds the framework builder type to ViewModelC.Builder, which the view model factory uses to
     * create a component for each view model.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Links ActivityC as a subcomponent of ActivityRetainedC, which installs this module.
   */
  @Module(subcomponents = ActivityC.class)
  @DisableInstallInCheck
  interface ActivityBuilderModule {
    /**
     * Binds the framework builder type to ActivityC.Builder, which
     * ActivityComponentBuilderEntryPoint exposes.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Links ActivityRetainedC as a subcomponent of the root, because SingletonC installs this
   * module.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  @DisableInstallInCheck
  interface ActivityRetainedBuilderModule {
    /**
     * Binds the framework builder type to ActivityRetainedC.Builder, which the root's
     * activity-retained builder entry point returns.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Links ServiceC as a subcomponent of the root, because SingletonC installs this module.
   */
  @Module(subcomponents = ServiceC.class)
  @DisableInstallInCheck
  interface ServiceBuilderModule {
    /**
     * Binds the framework builder type to ServiceC.Builder, which
     * ServiceComponentBuilderEntryPoint on SingletonC returns.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
