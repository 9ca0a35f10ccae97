/*
 * Builds and wires the app's dependency-injection components. Builder takes the application
 * context module and creates the singleton component, whose retainedComponentBuilder leads to a
 * retained component, then an activity component per activity and a fragment component per
 * fragment. Each builder passes references to its parent components down. The shared state is the
 * singleton's lazily created CoinsRepository, read by the inject methods and several view-model
 * providers. Activity and fragment components also supply the view-model factory, which pairs the
 * view-model keys with a new view-model component built on the singleton.
 */
package com.belnolor.coins;

import com.belnolor.coins.databaseUpdate.DownloadDatabaseModel;
import com.belnolor.coins.databaseUpdate.DownloadDatabaseModel_HiltModules$KeyModule;
import com.belnolor.coins.databaseUpdate.DownloadDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.databaseUpdate.UpdateDatabaseModel;
import com.belnolor.coins.databaseUpdate.UpdateDatabaseModel_HiltModules$KeyModule;
import com.belnolor.coins.databaseUpdate.UpdateDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.chat.DialogExchangeUser_GeneratedInjector;
import com.belnolor.coins.features.chat.DialogExchange_GeneratedInjector;
import com.belnolor.coins.features.chat.DialogExchange_MembersInjector;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.MainActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.MainViewModel;
import com.belnolor.coins.features.coins.MainViewModel_HiltModules$KeyModule;
import com.belnolor.coins.features.coins.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.features.coins.SplashScreenActivity;
import com.belnolor.coins.features.coins.SplashScreenActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.AddActivity;
import com.belnolor.coins.features.coins.catalogList.AddActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.CatalogActivity;
import com.belnolor.coins.features.coins.catalogList.CatalogActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity_MembersInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailAlbumFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailAlbumFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailExhageFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailExhageFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailExhageFragment_MembersInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailKolvoFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailKolvoFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailRaitingFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailRaitingFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailRaitingFragment_MembersInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailSimilarFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailSimilarFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DialogHistory;
import com.belnolor.coins.features.coins.coinDetail.DialogHistory_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.GradingActivity;
import com.belnolor.coins.features.coins.coinDetail.GradingActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.GradingActivity_MembersInjector;
import com.belnolor.coins.features.coins.coinDetail.ImageCoinsActivity;
import com.belnolor.coins.features.coins.coinDetail.ImageCoinsActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.ImageFragment;
import com.belnolor.coins.features.coins.coinDetail.ImageFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.ImageFragment_MembersInjector;
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit;
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment;
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment_MembersInjector;
import com.belnolor.coins.features.coins.coinEdit.GradingEditActivity;
import com.belnolor.coins.features.coins.coinEdit.GradingEditActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.GradingEditActivity_MembersInjector;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.ImageListFragment;
import com.belnolor.coins.features.coins.coinEdit.ImageListFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.ImportCoinsFragment;
import com.belnolor.coins.features.coins.coinEdit.ImportCoinsFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.ImportCoinsFragment_MembersInjector;
import com.belnolor.coins.features.coins.coinEdit.StepBasicInfoFragment;
import com.belnolor.coins.features.coins.coinEdit.StepBasicInfoFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.StepDateInputFragment;
import com.belnolor.coins.features.coins.coinEdit.StepDateInputFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.StepSingleFieldFragment;
import com.belnolor.coins.features.coins.coinEdit.StepSingleFieldFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentFire;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentFire_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentFire_MembersInjector;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment_MembersInjector;
import com.belnolor.coins.features.coins.coinList.DialogAdd;
import com.belnolor.coins.features.coins.coinList.DialogAdd_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.FilterFragment;
import com.belnolor.coins.features.coins.coinList.FilterFragment_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.belnolor.coins.features.coins.coinList.ListActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1_MembersInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentGrup2;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentGrup2_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentGrup2_MembersInjector;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentTab;
import com.belnolor.coins.features.coins.coinList.SeriaFragmentTab_GeneratedInjector;
import com.belnolor.coins.features.coins.search.ListSearchActivity;
import com.belnolor.coins.features.coins.search.ListSearchActivity_GeneratedInjector;
import com.belnolor.coins.features.news.NewsFragment;
import com.belnolor.coins.features.news.NewsFragment_GeneratedInjector;
import com.belnolor.coins.features.news.NewsFragment_MembersInjector;
import com.belnolor.coins.features.news.NewsViewModel;
import com.belnolor.coins.features.news.NewsViewModel_HiltModules$KeyModule;
import com.belnolor.coins.features.news.NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.features.profile.ProfileFragment;
import com.belnolor.coins.features.profile.ProfileFragment_GeneratedInjector;
import com.belnolor.coins.features.profile.ProfileOrderFragment;
import com.belnolor.coins.features.profile.ProfileOrderFragment_GeneratedInjector;
import com.belnolor.coins.features.profile.ProfileStatFragment;
import com.belnolor.coins.features.profile.ProfileStatFragment_GeneratedInjector;
import com.belnolor.coins.features.profile.StatisticsFragment;
import com.belnolor.coins.features.profile.StatisticsFragment_GeneratedInjector;
import com.belnolor.coins.features.settings.EditAccessFragment;
import com.belnolor.coins.features.settings.EditAccessFragment_GeneratedInjector;
import com.belnolor.coins.features.settings.EditAccessFragment_MembersInjector;
import com.belnolor.coins.features.settings.SettingsActivity;
import com.belnolor.coins.features.settings.SettingsActivity_GeneratedInjector;
import com.belnolor.coins.viewModel.CatalogListViewModel;
import com.belnolor.coins.viewModel.CatalogListViewModel_HiltModules$KeyModule;
import com.belnolor.coins.viewModel.CatalogListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.viewModel.CoinsListViewModel;
import com.belnolor.coins.viewModel.CoinsListViewModel_HiltModules$KeyModule;
import com.belnolor.coins.viewModel.CoinsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.viewModel.ModelCoinsDetail;
import com.belnolor.coins.viewModel.ModelCoinsDetail_HiltModules$KeyModule;
import com.belnolor.coins.viewModel.ModelCoinsDetail_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.viewModel.ModelCoinsServRecycler;
import com.belnolor.coins.viewModel.ModelCoinsServRecycler_HiltModules$KeyModule;
import com.belnolor.coins.viewModel.ModelCoinsServRecycler_HiltModules_BindsModule_Binds_LazyMapKey;
import com.belnolor.coins.viewModel.ModelCoinsSimilar;
import com.belnolor.coins.viewModel.ModelCoinsSimilar_HiltModules$KeyModule;
import com.belnolor.coins.viewModel.ModelCoinsSimilar_HiltModules_BindsModule_Binds_LazyMapKey;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.belnolor.coins.usecase.news.NewsRepository;
import com.belnolor.coins.viewModel.CatalogListRepository;
import com.belnolor.coins.viewModel.CatalogSyncRepository;
import com.belnolor.coins.viewModel.CoinsListRepository;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The app's component hierarchy: singleton, activity-retained, activity, fragment and view-model
 * components, each the implementation of its Application_HiltComponents declaration. Injectors set
 * the @Inject fields of each screen (the one CoinsRepository of the process); the view-model
 * component creates the app's Hilt view models by class.
 */
public final class DaggerApplication_HiltComponents_SingletonC {
  /**
   * Never instantiated; builder() is the only way in.
   */
  private DaggerApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call; nothing is cached at this level.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until set, and build refuses to run without it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Null is rejected at once with a NullPointerException rather than at build time.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Application_HiltComponents$SingletonC build() {
      // Throws IllegalStateException if the module was never set. Each build creates a new
      // SingletonCImpl with its own CoinsRepository provider, so two builds would give two
      // independent repositories.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Made by SingletonCImpl.retainedComponentBuilder; the saved-state handle holder must be set
   * before build.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // The holder is checked but not stored; the built component keeps only the singleton.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Made by a retained component's activityComponentBuilder, carrying both parents so the activity
   * component can reach singleton bindings and its retained parent.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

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
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity is required but not handed on; the built component holds only its two parent
      // components.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl);
    }
  }

  /**
   * Made by ActivityCImpl.fragmentComponentBuilder; the fragment must be set before build.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The fragment is checked but not stored; the fragment component reaches shared state
      // through the singleton and its activity component.
      return new FragmentCImpl(singletonCImpl, activityCImpl);
    }
  }

  /**
   * Made anew on each call to ActivityCImpl.getHiltInternalFactoryFactory and handed to the
   * factory, which sets the handle and lifecycle before building.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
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
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Both values are required, yet the component built holds only the singleton, so view models
      // here cannot receive the handle or lifecycle.
      return new ViewModelCImpl(singletonCImpl);
    }
  }

  /**
   * Fills the fields of each injected fragment. The repository always comes from the singleton's
   * provider, so fragments and activities share one instance. Some fragments receive it through
   * their members injector class, others by direct assignment to their coinsRepository field.
   */
  private static final class FragmentCImpl extends Application_HiltComponents$FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectAllCoinsFragmentFire(AllCoinsFragmentFire allCoinsFragmentFire) {
      // The singleton's provider is double-checked, so the first get creates the repository and
      // every later get returns that same object.
      AllCoinsFragmentFire_MembersInjector.injectCoinsRepository(allCoinsFragmentFire, singletonCImpl.coinsRepositoryProvider.get());
    }

    /**
     * The body is empty, so this fragment gets no fields from this component.
     */
    @Override
    public void injectAllCoinsFragmentServ(AllCoinsFragmentServ allCoinsFragmentServ) {
    }

    @Override
    public void injectAllFilterCoinsFragment(AllFilterCoinsFragment allFilterCoinsFragment) {
      AllFilterCoinsFragment_MembersInjector.injectCoinsRepository(allFilterCoinsFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectCatalogFragment(CatalogFragment catalogFragment) {
      // Direct assignment across packages compiles only because the fragment's coinsRepository
      // field is public.
      catalogFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectCatalogFragmentL(CatalogFragmentL catalogFragmentL) {
      catalogFragmentL.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDetailAlbumFragment(DetailAlbumFragment detailAlbumFragment) {
      detailAlbumFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDetailEditFragment(DetailEditFragment detailEditFragment) {
      // Same shared repository, handed over through the fragment's members injector rather than a
      // field write.
      DetailEditFragment_MembersInjector.injectCoinsRepository(detailEditFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectDetailExhageFragment(DetailExhageFragment detailExhageFragment) {
      DetailExhageFragment_MembersInjector.injectCoinsRepository(detailExhageFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectDetailKolvoFragment(DetailKolvoFragment detailKolvoFragment) {
      detailKolvoFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDetailRaitingFragment(DetailRaitingFragment detailRaitingFragment) {
      DetailRaitingFragment_MembersInjector.injectCoinsRepository(detailRaitingFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectDetailSimilarFragment(DetailSimilarFragment detailSimilarFragment) {
      detailSimilarFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDialogAdd(DialogAdd dialogAdd) {
      dialogAdd.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDialogExchange(DialogExchange dialogExchange) {
      DialogExchange_MembersInjector.injectCoinsRepository(dialogExchange, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectDialogExchangeUser(DialogExchangeUser dialogExchangeUser) {
      // DialogExchangeUser is also injected by the activity component; both paths set the same
      // field to the same shared repository.
      dialogExchangeUser.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDialogHistory(DialogHistory dialogHistory) {
      dialogHistory.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectEditAccessFragment(EditAccessFragment editAccessFragment) {
      EditAccessFragment_MembersInjector.injectCoinsRepository(editAccessFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectFilterFragment(FilterFragment filterFragment) {
      filterFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectImageFragment(ImageFragment imageFragment) {
      ImageFragment_MembersInjector.injectCoinsRepository(imageFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectImageListFragment(ImageListFragment imageListFragment) {
      imageListFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectImportCoinsFragment(ImportCoinsFragment importCoinsFragment) {
      ImportCoinsFragment_MembersInjector.injectCoinsRepository(importCoinsFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectNewsFragment(NewsFragment newsFragment) {
      NewsFragment_MembersInjector.injectCoinsRepository(newsFragment, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
      profileFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    /**
     * Empty body: this fragment gets nothing from this component.
     */
    @Override
    public void injectProfileOrderFragment(ProfileOrderFragment profileOrderFragment) {
    }

    @Override
    public void injectProfileStatFragment(ProfileStatFragment profileStatFragment) {
      profileStatFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectSeriaFragment1(SeriaFragment1 seriaFragment1) {
      SeriaFragment1_MembersInjector.injectCoinsRepository(seriaFragment1, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectSeriaFragmentGrup2(SeriaFragmentGrup2 seriaFragmentGrup2) {
      SeriaFragmentGrup2_MembersInjector.injectCoinsRepository(seriaFragmentGrup2, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectSeriaFragmentTab(SeriaFragmentTab seriaFragmentTab) {
      seriaFragmentTab.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    /**
     * Empty body as well, so StatisticsFragment is left untouched here.
     */
    @Override
    public void injectStatisticsFragment(StatisticsFragment statisticsFragment) {
    }

    @Override
    public void injectStepBasicInfoFragment(StepBasicInfoFragment stepBasicInfoFragment) {
      stepBasicInfoFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectStepDateInputFragment(StepDateInputFragment stepDateInputFragment) {
      stepDateInputFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectStepSingleFieldFragment(StepSingleFieldFragment stepSingleFieldFragment) {
      stepSingleFieldFragment.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, which builds a new factory on every call; a fragment
      // therefore uses the same view-model keys and kind of view-model builder as its activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * One per activity. The inject methods set the shared repository on activities, and
   * DialogExchangeUser is also handled here so it can be injected from an activity component as
   * well as a fragment component.
   */
  private static final class ActivityCImpl extends Application_HiltComponents$ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectDialogExchangeUser(DialogExchangeUser dialogExchangeUser) {
      dialogExchangeUser.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      mainActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity) {
      splashScreenActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    /**
     * Empty body: AddActivity and CatalogActivity, just below, get no fields set by this
     * component.
     */
    @Override
    public void injectAddActivity(AddActivity addActivity) {
    }

    @Override
    public void injectCatalogActivity(CatalogActivity catalogActivity) {
    }

    @Override
    public void injectDetailActivity(DetailActivity detailActivity) {
      // Through the activity's members injector; the same singleton repository as every other
      // screen.
      DetailActivity_MembersInjector.injectCoinsRepository(detailActivity, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectGradingActivity(GradingActivity gradingActivity) {
      GradingActivity_MembersInjector.injectCoinsRepository(gradingActivity, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectImageCoinsActivity(ImageCoinsActivity imageCoinsActivity) {
      imageCoinsActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectDetailActivityEdit(DetailActivityEdit detailActivityEdit) {
      detailActivityEdit.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectGradingEditActivity(GradingEditActivity gradingEditActivity) {
      GradingEditActivity_MembersInjector.injectCoinsRepository(gradingEditActivity, singletonCImpl.coinsRepositoryProvider.get());
    }

    @Override
    public void injectImageEditorActivity(ImageEditorActivity imageEditorActivity) {
      imageEditorActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectUploadCatalogActivity(UploadCatalogActivity uploadCatalogActivity) {
      uploadCatalogActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectListActivity(ListActivity listActivity) {
      listActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectListSearchActivity(ListSearchActivity listSearchActivity) {
      listSearchActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      settingsActivity.coinsRepository = singletonCImpl.coinsRepositoryProvider.get();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call yields a new factory that pairs the key map with a new ViewModelCBuilder on the
      // singleton, so the view models it creates draw on singleton bindings only.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl));
    }

    /** The view models that the Hilt factory creates, by class name, from their key modules. */
    Map<Class<?>, Boolean> getViewModelKeys() {
      // Nine entries keyed by class-name strings, each taken from a view model's generated map
      // key; LazyClassKeyMap presents them as a map keyed by Class. Each value comes from that
      // view model's key module. The same nine names appear in ViewModelCImpl.getHiltViewModelMap.
      return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(8)
          .put(CatalogListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, CatalogListViewModel_HiltModules$KeyModule.provide())
          .put(CoinsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, CoinsListViewModel_HiltModules$KeyModule.provide())
          .put(DownloadDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, DownloadDatabaseModel_HiltModules$KeyModule.provide())
          .put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules$KeyModule.provide())
          .put(ModelCoinsDetail_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ModelCoinsDetail_HiltModules$KeyModule.provide())
          .put(ModelCoinsServRecycler_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ModelCoinsServRecycler_HiltModules$KeyModule.provide())
          .put(ModelCoinsSimilar_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ModelCoinsSimilar_HiltModules$KeyModule.provide())
          .put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules$KeyModule.provide())
          .put(UpdateDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, UpdateDatabaseModel_HiltModules$KeyModule.provide())
          .build());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this, so every fragment component of an activity reaches the same activity
      // component and its factory.
      return new FragmentCBuilder(singletonCImpl, this);
    }
  }

  /**
   * Built per view-model request through ViewModelCBuilder; its only state is the singleton
   * reference.
   */
  private static final class ViewModelCImpl extends Application_HiltComponents$ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private ViewModelCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Each provider builds a new view model on every get. CatalogListViewModel, for example,
      // receives a new CatalogListRepository and a new CatalogSyncRepository each time, both built
      // from the application context. Only CoinsRepository is shared, through the singleton
      // provider. ModelCoinsDetail is the one that receives the Application rather than a Context.
      return LazyClassKeyMap.of(MapBuilder.<String, Provider<ViewModel>>newMapBuilder(8)
          .put(CatalogListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new CatalogListViewModel(new CatalogListRepository(singletonCImpl.context()), new CatalogSyncRepository(singletonCImpl.context())))
          .put(CoinsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new CoinsListViewModel(singletonCImpl.context(), singletonCImpl.coinsRepositoryProvider.get(), new CoinsListRepository(singletonCImpl.context())))
          .put(DownloadDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new DownloadDatabaseModel(singletonCImpl.context(), singletonCImpl.coinsRepositoryProvider.get()))
          .put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new MainViewModel(singletonCImpl.context(), new NewsRepository(singletonCImpl.context())))
          .put(ModelCoinsDetail_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new ModelCoinsDetail(singletonCImpl.application()))
          .put(ModelCoinsServRecycler_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new ModelCoinsServRecycler(singletonCImpl.context(), singletonCImpl.coinsRepositoryProvider.get()))
          .put(ModelCoinsSimilar_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new ModelCoinsSimilar(singletonCImpl.context(), singletonCImpl.coinsRepositoryProvider.get()))
          .put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new NewsViewModel(new NewsRepository(singletonCImpl.context())))
          .put(UpdateDatabaseModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider<ViewModel>) () -> new UpdateDatabaseModel(singletonCImpl.context(), singletonCImpl.coinsRepositoryProvider.get()))
          .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No assisted view models are registered, so this map is always empty.
      return Collections.emptyMap();
    }
  }

  /**
   * Holds one lifecycle object per retained component and hands out activity builders tied to
   * itself.
   */
  private static final class ActivityRetainedCImpl extends Application_HiltComponents$ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Double-checked, so the lifecycle is created on the first request and the same object is
     * returned to every later caller of this component.
     */
    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider =
        DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call creates a new activity builder bound to this retained component and the
      // singleton.
      return new ActivityCBuilder(singletonCImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class SingletonCImpl extends Application_HiltComponents$SingletonC {
    /**
     * Supplied through Builder and never null, since build checks it; context() and application()
     * read from it on each call.
     */
    private final ApplicationContextModule applicationContextModule;

    /** The one CoinsRepository of the process. */
    private final Provider<CoinsRepository> coinsRepositoryProvider =
        DoubleCheck.provider((dagger.internal.Provider<CoinsRepository>) CoinsRepository::new);

    /**
     * The sole constructor, reached only from Builder.build.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
    }

    Context context() {
      // Asks the module on each call rather than keeping a copy of the context here.
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    android.app.Application application() {
      // Used only by the ModelCoinsDetail provider, which needs the Application itself.
      return ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
    }

    /**
     * Empty body: the Application gets no fields set by injection.
     */
    @Override
    public void injectApplication(Application application) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call creates a new retained-component builder bound to this singleton, which is how
      // every lower component gets its reference to it.
      return new ActivityRetainedCBuilder(this);
    }
  }
}

