/*
 * Wires the app's object graph for Hilt. The root is a singleton component built from an
 * ApplicationContextModule, and under it sit child components for retained activity state,
 * activities, fragments, views, view models and services; each child is created by a builder that
 * carries references to its parent components. Shared services such as the IPTV repository,
 * network clients, database and SharedPreferences live in SingletonCImpl behind
 * DoubleCheck-wrapped switching providers, so each is made once on first use and then reused by
 * every consumer in that graph. View models are made anew on each request by ViewModelCImpl's
 * switching provider, which pulls in those singletons plus its own SavedStateHandle. The Hilt
 * runtime finds view models through two maps keyed by class name, which must list the same
 * fourteen classes, and no component can be built until each of its required builder inputs has
 * been set.
 */
package com.talrorix.app;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.talrorix.app.data.local.AppDatabase;
import com.talrorix.app.data.local.ChannelDao;
import com.talrorix.app.data.local.CustomChannelDao;
import com.talrorix.app.data.remote.ActivationApiService;
import com.talrorix.app.data.remote.M3uParser;
import com.talrorix.app.data.remote.XmlTvParser;
import com.talrorix.app.data.remote.XtreamApiService;
import com.talrorix.app.di.AppModule_ProvideActivationRepositoryFactory;
import com.talrorix.app.di.AppModule_ProvideAuthenticateUseCaseFactory;
import com.talrorix.app.di.AppModule_ProvideGetStreamUrlUseCaseFactory;
import com.talrorix.app.di.AppModule_ProvideRepositoryFactory;
import com.talrorix.app.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.talrorix.app.di.DatabaseModule_ProvideChannelDaoFactory;
import com.talrorix.app.di.DatabaseModule_ProvideCustomChannelDaoFactory;
import com.talrorix.app.di.DatabaseModule_ProvideSharedPreferencesFactory;
import com.talrorix.app.di.NetworkModule_ProvideActivationApiServiceFactory;
import com.talrorix.app.di.NetworkModule_ProvideM3uParserFactory;
import com.talrorix.app.di.NetworkModule_ProvideOkHttpClientFactory;
import com.talrorix.app.di.NetworkModule_ProvideRetrofitFactory;
import com.talrorix.app.di.NetworkModule_ProvideXmlTvParserFactory;
import com.talrorix.app.di.NetworkModule_ProvideXtreamApiServiceFactory;
import com.talrorix.app.di.PlayerModule_ProvideTalroRixFactory;
import com.talrorix.app.domain.repository.ActivationRepository;
import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase;
import com.talrorix.app.domain.use_cases.GetStreamUrlUseCase;
import com.talrorix.app.player.PlaybackService;
import com.talrorix.app.player.PlaybackService_MembersInjector;
import com.talrorix.app.player.talrorix.TalroRix;
import com.talrorix.app.presentation.archive.ArchiveViewModel;
import com.talrorix.app.presentation.archive.ArchiveViewModel_Factory;
import com.talrorix.app.presentation.archive.ArchiveViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.channel_editor.ChannelEditorViewModel;
import com.talrorix.app.presentation.channel_editor.ChannelEditorViewModel_Factory;
import com.talrorix.app.presentation.channel_editor.ChannelEditorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.dashboard.DashboardViewModel;
import com.talrorix.app.presentation.dashboard.DashboardViewModel_Factory;
import com.talrorix.app.presentation.dashboard.DashboardViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.details.DetailsViewModel;
import com.talrorix.app.presentation.details.DetailsViewModel_Factory;
import com.talrorix.app.presentation.details.DetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.downloads.DownloadsViewModel;
import com.talrorix.app.presentation.downloads.DownloadsViewModel_Factory;
import com.talrorix.app.presentation.downloads.DownloadsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.favorites.FavoritesViewModel;
import com.talrorix.app.presentation.favorites.FavoritesViewModel_Factory;
import com.talrorix.app.presentation.favorites.FavoritesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.login.LoginViewModel;
import com.talrorix.app.presentation.login.LoginViewModel_Factory;
import com.talrorix.app.presentation.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.movies.MoviesViewModel;
import com.talrorix.app.presentation.movies.MoviesViewModel_Factory;
import com.talrorix.app.presentation.movies.MoviesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.player.PlayerViewModel;
import com.talrorix.app.presentation.player.PlayerViewModel_Factory;
import com.talrorix.app.presentation.player.PlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.playlists.MyPlaylistsViewModel;
import com.talrorix.app.presentation.playlists.MyPlaylistsViewModel_Factory;
import com.talrorix.app.presentation.playlists.MyPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.search.SearchViewModel;
import com.talrorix.app.presentation.search.SearchViewModel_Factory;
import com.talrorix.app.presentation.search.SearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.series.SeriesViewModel;
import com.talrorix.app.presentation.series.SeriesViewModel_Factory;
import com.talrorix.app.presentation.series.SeriesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.settings.SettingsViewModel;
import com.talrorix.app.presentation.settings.SettingsViewModel_Factory;
import com.talrorix.app.presentation.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.presentation.splash.SplashViewModel;
import com.talrorix.app.presentation.splash.SplashViewModel_Factory;
import com.talrorix.app.presentation.splash.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import com.talrorix.app.util.DownloadHelper;
import com.talrorix.app.util.DownloadHelper_Factory;
import com.talrorix.app.utils.DeviceIdManager;
import com.talrorix.app.utils.DeviceIdManager_Factory;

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
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The Dagger component of StreamPulseApp_HiltComponents in the form Dagger 2.52 generates with Hilt
 * (fast-init switching providers). View-model keys reach the Hilt runtime as LazyClassKeyMap maps
 * keyed by class name: ActivityC's getViewModelKeys() and ViewModelC's getHiltViewModelMap().
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerStreamPulseApp_HiltComponents_SingletonC {
  // Cannot be instantiated; the graph is reached only through builder().
  private DaggerStreamPulseApp_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder on each call. Each Builder.build() makes an independent
  // SingletonCImpl, so two built graphs share no singletons.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called; build() refuses to go on while it is
     * null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException rather than at build time. A second call
     * replaces the module given earlier.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule if the
     * setter was never called. Each call constructs a new SingletonCImpl whose providers are wired
     * but have created nothing yet.
     */
    public StreamPulseApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the component that sits between the singleton graph and activities. It takes the
  // singleton parent at construction and needs a SavedStateHandleHolder before build().
  private static final class ActivityRetainedCBuilder implements StreamPulseApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * A required input: build() throws IllegalStateException if it is still null.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // Null is refused here with a NullPointerException, so the build-time check only catches a
      // setter that was never called.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public StreamPulseApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Every retained component built here points at the same singleton parent, so the activities
      // and view models below it see the same repository and preferences.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builds an activity component from the singleton and retained parents captured by
  // ActivityRetainedCImpl.activityComponentBuilder(); the Activity must be supplied before
  // build().
  private static final class ActivityCBuilder implements StreamPulseApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * A required input; build() throws IllegalStateException while it is null.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public StreamPulseApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a fragment component under a given activity component; all three parents come from
  // ActivityCImpl.fragmentComponentBuilder().
  private static final class FragmentCBuilder implements StreamPulseApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * A required input; fragment() refuses null, and build() refuses an unset value.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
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
    public StreamPulseApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds a component for a view that lives inside a fragment, so it carries the fragment
  // component in addition to the activity, retained and singleton parents.
  private static final class ViewWithFragmentCBuilder implements StreamPulseApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public StreamPulseApp_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view(...) was never called; the parents were already fixed
      // when the builder was created.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds a component for a view attached directly to an activity. Unlike
  // ViewWithFragmentCBuilder, it has no fragment parent.
  private static final class ViewCBuilder implements StreamPulseApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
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
    public StreamPulseApp_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds the per-view-model component. Both the SavedStateHandle and the ViewModelLifecycle are
  // required, and the retained parent comes from the activity component that handed out this
  // builder.
  private static final class ViewModelCBuilder implements StreamPulseApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed on to ViewModelCImpl, where only the ArchiveViewModel case reads it.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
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
    public StreamPulseApp_HiltComponents.ViewModelC build() {
      // Each requirement is checked on its own, so a missing handle fails before the lifecycle is
      // checked; either one missing throws IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Creates a new ViewModelCImpl on each build, so its providers and SavedStateHandle belong
      // to one view-model request.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a service component. It hangs directly off the singleton graph, so services receive the
  // same singletons as activities and view models but have no activity parent.
  private static final class ServiceCBuilder implements StreamPulseApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * A required input; service() refuses null, and build() refuses an unset value.
     */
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
    public StreamPulseApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views inside fragments. It holds the full parent chain and declares no bindings
  // or injection methods of its own.
  private static final class ViewWithFragmentCImpl extends StreamPulseApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  // Fragment component. It hands view-model creation to its activity and can spawn
  // view-with-fragment components.
  private static final class FragmentCImpl extends StreamPulseApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegating here means a fragment uses the activity's key map and a ViewModelCBuilder tied to
     * the activity's retained component. Each call still creates a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component as a parent, which is what separates
      // ViewWithFragmentCBuilder from ViewCBuilder.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for views attached to an activity without a fragment. Like ViewWithFragmentCImpl, it
  // only keeps its parents.
  private static final class ViewCImpl extends StreamPulseApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  // Activity component. It injects MainActivity, publishes the view-model keys, and hands out
  // builders for fragment, view and view-model components that all share this activity's retained
  // and singleton parents.
  private static final class ActivityCImpl extends StreamPulseApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to the private helper that fills MainActivity's injected fields.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the fourteen-entry key map with a new ViewModelCBuilder bound to this activity's
      // retained parent. The Hilt runtime uses the keys to decide which view-model classes go
      // through that builder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // LazyClassKeyMap wraps a map keyed by class-name strings and answers lookups by Class, so
      // these entries name classes through LazyClassKeyProvider instead of holding Class objects;
      // the Boolean values come from each view model's KeyModule provide() call. Adding a view
      // model takes an entry here, a matching entry in getHiltViewModelMap, a name in
      // LazyClassKeyProvider, a provider field and a case in ViewModelCImpl.SwitchingProvider.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(14)
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_archive_ArchiveViewModel, ArchiveViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_channel_editor_ChannelEditorViewModel, ChannelEditorViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_dashboard_DashboardViewModel, DashboardViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_details_DetailsViewModel, DetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_downloads_DownloadsViewModel, DownloadsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_favorites_FavoritesViewModel, FavoritesViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_login_LoginViewModel, LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_movies_MoviesViewModel, MoviesViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_playlists_MyPlaylistsViewModel, MyPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_player_PlayerViewModel, PlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_search_SearchViewModel, SearchViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_series_SeriesViewModel, SeriesViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_settings_SettingsViewModel, SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_splash_SplashViewModel, SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a fresh builder on each call, tied to this activity's retained parent.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component as the new fragment component's parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Gives views created directly under this activity the same parent chain, with no fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Fills MainActivity's injected fields from the singleton providers, so the activity holds the
     * same IptvRepository and DownloadHelper instances that view models receive; the first caller
     * triggers their creation. Returns the same instance it was given.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectRepository(instance, singletonCImpl.provideRepositoryProvider.get());
      MainActivity_MembersInjector.injectDownloadHelper(instance, singletonCImpl.downloadHelperProvider.get());
      return instance;
    }
  }

  // Per-view-model component. It holds the SavedStateHandle for one view-model request and a
  // switching provider for each of the fourteen Hilt view models.
  private static final class ViewModelCImpl extends StreamPulseApp_HiltComponents.ViewModelC {
    /**
     * Read only by the ArchiveViewModel case of SwitchingProvider; the other view models do not
     * receive the handle.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These view-model providers are not wrapped in DoubleCheck, so every get() constructs a new
     * view model.
     */
    private Provider<ArchiveViewModel> archiveViewModelProvider;

    private Provider<ChannelEditorViewModel> channelEditorViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<DetailsViewModel> detailsViewModelProvider;

    private Provider<DownloadsViewModel> downloadsViewModelProvider;

    private Provider<FavoritesViewModel> favoritesViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MoviesViewModel> moviesViewModelProvider;

    private Provider<MyPlaylistsViewModel> myPlaylistsViewModelProvider;

    private Provider<PlayerViewModel> playerViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SeriesViewModel> seriesViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    /**
     * The fields are assigned before initialize runs, and viewModelCImpl is already set to this by
     * its field initializer, so the providers created in initialize hold fully set references.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Each integer id passed here must match the case with the same number in
     * SwitchingProvider.get(). For example, playerViewModelProvider carries id 9, which reaches
     * the PlayerViewModel case. Renumbering one side alone would build the wrong class or hit the
     * AssertionError default.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      this.archiveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.channelEditorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.detailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.downloadsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.favoritesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.moviesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.myPlaylistsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.playerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.seriesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts let a provider of one specific view-model type stand as a
      // javax.inject.Provider of ViewModel, which generics would otherwise reject; unchecked
      // warnings are suppressed at class level. The keys use the same class-name strings as
      // ActivityCImpl.getViewModelKeys(), so the two maps line up entry for entry.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(14)
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_archive_ArchiveViewModel, ((Provider) archiveViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_channel_editor_ChannelEditorViewModel, ((Provider) channelEditorViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_dashboard_DashboardViewModel, ((Provider) dashboardViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_details_DetailsViewModel, ((Provider) detailsViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_downloads_DownloadsViewModel, ((Provider) downloadsViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_favorites_FavoritesViewModel, ((Provider) favoritesViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_login_LoginViewModel, ((Provider) loginViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_movies_MoviesViewModel, ((Provider) moviesViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_playlists_MyPlaylistsViewModel, ((Provider) myPlaylistsViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_player_PlayerViewModel, ((Provider) playerViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_search_SearchViewModel, ((Provider) searchViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_series_SeriesViewModel, ((Provider) seriesViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_settings_SettingsViewModel, ((Provider) settingsViewModelProvider))
          .put(LazyClassKeyProvider.com_talrorix_app_presentation_splash_SplashViewModel, ((Provider) splashViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty because none of these view models takes assisted parameters; all fourteen are built
      // through the map above.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Creates view models by id. One class serves all fourteen providers, each keyed by the
     * integer fixed in initialize.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Set at construction and never changed; 0 to 13 are valid.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Each case fetches singletons through SingletonCImpl's DoubleCheck providers, so two view
        // models built here share the same IptvRepository, SharedPreferences and other singletons,
        // while the view model itself is new on every call. Case 2, for instance, passes the
        // repository, the preferences, the ActivationRepository, a newly made DeviceIdManager and
        // the application Context to DashboardViewModel.
        switch (id) {
          case 0: // com.talrorix.app.presentation.archive.ArchiveViewModel
          // The only case that passes this component's SavedStateHandle.
          return (T) ArchiveViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get(), viewModelCImpl.savedStateHandle);

          case 1: // com.talrorix.app.presentation.channel_editor.ChannelEditorViewModel
          return (T) ChannelEditorViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get());

          case 2: // com.talrorix.app.presentation.dashboard.DashboardViewModel
          // deviceIdManager() is not cached, so each DashboardViewModel gets its own
          // DeviceIdManager built from the application Context.
          return (T) DashboardViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get(), singletonCImpl.provideActivationRepositoryProvider.get(), singletonCImpl.deviceIdManager(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.talrorix.app.presentation.details.DetailsViewModel
          return (T) DetailsViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get(), singletonCImpl.downloadHelperProvider.get());

          case 4: // com.talrorix.app.presentation.downloads.DownloadsViewModel
          return (T) DownloadsViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.downloadHelperProvider.get());

          case 5: // com.talrorix.app.presentation.favorites.FavoritesViewModel
          return (T) FavoritesViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get());

          case 6: // com.talrorix.app.presentation.login.LoginViewModel
          // Uses the singleton AuthenticateUserUseCase, which wraps the same IptvRepository
          // instance passed as the second argument.
          return (T) LoginViewModel_Factory.newInstance(singletonCImpl.provideAuthenticateUseCaseProvider.get(), singletonCImpl.provideRepositoryProvider.get());

          case 7: // com.talrorix.app.presentation.movies.MoviesViewModel
          return (T) MoviesViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get());

          case 8: // com.talrorix.app.presentation.playlists.MyPlaylistsViewModel
          return (T) MyPlaylistsViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideAuthenticateUseCaseProvider.get());

          case 9: // com.talrorix.app.presentation.player.PlayerViewModel
          // The TalroRix passed here comes from the same DoubleCheck provider that PlaybackService
          // is injected from, so within one graph this view model and the service share one
          // instance.
          return (T) PlayerViewModel_Factory.newInstance(singletonCImpl.provideGetStreamUrlUseCaseProvider.get(), singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideActivationRepositoryProvider.get(), singletonCImpl.deviceIdManager(), singletonCImpl.provideTalroRixProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.talrorix.app.presentation.search.SearchViewModel
          return (T) SearchViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get());

          case 11: // com.talrorix.app.presentation.series.SeriesViewModel
          return (T) SeriesViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get(), singletonCImpl.provideSharedPreferencesProvider.get());

          case 12: // com.talrorix.app.presentation.settings.SettingsViewModel
          // Unlike the others, this case passes the Application object from the context module
          // rather than a plain Context.
          return (T) SettingsViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideSharedPreferencesProvider.get(), singletonCImpl.deviceIdManager());

          case 13: // com.talrorix.app.presentation.splash.SplashViewModel
          return (T) SplashViewModel_Factory.newInstance(singletonCImpl.provideRepositoryProvider.get());

          // Reached only if an id outside 0 to 13 was given to the constructor; the error carries
          // that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Parent of the activity and view-model components. It owns a single ActivityRetainedLifecycle
  // and builds activity components.
  private static final class ActivityRetainedCImpl extends StreamPulseApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);
    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle a single instance per component: the first get() creates
      // it, and later calls, including getActivityRetainedLifecycle(), return that same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component built here shares this retained component as its parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * A switching provider with a single case; any other id throws.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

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

  // Service component that injects PlaybackService from the singleton graph.
  private static final class ServiceCImpl extends StreamPulseApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectPlaybackService(PlaybackService playbackService) {
      injectPlaybackService2(playbackService);
    }

    private PlaybackService injectPlaybackService2(PlaybackService instance) {
      // Uses the singleton TalroRix provider, so the service receives the instance PlayerViewModel
      // is built with, creating it first if nothing has asked for it yet.
      PlaybackService_MembersInjector.injectTalroRix(instance, singletonCImpl.provideTalroRixProvider.get());
      return instance;
    }
  }

  // Root component. It holds the application context module and one DoubleCheck-wrapped provider
  // per shared service, plus uncached helpers for the DAOs and DeviceIdManager.
  private static final class SingletonCImpl extends StreamPulseApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context and Application used by the database, preferences,
     * DownloadHelper, DeviceIdManager, TalroRix and several view models.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Every provider field below is set in initialize() and wrapped in DoubleCheck, so its value
     * is built lazily on the first get() and reused afterwards, and DoubleCheck keeps two threads
     * from building it twice.
     */
    private Provider<IptvRepository> provideRepositoryProvider;

    private Provider<XtreamApiService> provideXtreamApiServiceProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Shared by Retrofit (case 2) and TalroRix (case 13).
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<M3uParser> provideM3uParserProvider;

    private Provider<XmlTvParser> provideXmlTvParserProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    /**
     * Reused by the repository, GetStreamUrlUseCase and most of the view models.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<DownloadHelper> downloadHelperProvider;

    private Provider<ActivationRepository> provideActivationRepositoryProvider;

    private Provider<ActivationApiService> provideActivationApiServiceProvider;

    private Provider<AuthenticateUserUseCase> provideAuthenticateUseCaseProvider;

    private Provider<GetStreamUrlUseCase> provideGetStreamUrlUseCaseProvider;

    /**
     * Shared by PlaybackService and PlayerViewModel.
     */
    private Provider<TalroRix> provideTalroRixProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize must finish before any provider is read; the builder does not return the
      // component until it has.
      initialize(applicationContextModuleParam);
    }

    /**
     * Not cached: each call passes the single AppDatabase to the DAO factory again, so the
     * repository and DownloadHelper each obtain their ChannelDao from the same database.
     */
    private ChannelDao channelDao() {
      return DatabaseModule_ProvideChannelDaoFactory.provideChannelDao(provideAppDatabaseProvider.get());
    }

    /**
     * Same pattern as channelDao(): a fresh call into the factory per use, backed by the shared
     * AppDatabase.
     */
    private CustomChannelDao customChannelDao() {
      return DatabaseModule_ProvideCustomChannelDaoFactory.provideCustomChannelDao(provideAppDatabaseProvider.get());
    }

    /**
     * Builds a new DeviceIdManager on each call; DashboardViewModel, PlayerViewModel and
     * SettingsViewModel each get a separate one.
     */
    private DeviceIdManager deviceIdManager() {
      return DeviceIdManager_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Assignment order here does not affect correctness, because providers resolve their
     * dependencies only when get() runs. The repository provider is assigned before the
     * XtreamApiService provider it needs, yet both fields are set by the time anyone calls get().
     * Each id must match its case in SwitchingProvider.get().
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IptvRepository>(singletonCImpl, 0));
      this.provideXtreamApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<XtreamApiService>(singletonCImpl, 1));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideM3uParserProvider = DoubleCheck.provider(new SwitchingProvider<M3uParser>(singletonCImpl, 4));
      this.provideXmlTvParserProvider = DoubleCheck.provider(new SwitchingProvider<XmlTvParser>(singletonCImpl, 5));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 6));
      this.provideSharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 7));
      this.downloadHelperProvider = DoubleCheck.provider(new SwitchingProvider<DownloadHelper>(singletonCImpl, 8));
      this.provideActivationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ActivationRepository>(singletonCImpl, 9));
      this.provideActivationApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ActivationApiService>(singletonCImpl, 10));
      this.provideAuthenticateUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticateUserUseCase>(singletonCImpl, 11));
      this.provideGetStreamUrlUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetStreamUrlUseCase>(singletonCImpl, 12));
      this.provideTalroRixProvider = DoubleCheck.provider(new SwitchingProvider<TalroRix>(singletonCImpl, 13));
    }

    /**
     * StreamPulseApp has no members for this component to fill, so the injection does nothing.
     */
    @Override
    public void injectStreamPulseApp(StreamPulseApp streamPulseApp) {
    }

    /**
     * No binding contributes to this set, so the Hilt runtime receives an empty set for its
     * fragment getContext setting.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each retained component gets this singleton component as its parent.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services are built straight from the singleton graph, with no retained or activity parent.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Creates singleton-scoped objects by id. The DoubleCheck wrappers in initialize() make each
     * case run at most once per SingletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Ranges from 0 to 13, matching the order of assignments in initialize().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Dependencies are pulled through the other providers, so the first request for the
        // repository (case 0) sets off a chain: XtreamApiService (1) asks for Retrofit (2), which
        // asks for OkHttpClient (3). The parsers (4, 5), the database (6) behind the DAOs and
        // SharedPreferences (7) follow, and each result is cached by its DoubleCheck wrapper.
        switch (id) {
          case 0: // com.talrorix.app.domain.repository.IptvRepository
          // The repository receives both DAOs, fetched from the shared AppDatabase, and the same
          // SharedPreferences instance that the view models use.
          return (T) AppModule_ProvideRepositoryFactory.provideRepository(singletonCImpl.provideXtreamApiServiceProvider.get(), singletonCImpl.provideM3uParserProvider.get(), singletonCImpl.provideXmlTvParserProvider.get(), singletonCImpl.channelDao(), singletonCImpl.customChannelDao(), singletonCImpl.provideSharedPreferencesProvider.get());

          case 1: // com.talrorix.app.data.remote.XtreamApiService
          // XtreamApiService and ActivationApiService (case 10) are both created from the single
          // Retrofit instance.
          return (T) NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(singletonCImpl.provideRetrofitProvider.get());

          case 2: // retrofit2.Retrofit
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get());

          case 3: // okhttp3.OkHttpClient
          // This OkHttpClient is shared by Retrofit and by TalroRix in case 13.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 4: // com.talrorix.app.data.remote.M3uParser
          return (T) NetworkModule_ProvideM3uParserFactory.provideM3uParser();

          case 5: // com.talrorix.app.data.remote.XmlTvParser
          return (T) NetworkModule_ProvideXmlTvParserFactory.provideXmlTvParser();

          case 6: // com.talrorix.app.data.local.AppDatabase
          // Built from the application Context, so the database is not tied to any activity.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // android.content.SharedPreferences
          return (T) DatabaseModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.talrorix.app.util.DownloadHelper
          // DownloadHelper gets the application Context and a ChannelDao from the shared database;
          // its single instance is also injected into MainActivity and into the Details and
          // Downloads view models.
          return (T) DownloadHelper_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.channelDao());

          case 9: // com.talrorix.app.domain.repository.ActivationRepository
          // Needs ActivationApiService (case 10), which in turn needs the shared Retrofit.
          return (T) AppModule_ProvideActivationRepositoryFactory.provideActivationRepository(singletonCImpl.provideActivationApiServiceProvider.get());

          case 10: // com.talrorix.app.data.remote.ActivationApiService
          return (T) NetworkModule_ProvideActivationApiServiceFactory.provideActivationApiService(singletonCImpl.provideRetrofitProvider.get());

          case 11: // com.talrorix.app.domain.use_cases.AuthenticateUserUseCase
          // Depends on the singleton repository, so asking for this use case first also creates
          // the whole repository chain.
          return (T) AppModule_ProvideAuthenticateUseCaseFactory.provideAuthenticateUseCase(singletonCImpl.provideRepositoryProvider.get());

          case 12: // com.talrorix.app.domain.use_cases.GetStreamUrlUseCase
          // Needs only SharedPreferences, not the repository.
          return (T) AppModule_ProvideGetStreamUrlUseCaseFactory.provideGetStreamUrlUseCase(singletonCImpl.provideSharedPreferencesProvider.get());

          case 13: // com.talrorix.app.player.talrorix.TalroRix
          // Gets the application Context and the shared OkHttpClient, so TalroRix and Retrofit use
          // one OkHttpClient instance.
          return (T) PlayerModule_ProvideTalroRixFactory.provideTalroRix(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideOkHttpClientProvider.get());

          // Thrown only for an id outside 0 to 13.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The class names the view-model maps are keyed by; the typed fields keep each class named.
   */
  @IdentifierNameString
  private static final class LazyClassKeyProvider {
    static String com_talrorix_app_presentation_archive_ArchiveViewModel = "com.talrorix.app.presentation.archive.ArchiveViewModel";

    static String com_talrorix_app_presentation_channel_editor_ChannelEditorViewModel = "com.talrorix.app.presentation.channel_editor.ChannelEditorViewModel";

    static String com_talrorix_app_presentation_dashboard_DashboardViewModel = "com.talrorix.app.presentation.dashboard.DashboardViewModel";

    static String com_talrorix_app_presentation_details_DetailsViewModel = "com.talrorix.app.presentation.details.DetailsViewModel";

    static String com_talrorix_app_presentation_downloads_DownloadsViewModel = "com.talrorix.app.presentation.downloads.DownloadsViewModel";

    static String com_talrorix_app_presentation_favorites_FavoritesViewModel = "com.talrorix.app.presentation.favorites.FavoritesViewModel";

    static String com_talrorix_app_presentation_login_LoginViewModel = "com.talrorix.app.presentation.login.LoginViewModel";

    static String com_talrorix_app_presentation_movies_MoviesViewModel = "com.talrorix.app.presentation.movies.MoviesViewModel";

    static String com_talrorix_app_presentation_playlists_MyPlaylistsViewModel = "com.talrorix.app.presentation.playlists.MyPlaylistsViewModel";

    static String com_talrorix_app_presentation_player_PlayerViewModel = "com.talrorix.app.presentation.player.PlayerViewModel";

    static String com_talrorix_app_presentation_search_SearchViewModel = "com.talrorix.app.presentation.search.SearchViewModel";

    static String com_talrorix_app_presentation_series_SeriesViewModel = "com.talrorix.app.presentation.series.SeriesViewModel";

    static String com_talrorix_app_presentation_settings_SettingsViewModel = "com.talrorix.app.presentation.settings.SettingsViewModel";

    static String com_talrorix_app_presentation_splash_SplashViewModel = "com.talrorix.app.presentation.splash.SplashViewModel";

    @KeepFieldType
    ArchiveViewModel com_talrorix_app_presentation_archive_ArchiveViewModel2;

    @KeepFieldType
    ChannelEditorViewModel com_talrorix_app_presentation_channel_editor_ChannelEditorViewModel2;

    @KeepFieldType
    DashboardViewModel com_talrorix_app_presentation_dashboard_DashboardViewModel2;

    @KeepFieldType
    DetailsViewModel com_talrorix_app_presentation_details_DetailsViewModel2;

    @KeepFieldType
    DownloadsViewModel com_talrorix_app_presentation_downloads_DownloadsViewModel2;

    @KeepFieldType
    FavoritesViewModel com_talrorix_app_presentation_favorites_FavoritesViewModel2;

    @KeepFieldType
    LoginViewModel com_talrorix_app_presentation_login_LoginViewModel2;

    @KeepFieldType
    MoviesViewModel com_talrorix_app_presentation_movies_MoviesViewModel2;

    @KeepFieldType
    MyPlaylistsViewModel com_talrorix_app_presentation_playlists_MyPlaylistsViewModel2;

    @KeepFieldType
    PlayerViewModel com_talrorix_app_presentation_player_PlayerViewModel2;

    @KeepFieldType
    SearchViewModel com_talrorix_app_presentation_search_SearchViewModel2;

    @KeepFieldType
    SeriesViewModel com_talrorix_app_presentation_series_SeriesViewModel2;

    @KeepFieldType
    SettingsViewModel com_talrorix_app_presentation_settings_SettingsViewModel2;

    @KeepFieldType
    SplashViewModel com_talrorix_app_presentation_splash_SplashViewModel2;
  }
}
