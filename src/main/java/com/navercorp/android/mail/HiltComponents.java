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
import com.navercorp.android.mail.ActivityComponentBuilder;
import com.navercorp.android.mail.ActivityRetainedComponentBuilder;
import com.navercorp.android.mail.FragmentComponentBuilder;
import com.navercorp.android.mail.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import com.navercorp.android.mail.ViewModelComponentBuilder;
import com.navercorp.android.mail.ViewWithFragmentComponentBuilder;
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

/**
 * Tree: singleton, then activity-retained and service; activity-retained, then activity and view
 * model; activity, then fragment and view; fragment, then view-with-fragment.
 */
public final class HiltComponents {
  /**
   * Only a namespace for the holders and builder modules below.
   */
  private HiltComponents() {}

  /**
   * Leaf with no modules, so it sees only bindings from its fragment parent and above.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentComponentHolder implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Its module installs the view-with-fragment child beneath each fragment.
   */
  @Subcomponent(modules = ViewWithFragmentBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentComponentHolder implements FragmentComponent,
      dagger.hilt.android.internal.lifecycle.a_2.c_2,
      dagger.hilt.android.internal.managers.p.c_2,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewComponentHolder implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          BodyViewModelModule.BodyViewModelBinding.class,
          LnbViewModelModule.LnbViewModelBindsModule.class,
          dagger.hilt.android.internal.lifecycle.i.class,
          PreprocessingModule.ViewModelBindingModule.class,
          ThreadViewModelModule.BindingModule.class,
          ViewModelModule.BindingModule.class,
          EnvironmentViewModelModule.BindingModule.class,
          SettingsViewModelModule.BindingModule.class,
          MailListViewModelModule.BindingModule.class,
          TranslateViewModelModule.TranslateViewModelBindings.class,
          WriteViewModelModule.ViewModelBindingModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelComponentHolder implements ViewModelComponent,
      dagger.hilt.android.internal.lifecycle.d.d_2,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implementing the two activity injectors is what lets MainActivity and the widget settings
   * activity receive fields from this component.
   */
  @Subcomponent(
      modules = {
          dagger.hilt.android.internal.modules.f.class,
          dagger.hilt.android.internal.lifecycle.g.class,
          FragmentBuilderModule.class,
          ViewBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityComponentHolder implements MainActivity_GeneratedInjector,
      WidgetSettingsActivityInjector,
      ActivityComponent,
      dagger.hilt.android.internal.lifecycle.a_2.a_3,
      dagger.hilt.android.internal.lifecycle.h,
      dagger.hilt.android.internal.managers.g.a_2,
      dagger.hilt.android.internal.managers.p.b_2,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each key module here pairs with a binding module on the view model component; adding a view
   * model needs an entry in both.
   */
  @Subcomponent(
      modules = {
          BodyViewModelModule.BodyViewModelKeyModule.class,
          LnbViewModelModule.IsEnabledModule.class,
          dagger.hilt.android.internal.managers.j.class,
          dagger.hilt.android.internal.managers.k.class,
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
  public abstract static class ActivityRetainedComponentHolder implements ActivityRetainedComponent,
      dagger.hilt.android.internal.managers.a_2.a_3,
      dagger.hilt.android.internal.managers.i,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Has no modules; implementing MailFirebaseMessagingServiceComponent lets that service be
   * injected from here.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceComponentHolder implements MailFirebaseMessagingServiceComponent,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The module list decides which singleton bindings exist. The entry point interfaces let data
   * sources, initializers, workers and image loader setups pull dependencies without constructor
   * injection.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          dagger.hilt.android.flags.b_2.class,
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
  public abstract static class SingletonComponentHolder implements AppInjector,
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
      dagger.hilt.android.flags.a_2.b_2,
      dagger.hilt.android.internal.managers.h,
      dagger.hilt.android.internal.managers.o.a_2,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Each builder module names one subcomponent and binds its Holder.Builder to the shared builder
   * interface, so a parent can ask for the builder by that interface.
   */
  @Module(subcomponents = ViewWithFragmentComponentHolder.class)
  @DisableInstallInCheck
  interface ViewWithFragmentBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentComponentHolder.Builder builder);
  }

  @Module(subcomponents = FragmentComponentHolder.class)
  @DisableInstallInCheck
  interface FragmentBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentComponentHolder.Builder builder);
  }

  @Module(subcomponents = ViewComponentHolder.class)
  @DisableInstallInCheck
  interface ViewBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewComponentHolder.Builder builder);
  }

  @Module(subcomponents = ViewModelComponentHolder.class)
  @DisableInstallInCheck
  interface ViewModelBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelComponentHolder.Builder builder);
  }

  @Module(subcomponents = ActivityComponentHolder.class)
  @DisableInstallInCheck
  interface ActivityBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityComponentHolder.Builder builder);
  }

  @Module(subcomponents = ActivityRetainedComponentHolder.class)
  @DisableInstallInCheck
  interface ActivityRetainedBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedComponentHolder.Builder builder);
  }

  @Module(subcomponents = ServiceComponentHolder.class)
  @DisableInstallInCheck
  interface ServiceBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceComponentHolder.Builder builder);
  }
}
