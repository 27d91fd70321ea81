/*
 * Lists what Hilt must combine into the application's component tree, and carries all of it in one
 * annotation on an empty class. aggregatedDeps names the modules, entry points and injector
 * interfaces that get installed into components. defineComponentDeps names the component and
 * builder definitions that make up the tree. rootDeps ties these to the aggregated root. Hilt's
 * processing reads the three lists together, so each class in them must stay importable under the
 * name given here.
 */
package com.navercorp.android.mail;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import hilt.modules.WorkerFactoryModule;
import hilt.modules.NMailApplicationInjector;
import hilt.modules.MailDatabaseModule;
import hilt.modules.FolderDaoEntryPoint;
import hilt.modules.MailLocalDataSourceEntryPoint;
import hilt.modules.SearchLocalDataSourceEntryPoint;
import hilt.modules.SenderLocalDataSourceEntryPoint;
import hilt.modules.SendingStatusLocalDataSourceEntryPoint;
import hilt.modules.PreferencesModule;
import hilt.modules.NetworkModule;
import hilt.modules.DownloadBroadcastReceiverInjector;
import hilt.modules.PendingJobWorkerModule;
import hilt.modules.MailFirebaseMessagingServiceInjector;
import hilt.modules.NotificationBroadcastReceiverInjector;
import hilt.modules.NotificationEntryPoint;
import hilt.modules.NRCInitializerEntryPoint;
import hilt.modules.PreferencesMigrationEntryPoint;
import hilt.modules.MainActivityInjector;
import hilt.modules.MainViewModelBindsModule;
import hilt.modules.MainViewModelKeyModule;
import hilt.modules.SearchViewModelBindsModule;
import hilt.modules.SearchViewModelKeyModule;
import hilt.modules.ToastViewModelBindsModule;
import hilt.modules.ToastViewModelKeyModule;
import hilt.modules.BodyViewModelBindsModule;
import hilt.modules.BodyViewModelKeyModule;
import hilt.modules.CoilInterceptorEntryPoint;
import hilt.modules.GlideInterceptorEntryPoint;
import hilt.modules.CategoryViewModelBindsModule;
import hilt.modules.CategoryViewModelKeyModule;
import hilt.modules.InstructionViewModelBindsModule;
import hilt.modules.InstructionViewModelKeyModule;
import hilt.modules.SettingFontSizeViewModelBindsModule;
import hilt.modules.SettingFontSizeViewModelKeyModule;
import hilt.modules.SettingsViewModelBindsModule;
import hilt.modules.SettingsViewModelKeyModule;
import hilt.modules.TranslateViewModelBindsModule;
import hilt.modules.TranslateViewModelKeyModule;
import hilt.modules.WriteViewModelBindsModule;
import hilt.modules.WriteViewModelKeyModule;
import hilt.modules.WidgetSettingsActivityInjector;
import hilt.modules.MailListWidgetUpdateWorkerModule;
import hilt.modules.MailListWidgetUpdateWorkerEntryPoint;
import hilt.modules.MailSimpleWidgetUpdateWorkerModule;
import hilt.modules.MailSimpleWidgetUpdateWorkerEntryPoint;
import hilt.modules.MailSearchModule;
import hilt.modules.FragmentGetContextFixModule;
import hilt.modules.ThreadViewModelBindsModule;
import hilt.modules.ThreadViewModelKeyModule;
import com.navercorp.android.mail.ui.lnb.LnbViewModelModule.LnbViewModelBindsModule;
import hilt.modules.LnbViewModelKeyModule;
import hilt.modules.PreprocessingBindsModule;
import hilt.modules.HiltViewModelFactoryModule;
import hilt.modules.PreprocessingKeyModule;
import hilt.modules.FragmentComponentBuilderEntryPoint;
import hilt.modules.EnvironmentViewModelBindsModule;
import hilt.modules.EnvironmentViewModelKeyModule;
import hilt.modules.SettingsFeatureModule;
import hilt.modules.SavedStateHandleModule;
import hilt.modules.ViewModelMapModule;
import hilt.modules.ViewComponentBuilderEntryPoint;
import hilt.modules.ViewWithFragmentComponentBuilderEntryPoint;
import hilt.modules.MailListViewModelBindsModule;
import hilt.modules.MailListViewModelKeyModule;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

/**
 * Every aggregatedDeps entry is imported from hilt.modules except LnbViewModelBindsModule, which
 * comes from the lnb view model package. View model entries come in binds and key pairs, for
 * example TranslateViewModelBindsModule with TranslateViewModelKeyModule, and
 * PreprocessingBindsModule with PreprocessingKeyModule. defineComponentDeps has fifteen entries:
 * seven component definitions (activity, activity-retained, fragment, service, view, view model
 * and view-with-fragment), the seven matching builders, and the singleton component. A module or
 * entry point added to the program but not listed here is not part of this aggregation.
 */
@ComponentTreeDeps(
    aggregatedDeps = {
        WorkerFactoryModule.class,
        NMailApplicationInjector.class,
        MailDatabaseModule.class,
        FolderDaoEntryPoint.class,
        MailLocalDataSourceEntryPoint.class,
        SearchLocalDataSourceEntryPoint.class,
        SenderLocalDataSourceEntryPoint.class,
        SendingStatusLocalDataSourceEntryPoint.class,
        PreferencesModule.class,
        NetworkModule.class,
        DownloadBroadcastReceiverInjector.class,
        PendingJobWorkerModule.class,
        MailFirebaseMessagingServiceInjector.class,
        NotificationBroadcastReceiverInjector.class,
        NotificationEntryPoint.class,
        NRCInitializerEntryPoint.class,
        PreferencesMigrationEntryPoint.class,
        MainActivityInjector.class,
        MainViewModelBindsModule.class,
        MainViewModelKeyModule.class,
        SearchViewModelBindsModule.class,
        SearchViewModelKeyModule.class,
        ToastViewModelBindsModule.class,
        ToastViewModelKeyModule.class,
        BodyViewModelBindsModule.class,
        BodyViewModelKeyModule.class,
        CoilInterceptorEntryPoint.class,
        GlideInterceptorEntryPoint.class,
        CategoryViewModelBindsModule.class,
        CategoryViewModelKeyModule.class,
        InstructionViewModelBindsModule.class,
        InstructionViewModelKeyModule.class,
        SettingFontSizeViewModelBindsModule.class,
        SettingFontSizeViewModelKeyModule.class,
        SettingsViewModelBindsModule.class,
        SettingsViewModelKeyModule.class,
        TranslateViewModelBindsModule.class,
        TranslateViewModelKeyModule.class,
        WriteViewModelBindsModule.class,
        WriteViewModelKeyModule.class,
        WidgetSettingsActivityInjector.class,
        MailListWidgetUpdateWorkerModule.class,
        MailListWidgetUpdateWorkerEntryPoint.class,
        MailSimpleWidgetUpdateWorkerModule.class,
        MailSimpleWidgetUpdateWorkerEntryPoint.class,
        MailSearchModule.class,
        FragmentGetContextFixModule.class,
        ThreadViewModelBindsModule.class,
        ThreadViewModelKeyModule.class,
        LnbViewModelBindsModule.class,
        LnbViewModelKeyModule.class,
        PreprocessingBindsModule.class,
        HiltViewModelFactoryModule.class,
        PreprocessingKeyModule.class,
        FragmentComponentBuilderEntryPoint.class,
        EnvironmentViewModelBindsModule.class,
        EnvironmentViewModelKeyModule.class,
        SettingsFeatureModule.class,
        SavedStateHandleModule.class,
        ViewModelMapModule.class,
        ViewComponentBuilderEntryPoint.class,
        ViewWithFragmentComponentBuilderEntryPoint.class,
        MailListViewModelBindsModule.class,
        MailListViewModelKeyModule.class
    },
    defineComponentDeps = {
        _dagger_hilt_android_components_ActivityComponent.class,
        _dagger_hilt_android_components_ActivityRetainedComponent.class,
        _dagger_hilt_android_components_FragmentComponent.class,
        _dagger_hilt_android_components_ServiceComponent.class,
        _dagger_hilt_android_components_ViewComponent.class,
        _dagger_hilt_android_components_ViewModelComponent.class,
        _dagger_hilt_android_components_ViewWithFragmentComponent.class,
        _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class,
        _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class,
        _dagger_hilt_components_SingletonComponent.class
    },
    rootDeps = AggregatedRoot.class
)
public final class HiltAggregatedDeps {}
